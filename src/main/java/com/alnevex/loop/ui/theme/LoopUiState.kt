package com.alnevex.loop.ui.theme

import androidx.compose.runtime.mutableStateOf

/**
 * Data class, so equality and copy() cover selectedDate.
 */
data class LoopUiState(
    var selectedDate: String = mutableStateOf("").toString(),

    )
