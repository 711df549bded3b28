package com.alnevex.loop.screens.baby

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.alnevex.loop.uiStates.BabyLogUiState

internal class BabyLogScreen2_1(private val babyLogUiState: State<BabyLogUiState>) {
    @Composable
    public operator fun invoke() {
        // When selectedBabyData or its name is null, this shows "Baby " with a trailing space.
        Text(
            text = "Baby ${babyLogUiState.value.selectedBabyData?.name ?: ""}",
        )
    }
}
