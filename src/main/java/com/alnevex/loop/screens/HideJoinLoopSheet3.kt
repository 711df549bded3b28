/*
 * Suspends while the given sheet state animates hidden, like hideJoinLoopSheet1.
 */
package com.alnevex.loop.screens

import androidx.compose.material3.SheetState

internal suspend fun hideJoinLoopSheet3(joinLoopSheetState: SheetState) {
    joinLoopSheetState.hide()
}
