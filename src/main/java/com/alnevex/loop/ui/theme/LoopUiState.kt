/*
 * Holds a selected date string, empty by default, as mutable UI state.
 */
package com.alnevex.loop.ui.theme


data class LoopUiState(
    var selectedDate: String = "",

    )
