/*
 * Two no-op composables: one ignores the tab positions and draws no indicator, the other draws
 * nothing.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable

object ScrollableCustomTabRowSingletons {
    val emptyTabIndicator: @Composable (List<TabPosition>) -> Unit = {}
    val emptyContent: @Composable () -> Unit = {}
}
