/*
 * Serves as a function of an optional Throwable that clears the shared open flag once the sheet
 * reports itself hidden.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

// Runs once the bottom sheet's hide animation has completed.
private class SheetFailureCallback(
    private val sheetState: SheetState,
    private val openBottomSheet: MutableState<Boolean>,
    private val message: String,
    private val callback1: () -> Unit,
    private val callback2: () -> Unit,
    private val callback3: () -> Unit,
    private val callback4: () -> Unit,
    private val callback5: () -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(failure: Throwable?) {
        // The failure argument is ignored. While the sheet is still visible, the flag stays true.
        if (!sheetState.isVisible) {
            openBottomSheet.value = false
        }
    }
}
