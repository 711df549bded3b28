/*
 * Returns a suspend block that hides the given sheet; nothing happens until a caller launches it
 * in a coroutine scope.
 */
package com.alnevex.loop.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
fun HideJoinLoopSheetSecond(
    sheetState: SheetState,
): suspend CoroutineScope.() -> Unit = { sheetState.hide() }
