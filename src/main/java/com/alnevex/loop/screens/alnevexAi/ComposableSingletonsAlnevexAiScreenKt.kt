/*
 * Holds fixed composable lambdas for the AI chat screen, defined once so callers reuse the same
 * instances: a title, two icons, and a loading label for a lazy list.
 */
package com.alnevex.loop.screens.alnevexAi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shared composable lambdas for the Alnevex AI chat screen.
 */
object ComposableSingletonsAlnevexAiScreenKt {
    /**
     * The style is read from the MaterialTheme that wraps the caller at composition time.
     */
    internal val lambda1: @Composable () -> Unit = @Composable {
        Text(
            text  = "Loop AI",
            style = MaterialTheme.typography.displayMedium
        )
    }

    internal val lambda2: @Composable () -> Unit = @Composable {
        // A null contentDescription makes accessibility services skip the icon.
        Icon(
            imageVector        = Icons.Default.ArrowBackIosNew,
            contentDescription = null
        )
    }

    internal val lambda3: @Composable () -> Unit = @Composable {
        Icon(
            imageVector        = Icons.Outlined.ChevronRight,
            contentDescription = null
        )
    }

    /**
     * The LazyItemScope is passed in because animateItem exists only in that scope, so this lambda
     * must be emitted as a lazy-list item.
     */
    internal val lambda4: @Composable (LazyItemScope) -> Unit = @Composable { itemScope ->
        Text(
            text     = "Generating response...",
            modifier = with(itemScope) { Modifier.animateItem() },
            style    = MaterialTheme.typography.labelMedium
        )
    }
}
