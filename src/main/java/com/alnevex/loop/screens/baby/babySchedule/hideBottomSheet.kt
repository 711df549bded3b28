/*
 * Suspends until the bottom sheet has finished hiding, so callers run afterwards.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.material3.SheetState

suspend fun hideBottomSheet(bottomSheetState: SheetState) {
    bottomSheetState.hide()
}
