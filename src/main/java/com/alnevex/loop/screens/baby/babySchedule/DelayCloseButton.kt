package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
fun DelayCloseButton(viewModel: BabyScheduleViewModel) {
    // The error colours mark this as the dismiss action. It only closes the save dialog.
    Button(
        onClick = {
            viewModel.closeSaveDelayDialog()
        },
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer
        )
    ) {
        Text(text = "Cancel")
    }
}
