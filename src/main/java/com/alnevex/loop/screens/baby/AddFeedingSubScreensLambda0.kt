/*
 * Lays out the nursing entry form as a vertical stack of controls. Each control shows a value from
 * the caller and forwards edits back through a matching callback, so the form keeps no copy of the
 * entered data. Date and time sit in clickable cards whose taps call the caller's handlers. The
 * unit menu is driven by isExpanded and unitOfMeasurement from the caller. The selected side index
 * is read by the tab row and written by the side tabs, and it is pushed out once on entering
 * composition and again on each tab change.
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
 * Nursing form of the feeding screen: start date/time, amount with its ml/oz menu, left and right
 * durations, the last side fed and notes. The caller owns every value; only the last-side tab is
 * kept here, and it is reported through lastSideIndex (0 = left, 1 = right).
 */
@Composable
fun AddFeedingNursing(
    horizontalPadding: Dp,
    feedingAmount: String,
    onFeedingAmountChange: (String) -> Unit,
    leftDuration: String,
    onLeftDurationChange: (String) -> Unit,
    rightDuration: String,
    onRightDurationChange: (String) -> Unit,
    lastSideIndex: (Int) -> Unit,
    feedingNotes: String,
    onFeedingNotesChange: (String) -> Unit,
    feedingDate: String,
    onFeedingDateChange: () -> Unit,
    feedingStartTime: String,
    onFeedingStartTimeChange: () -> Unit,
    isExpanded: Boolean,
    unitOfMeasurement: String,
    onExpandChange: () -> Unit,
    onDismissRequest: () -> Unit,
    onMilliliterSelected: () -> Unit,
    onOunceSelected: () -> Unit,
) {
    // Tab titles, whose positions are the indices sent through lastSideIndex, so reordering them
    // changes what 0 and 1 mean to the caller.
    val sides = listOf("Left", "Right")
    // Starts on "Left" each time the page enters composition.
    val selectedSide = remember { mutableIntStateOf(0) }
    // Reports the side shown as selected, so a log saved without touching the tabs still has one.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the form enters composition and not on
        // recomposition; later side changes reach the caller only through the tabs.
        lastSideIndex(selectedSide.intValue)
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
                // A tap only calls onFeedingDateChange; the card text changes once the caller
                // passes a new feedingDate back in.
                Card(onClick = onFeedingDateChange) {
                    AddFeedingNursingDate(feedingDate)
                }
                Spacer(Modifier.width(16.dp))
                Card(onClick = onFeedingStartTimeChange) {
                    AddFeedingNursingStartTime(feedingStartTime)
                }
            }
        }

        // Every keystroke is forwarded as raw text. Number only picks the keyboard and does not
        // block other characters, so the caller must parse or reject the string. The unit menu in
        // the trailing icon opens and closes only when the caller flips isExpanded in response to
        // onExpandChange and onDismissRequest.
        OutlinedTextField(
            value = feedingAmount,
            onValueChange = { onFeedingAmountChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Amount") },
            trailingIcon = {
                AddFeedingNursingDropdown(
                    onExpand = onExpandChange,
                    isExpanded = isExpanded,
                    onCloseExpand = onDismissRequest,
                    buttonText = unitOfMeasurement,
                    onSelectMl = onMilliliterSelected,
                    onSelectOz = onOunceSelected
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary)
        )

        // Durations are passed through as text in the same way, and no unit is shown or enforced
        // here.
        OutlinedTextField(
            value = leftDuration,
            onValueChange = { onLeftDurationChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Left side duration") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary)
        )

        OutlinedTextField(
            value = rightDuration,
            onValueChange = { onRightDurationChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Right side duration") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary)
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                text = "Last side",
                style = MaterialTheme.typography.labelLarge
            )
            // The indicator and divider are emptied, so any highlight of the selected side has to
            // come from the tab content; selectedTabIndex reads the same state the tabs write.
            TabRow(
                selectedTabIndex = selectedSide.intValue,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp)),
                containerColor = MaterialTheme.colorScheme.surfaceContainer,
                indicator = {},
                divider = {}
            ) {
                // Gets the shared state to update on a tap, and lastSideIndex to report it, which
                // is the same callback the launch effect uses.
                AddFeedingNursingTabs(
                    tabs = sides,
                    onLastSideChange = lastSideIndex,
                    selectedIndex = selectedSide
                )
            }
        }

        // Notes are single line and use the default text keyboard, unlike the numeric fields
        // above.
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
