/*
 * Pairs a navigation route and label with selected and unselected icons.
 */
package com.alnevex.loop.components

import androidx.compose.ui.graphics.vector.ImageVector

data class NavigationItemModel(
    val route: String,
    val label: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
)
