/*
 * Suspends until the given bottom sheet finishes its hide animation.
 */
package com.alnevex.loop.screens.nanny

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@ExperimentalMaterial3Api
internal suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
