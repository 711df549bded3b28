/*
 * Invoking the object suspends while the given sheet state hides.
 */
package com.alnevex.loop.screens

import androidx.compose.material3.SheetState

class HideSosSheetAction(
    private val sosSheetState: SheetState
    ) {
    suspend operator fun invoke() {
        sosSheetState.hide()
    }
}
