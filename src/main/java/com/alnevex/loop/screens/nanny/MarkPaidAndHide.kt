/*
 * Hides the bottom sheet, then shows a short toast that names the paid hours string as given.
 */
package com.alnevex.loop.screens.nanny

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@ExperimentalMaterial3Api
internal suspend fun markPaidAndHide(sheetState: SheetState, context: Context, paidHours: String) {
    sheetState.hide()
    // Runs only after hide() returns, so cancelling the coroutine mid-hide skips the toast.
    Toast.makeText(context, "Marking Paid for $paidHours hours", Toast.LENGTH_SHORT).show()
}
