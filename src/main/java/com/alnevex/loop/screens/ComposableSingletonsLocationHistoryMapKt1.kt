/*
 * Stores a back-arrow icon composable as a top-level property created once; the auto-mirrored
 * arrow flips direction in right-to-left layouts.
 */
package com.alnevex.loop.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val ComposableSingletonsLocationHistoryMapKt1: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBackIos,
        contentDescription = "back_arrow"
    )
}
