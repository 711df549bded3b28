/*
 * Shows a label above two tappable cards, one with a date string and one with a time string, and
 * passes each tap to a caller callback. It holds no state: the caller owns the chosen values,
 * opens any picker on a tap, and then calls it again with the new strings.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The strings are shown exactly as given, with no parsing or formatting.
 */
@Composable
fun SelectDateTimeUi(selectedDate: String, selectedTime: String, text: String, onDateClick: () -> Unit, onTimeClick: () -> Unit) {
    // spacedBy puts a 5dp gap between the label and the card row.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = text, style = MaterialTheme.typography.labelLarge)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            Card(onClick = onDateClick) {
                // padding(16.dp, 12.dp) gives 16dp left and right and 12dp top and bottom.
                Text(
                    text = selectedDate,
                    modifier = Modifier.padding(16.dp, 12.dp),
                )
            }
            // This keeps a fixed 16dp gap between the date and time cards.
            Spacer(modifier = Modifier.width(16.dp))
            Card(onClick = onTimeClick) {
                Text(
                    text = selectedTime,
                    modifier = Modifier.padding(16.dp, 12.dp)
                )
            }
        }
    }
}
