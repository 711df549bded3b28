/*
 * Shows a modal bottom sheet where the user picks how many hours to mark as paid: either the whole
 * unpaid total or a custom amount typed into a field. The sheet owns the selection flags and the
 * chosen hours string. The two cards and the field change that state only through callbacks passed
 * down to them, and the sheet derives their visibility and colours from the flags on
 * recomposition. Choosing one card hides the other, and the field appears only while the custom
 * card is chosen. Pressing Mark Paid compares the chosen hours with the total, then either hands
 * the chosen string to onMarkPaid or calls showMessageToast.
 */
package com.alnevex.loop.components.nannyUiComponents

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melvinia.common.extensions.isNotNullOrEmpty

/**
 * Hosts the sheet and holds all shared selection state. totalHours may carry thousands separators,
 * which are stripped wherever it is parsed or chosen; onDismiss runs whenever the sheet requests
 * to close, back press included.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MarkPaidHoursBottomSheet(
    sheetState: SheetState,
    totalHours: String,
    onMarkPaid: (String) -> Unit,
    onDismiss: () -> Unit,
    showMessageToast: () -> Unit,
) {
    // The two selected flags drive the colour animations, the two show flags decide which blocks
    // are visible, and markedPaidHours is the string finally sent to onMarkPaid.
    var isTotalHoursSelected by remember { mutableStateOf(false) }
    var isCustomHoursSelected by remember { mutableStateOf(false) }
    // Both cards start visible; tapping a card turns off the other card's show flag while it stays
    // chosen.
    var showCustomHoursCard by remember { mutableStateOf(true) }
    var showTotalHoursCard by remember { mutableStateOf(true) }
    var markedPaidHours by remember { mutableStateOf("") }

    // Background and text colours fade linearly over 500 ms between the primary and container
    // colours as a card's selected flag changes.
    val totalCardBackground = animateColorAsState(
        targetValue = if (isTotalHoursSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primaryContainer,
        animationSpec = tween(500, easing = LinearEasing), label = ""
    )


    val customCardBackground = animateColorAsState(
        targetValue = if (isCustomHoursSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primaryContainer,
        animationSpec = tween(500, easing = LinearEasing), label = ""
    )


    val totalCardText = animateColorAsState(
        targetValue = if(isTotalHoursSelected) Color.White else MaterialTheme.colorScheme.onPrimaryContainer,
        animationSpec = tween(500, easing = LinearEasing), label = ""
    )
    val customCardText = animateColorAsState(
        targetValue = if(isCustomHoursSelected) Color.White else MaterialTheme.colorScheme.onPrimaryContainer,
        animationSpec = tween(500, easing = LinearEasing), label = ""
    )

    // Back press dismisses the sheet, which goes through onDismissRequest to onDismiss.
    val properties = ModalBottomSheetProperties(shouldDismissOnBackPress = true)

    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = sheetState,
        properties = properties
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,

            ) {
            Text(text = "Mark as Paid", style = MaterialTheme.typography.headlineSmall)
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = "How many hours do you want to mark as paid?",
                textAlign = TextAlign.Center,
                softWrap = true,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The transition state is rebuilt from the current flag on each recomposition, so the
            // card is shown while showTotalHoursCard is true.
            AnimatedVisibility(
                visibleState = MutableTransitionState(initialState = showTotalHoursCard)
            ) {
                TotalHoursCard(
                    totalHours = totalHours,
                    totalCardBackground = totalCardBackground,
                    totalCardText = totalCardText,
                    isTotalHoursSelected = { isTotalHoursSelected = it },
                    markedPaidHours = { onSelect -> markedPaidHours = onSelect },
                    showCustomHoursCard = { showCustomHoursCard = it })

            }

            // The field needs the custom card shown and the total card hidden, which only happens
            // after tapping Custom Hours; tapping Total Hours hides the custom card instead, so
            // the field stays closed on that path.
            AnimatedVisibility(
                visibleState = MutableTransitionState(
                    initialState = showCustomHoursCard && !showTotalHoursCard
                )
            ) {
                //custom hours input
                HoursInput(
                    markedPaidHours = markedPaidHours,
                    totalHours = totalHours,
                    onHoursChange = { markedPaidHours = it }
                )
            }

            AnimatedVisibility(
                visibleState = MutableTransitionState(
                    initialState = showCustomHoursCard
                )
            ) {
                // Tapping this card also clears isTotalHoursSelected, so the total card is back in
                // its unselected colour when it reappears.
                CustomHoursCard(
                    customCardBackground = customCardBackground,
                    customCardText = customCardText,
                    isCustomHoursSelected = { isCustomHoursSelected = it },
                    markedPaidHours = { markedPaidHours = it },
                    showTotalHoursCard = { showTotalHoursCard = it },
                    isTotalHoursSelected = { isTotalHoursSelected = it })
            }

            // Thousands separators are stripped before parsing the total, so "1,250.5" becomes
            // 1250.5. With "300" entered, 300 <= 1250.5 and onMarkPaid receives "300"; with "2000"
            // showMessageToast is called instead. An amount equal to the total passes.
            Button(onClick = {
                val selectedHours = markedPaidHours.toDouble()
                println(selectedHours)
                val totalCalculatedHours = totalHours.replace(",", "").toDouble()
                println(totalCalculatedHours)

                if (selectedHours <= totalCalculatedHours) {
                    // The string itself, not the parsed double, is passed on; on the total path it
                    // is the total without commas.
                    onMarkPaid(markedPaidHours)
                } else showMessageToast()

            },
                enabled = markedPaidHours.isNotNullOrEmpty(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = Color.White
                )
            ) {
                ButtonContent2()
            }
        }
    }
}

/**
 * The "all unpaid hours" choice. A tap selects it: the total (without thousands separators) becomes
 * the hours to mark and the custom card hides. A second tap clears the choice and shows the custom
 * card again.
 */
