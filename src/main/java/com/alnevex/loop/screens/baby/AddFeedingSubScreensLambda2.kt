/*
 * Builds the bottle entry form as a vertical stack: a date and time pair in clickable cards, a
 * milk type tab row, then amount, duration and notes fields. Text values come from the caller, and
 * every edit is handed straight back through its callback, so nothing typed is stored here. The
 * milk type index is the one piece of local state. AddFeedingBottleTabs writes it on a tap and
 * reports it, and the launch effect reports the starting value once.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Bottle form of the feeding screen: start date/time, milk type, amount, duration and notes. The
 * caller owns every value; only the milk type tab is kept here, and it is reported through
 * milkType (0 = breastmilk, 1 = formula).
 */
@Composable
fun AddFeedingBottle(
    horizontalPadding: Dp,
    feedingAmount: String,
    onFeedingAmountChange: (String) -> Unit,
    feedingDate: String,
    onFeedingDateChange: () -> Unit,
    feedingStartTime: String,
    onFeedingStartTimeChange: () -> Unit,
    bottleDuration: String,
    onBottleDurationChange: (String) -> Unit,
    milkType: (Int) -> Unit,
    feedingNotes: String,
    onFeedingNotesChange: (String) -> Unit,
) {
    // Indices into this list are what milkType receives, so the order fixes which number means
    // which kind.
    val milkTypes = listOf("Breastmilk", "Formula")
    // Starts on "Breastmilk" each time the page enters composition.
    val selectedMilkType = remember { mutableIntStateOf(0) }
    // Reports the milk type shown as selected, so a log saved without touching the tabs still
    // has one.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once per entry into composition and not on each recomposition;
        // after that, a tab tap reports the value through AddFeedingBottleTabs instead.
        milkType(selectedMilkType.intValue)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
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
                // The card only signals the tap; the shown date stays the same until the caller
                // supplies a new feedingDate.
                Card(onClick = onFeedingDateChange) {
                    AddFeedingBottleDateText(feedingDate)
                }
                Spacer(Modifier.width(16.dp))
                Card(onClick = onFeedingStartTimeChange) {
                    AddFeedingBottleStartTimeText(feedingStartTime)
                }
            }
        }

        // With the indicator and divider empty, the only selection cue is the primary fill and
        // white text that AddFeedingBottleTabs gives the selected tab; selectedTabIndex follows
        // the same state the tabs write.
        TabRow(
            selectedTabIndex = selectedMilkType.intValue,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp)),
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
            indicator = {},
            divider = {}
        ) {
            AddFeedingBottleTabs(
                tabs = milkTypes,
                onMilkTypeChange = milkType,
                selectedIndexState = selectedMilkType
            )
        }

        // Raw text is forwarded on every change; the Number keyboard type is a hint and does not
        // filter input, so parsing is left to the caller.
        OutlinedTextField(
            value = feedingAmount,
            onValueChange = { onFeedingAmountChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Amount") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary)
        )

        // Duration follows the same pass-through pattern, with no unit or range check.
        OutlinedTextField(
            value = bottleDuration,
            onValueChange = { onBottleDurationChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Duration") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary)
        )

        // Notes take any text on a single line with the default keyboard.
        OutlinedTextField(
            value = feedingNotes,
            onValueChange = { onFeedingNotesChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Notes") },
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary)
        )
    }
}
