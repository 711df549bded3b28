/*
 * Draws the solid-food form of the feeding screen: the start date and time sit in two tappable
 * cards under one label, followed by single-line fields for the food and the notes. Each edit goes
 * straight back out through its callback. A tap on either card only reports the click, so choosing
 * the value and passing it back in is left to the caller.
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
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Solid form of the feeding screen: start date/time, the food given and notes. It keeps no state;
 * the caller owns every value.
 */
@Composable
fun AddFeedingSolid(
    horizontalPadding: Dp,
    feedingDate: String,
    onFeedingDateChange: () -> Unit,
    feedingStartTime: String,
    onFeedingStartTimeChange: () -> Unit,
    solidFoodName: String,
    onSolidFoodNameChange: (String) -> Unit,
    feedingNotes: String,
    onFeedingNotesChange: (String) -> Unit,
) {
    // The outer column spaces its three blocks 16 dp apart and takes its side inset from the
    // caller's horizontalPadding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tighter 5 dp spacing keeps the label close to the date and time cards it describes.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Text(
                text = "Start date/time",
                style = MaterialTheme.typography.labelLarge
            )
            // The date card comes first and the time card second, with a 16 dp gap between them.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                // The click handler takes no argument, so the caller has to open its own picker
                // and pass the chosen date back in as feedingDate.
                Card(onClick = onFeedingDateChange) {
                    AddFeedingSolidDate(feedingDate)
                }
                Spacer(Modifier.width(16.dp))
                // The time card works the same way: it reports the tap, and the chosen time comes
                // back as feedingStartTime.
                Card(onClick = onFeedingStartTimeChange) {
                    AddFeedingSolidStartTime(feedingStartTime)
                }
            }
        }

        // The field always shows the solidFoodName parameter, so typed text appears only after the
        // caller stores the value from the callback and recomposes.
        OutlinedTextField(
            value = solidFoodName,
            onValueChange = { onSolidFoodNameChange(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Food") },
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary)
        )

        // Notes are single-line too, so long text scrolls sideways inside the field rather than
        // growing it.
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