@Composable
private fun TotalHoursCard(
    totalHours: String,
    totalCardBackground: State<Color>,
    totalCardText: State<Color>,
    isTotalHoursSelected: (Boolean) -> Unit,
    markedPaidHours: (String) -> Unit,
    showCustomHoursCard: (Boolean) -> Unit
) {
    // This card's own toggle; the sheet's flag is only updated through isTotalHoursSelected, which
    // the click handler calls with the same value.
    var selected by remember { mutableStateOf(false) }
    // The toggle flips first and every callback then reads the new value. Example: a first tap
    // with totalHours "1,250.5" selects the card, sets the hours to "1250.5" and hides the custom
    // card; a second tap sets them to "" and shows it again.
    Card(
        onClick = {
            selected = !selected
            isTotalHoursSelected(selected)
            markedPaidHours(if (selected) totalHours.replace(",", "") else "")
            showCustomHoursCard(!selected)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        colors = CardDefaults.cardColors(
            containerColor = totalCardBackground.value,
            contentColor = totalCardText.value
        )
    ) {
        // Label on the left, and on the right the total as given, separators included.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "Total Hours", style = MaterialTheme.typography.bodyLarge)
            Text(
                text = totalHours,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/**
 * The "custom amount" choice. A tap selects it: the total card hides, any chosen amount is cleared
 * and the hours field opens. A second tap clears the choice and shows the total card again.
 */
@Composable
private fun CustomHoursCard(
    customCardBackground: State<Color>,
    customCardText: State<Color>,
    isCustomHoursSelected: (Boolean) -> Unit,
    markedPaidHours: (String) -> Unit,
    showTotalHoursCard: (Boolean) -> Unit,
    isTotalHoursSelected: (Boolean) -> Unit
) {
    // Kept apart from TotalHoursCard's toggle; each card remembers its own.
    var selected by remember { mutableStateOf(false) }
    // Every tap clears the chosen hours and the total's selected flag, whichever way it toggles,
    // so leaving custom mode drops a typed amount and entering it starts from an empty field.
    Card(
        onClick = {
            selected = !selected
            isCustomHoursSelected(selected)
            isTotalHoursSelected(false)
            markedPaidHours("")
            showTotalHoursCard(!selected)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        colors = CardDefaults.cardColors(
            containerColor = customCardBackground.value,
            contentColor = customCardText.value
        )
    ) {
        // The card holds only its label; the amount is typed in the field shown above it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "Custom Hours", style = MaterialTheme.typography.bodyLarge)
        }
    }
}

/**
 * Field for the custom number of hours, with the unpaid total as a hint. Whether the amount is
 * within the total is checked when Mark Paid is pressed.
 */
@Composable
private fun HoursInput(
    markedPaidHours: String,
    totalHours: String,
    onHoursChange: (String) -> Unit
) {
    // The field displays the sheet's string and changes only when the sheet stores what
    // onHoursChange reports. For example, "12." parses and is kept, while "12a" does not parse and
    // the text stays as it was.
    OutlinedTextField(
        value = markedPaidHours,
        onValueChange = { hours ->
            // Only a number can be marked, so anything else typed is dropped.
            if (hours.isEmpty() || hours.toDoubleOrNull() != null) onHoursChange(hours)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        label = { Text(text = "Enter Hours") },
        supportingText = { Text(text = "Unpaid hours: $totalHours") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true
    )
}

/**
 * Label drawn inside the sheet's Mark Paid button.
 */
@Composable
private fun ButtonContent2() {
    Text(
        text = "Mark Paid",
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.bodyLarge
    )
}
