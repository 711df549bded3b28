/*
 * Wraps a caller-supplied callback in an icon button showing the default back arrow; each click
 * calls onBack directly, and the icon has no content description.
 */
package com.alnevex.loop.screens.alnevexAi

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class AlnevexAiBackButton(
    private val onBack: () -> Unit
) {

    @Composable
    fun Content() {
        IconButton(
            onClick = onBack,
            content = {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = null
                )
            }
        )
    }
}
