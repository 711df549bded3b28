/*
 * Keeps one shared composable that draws a white outlined close icon; its null content description
 * means accessibility services do not announce it.
 */
package com.alnevex.loop.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ComposableSingletonsHomeButtonScreenKt {
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Close,
            contentDescription = null,
            tint = Color.White
        )
    }
}
