/*
 * Shared composable that draws the standard Material 3 bottom sheet drag handle.
 */
package com.alnevex.loop.screens

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

internal val ComposableSingletonsLocationHistoryMapKt3: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
}
