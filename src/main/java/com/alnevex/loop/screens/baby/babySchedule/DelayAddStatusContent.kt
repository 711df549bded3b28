package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alnevex.loop.uiStates.AddDelayStatus
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Suppress("UnusedReceiverParameter")
@Composable
fun AnimatedContentScope.DelayAddStatusContent(viewModel: BabyScheduleViewModel, targetState: AddDelayStatus) {
    // While Loading, a spinner replaces the button, so the save dialog cannot be reopened
    // mid-save. Every other status, including Success and Error, shows the button.
    if (targetState == AddDelayStatus.Loading) {
        CircularProgressIndicator(
            color = MaterialTheme.colorScheme.primary
        )
    } else {
        Button(
            onClick = {
                viewModel.openSaveDelayDialog()
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(text = "Save delay")
        }
    }
}
