/*
 * Three Compose forms collect the fields of a custom feeding entry: nursing, bottle and solid
 * food. Each form shows the values its caller passes in and forwards every edit or click to a
 * caller-supplied callback, so the caller owns the form state. All three share a start date/time
 * row of tappable cards, where the date card appears only when a date string is given. The bottle
 * form also keeps its own selected milk-type tab and reports the choice as a lowercase key through
 * onMilkTypeChange, including once when it first appears.
 */
package com.alnevex.loop.components.babyScheduleComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.alnevex.loop.components.CustomTabRow

/**
 * Nursing form with amount, start date/time, duration and notes. Every value stays a raw String,
 * and the Number keyboard is only an input hint, so the caller must check and convert what arrives
 * through the change callbacks.
 */
@Composable
fun AddCustomFeedingNursing(
    feedingAmount: String,
    onFeedingAmountChange: (String) -> Unit,
    onFeedingDateClick: (() -> Unit)? = null,
    feedingDate: String? = null,
    onFeedingStartTimeCLick: () -> Unit = {},
    feedingStartTime: String,
    duration: String,
    onDurationChange: (String) -> Unit,
    notes: String,
    onNotesChange: (String) -> Unit
){
    // The outer column fills its parent and puts 16dp between the amount field, the date/time
    // block, duration and notes.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This is a controlled field: it shows only feedingAmount. If the caller does not feed the
        // new text back in, typing appears to do nothing.
        OutlinedTextField(
            value = feedingAmount,
            onValueChange = { onFeedingAmountChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Amount") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary),
        )
        // The inner column keeps the label tight to its cards with 5dp spacing, against the 16dp
        // used between sections.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                text = "Start date/time",
                style = MaterialTheme.typography.labelLarge
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                // The date card and its trailing spacer sit inside the same branch, so with a null
                // feedingDate neither the card nor the 16dp gap is drawn. With a date but a null
                // onFeedingDateClick, the ?.invoke makes a tap do nothing.
                if (feedingDate != null) {
                    Card(
                        onClick = {
                            onFeedingDateClick?.invoke()
                        }
                    ) {
                        Text(
                            text = feedingDate,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                        )
                    }
                    Spacer(Modifier.width(16.dp))
                }
                // The start-time card is always shown. Here its click defaults to an empty lambda,
                // so a caller that passes nothing gets an inert card.
                Card(
                    onClick = onFeedingStartTimeCLick
                ) {
                    Text(
                        text = feedingStartTime,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                    )
                }
            }
        }
        // Duration is passed through as text with no unit or range applied here; any parsing
        // belongs to the caller.
        OutlinedTextField(
            value = duration,
            onValueChange = { onDurationChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Duration") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary)
        )
        // Notes use default keyboard options and stay on a single line like the other fields.
        OutlinedTextField(
            value = notes,
            onValueChange = { onNotesChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Notes") },
            keyboardOptions = KeyboardOptions(),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary),
        )
    }
}

/**
 * Bottle form: the nursing fields plus a milk-type tab row. The reported key depends only on the
 * tab index, not on the label text. Index 0 gives "breastmilk" and every other index gives
 * "formula", so a three-entry milkTypes list selecting index 2 still reports "formula".
 */
@Composable
fun AddCustomFeedingBottle(
    feedingAmount: String,
    onFeedingAmountChange: (String) -> Unit,
    onFeedingDateClick: (() -> Unit)? = null,
    feedingDate: String? = null,
    onFeedingStartTimeCLick: () -> Unit,
    feedingStartTime: String,
    duration: String,
    onDurationChange: (String) -> Unit,
    onMilkTypeChange: (String) -> Unit,
    milkTypes: List<String> = listOf(
        "Breast milk", "Formula"
    ),
    notes: String,
    onNotesChange: (String) -> Unit
){
    // The selection lives only in this composable and always starts at 0. The caller cannot preset
    // it, and because it uses remember rather than a saveable state, leaving and re-entering
    // composition resets it to the first tab.
    var selectedIndex by remember { mutableIntStateOf(0) }
    // Report the initially selected milk type once
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once per entry into composition and not on recomposition.
        // selectedIndex is 0 at that point, so the caller always receives "breastmilk" first, even
        // if the user never touches the tabs.
        onMilkTypeChange(if (selectedIndex == 0) "breastmilk" else "formula")
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        OutlinedTextField(
            value = feedingAmount,
            onValueChange = { onFeedingAmountChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Amount") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary),
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                text = "Start date/time",
                style = MaterialTheme.typography.labelLarge
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                if (feedingDate != null) {
                    Card(
                        onClick = {
                            onFeedingDateClick?.invoke()
                        }
                    ) {
                        Text(
                            text = feedingDate,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                        )
                    }
                    Spacer(Modifier.width(16.dp))
                }
                Card(
                    onClick = onFeedingStartTimeCLick
                ) {
                    Text(
                        text = feedingStartTime,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                    )
                }
            }
        }
        OutlinedTextField(
            value = duration,
            onValueChange = { onDurationChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Duration") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary)
        )
        // CustomTabRow gets the current index and the labels, and calls back with the tapped index
        // as an Int.
        CustomTabRow(selectedIndex, milkTypes) {
            // Writing the state first makes the tab row recompose with the new highlight. The
            // callback below then tells the caller the matching key.
            selectedIndex = it // Update internal state
            // Any index other than 0 falls to the else branch, so extra tabs beyond two all map to
            // "formula".
            if (it == 0) {
                onMilkTypeChange("breastmilk")
            } else {
                onMilkTypeChange("formula")
            }
        }
        // The notes field works the same way as in the nursing form: single line, shown from the
        // caller's value, and every edit forwarded.
        OutlinedTextField(
            value = notes,
            onValueChange = { onNotesChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Notes") },
            keyboardOptions = KeyboardOptions(),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary),
        )
    }
}

/**
 * Solid-food form: start date/time, food type and notes only, with no amount or duration. Unlike
 * the nursing form, onFeedingStartTimeCLick has no default here, so callers must supply one.
 */
@Composable
fun AddCustomFeedingSolid(
    onFeedingDateClick: (() -> Unit)? = null,
    feedingDate: String? = null,
    onFeedingStartTimeCLick: () -> Unit,
    feedingStartTime: String,
    foodType: String,
    onFoodTypeChange: (String) -> Unit,
    notes: String,
    onNotesChange: (String) -> Unit
){
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                text = "Start date/time",
                style = MaterialTheme.typography.labelLarge
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                // The rule is the same as in the other forms: a null feedingDate hides the date
                // card and its spacer, and a null date handler turns taps into no-ops.
                if (feedingDate != null) {
                    Card(
                        onClick = {
                            onFeedingDateClick?.invoke()
                        }
                    ) {
                        Text(
                            text = feedingDate,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                        )
                    }
                    Spacer(Modifier.width(16.dp))
                }
                Card(
                    onClick = onFeedingStartTimeCLick
                ) {
                    Text(
                        text = feedingStartTime,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                    )
                }
            }
        }
        // Food type sets no keyboardOptions, so it opens the default text keyboard. Whatever the
        // user types goes straight to onFoodTypeChange with no trimming.
        OutlinedTextField(
            value = foodType,
            onValueChange = { onFoodTypeChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Food type") },
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary),
        )
        // Unlike the other two forms, notes here omit keyboardOptions entirely, which falls back
        // to the same default keyboard.
        OutlinedTextField(
            value = notes,
            onValueChange = { onNotesChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Notes") },
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary),
        )
    }
}
