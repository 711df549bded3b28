/*
 * Presents the SOS confirmation as a modal bottom sheet with a title, a short explanation and a
 * slider. The caller owns sheetState and both callbacks, so showing the sheet, hiding it and what
 * an alert does are all decided outside. This composable only wires the sheet's dismiss request to
 * onDismiss and the slider's completion to onSend.
 */
package com.alnevex.loop.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alnevex.loop.components.SosSlider

/**
 * SOS sheet of the dashboard: the user slides the SOS thumb to send the alert. onSend runs once
 * the slide has completed; onDismiss runs when the sheet is dragged down or tapped outside.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SOSAlert(
    onDismiss: () -> Unit,
    sheetState: SheetState,
    onSend: () -> Unit
) {
    // Passing the caller's sheetState lets the caller animate the sheet open or closed and read
    // whether it is visible.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "SOS Alert",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = Color.Red
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Your loop members will be alerted with your current location.",
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(16.dp))
            // onSend is handed to the slider unchanged; the sheet does not close itself after a
            // send.
            SosSlider(onSlide = onSend)
            // The 32 dp spacer leaves room between the slider and the sheet's bottom edge.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
