/*
 * Shows a preformatted time string as small gray label text; Content is an AnimatedVisibilityScope
 * extension, so it must be called inside that scope.
 */
package com.alnevex.loop.screens.alnevexAi

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class AiChatItemTimeText(
    private val time: String
) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        Text(
            text = time,
            color = Color.Gray,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
