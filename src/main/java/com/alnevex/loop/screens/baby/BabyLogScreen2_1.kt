/*
 * Shows the log title as "Baby" plus the selected baby's name, or just "Baby " with a trailing
 * space when none is selected.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.alnevex.loop.uiStates.BabyLogUiState

@Composable
internal fun BabyLogTitle(babyLogUiState: State<BabyLogUiState>) {
        Text(
            text = "Baby ${babyLogUiState.value.selectedBabyData?.name ?: ""}",
        )
    }
