/*
 * Toasts the selected value, then suspends until the bottom sheet hides; showing the toast first
 * keeps it from waiting on the animation.
 */
package com.alnevex.loop.screens.baby.babySchedule

import android.content.Context
import android.widget.Toast

import androidx.compose.material3.SheetState

suspend fun showSelectedAndHide(context: Context, value: String, bottomSheetState: SheetState) {
    Toast.makeText(
        context,
        "Selected: $value",
        Toast.LENGTH_SHORT
    ).show()
    bottomSheetState.hide()
}
