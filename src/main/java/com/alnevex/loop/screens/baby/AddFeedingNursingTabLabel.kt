/*
 * Renders one tab title, white when selected and the theme's onSurface color otherwise.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * The white text sits on the primary-colored background that AddFeedingNursingTabs draws behind a
 * selected tab.
 */
@Composable
fun AddFeedingNursingTabLabel(
  isSelected: Boolean,
  tab: String
) = Text(
  text = tab,
  color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface,
  fontWeight = FontWeight.Normal,
  style = MaterialTheme.typography.bodyMedium
)
