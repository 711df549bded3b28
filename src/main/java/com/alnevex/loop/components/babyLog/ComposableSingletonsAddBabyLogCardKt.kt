/*
 * Holds one stored composable lambda that draws the outlined add-circle icon with an "Add" content
 * description, kept as a reusable value.
 */
package com.alnevex.loop.components.babyLog

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Suppress("KotlinClassName")
object ComposableSingletonsAddBabyLogCardKt {
  // Shared "add" icon content for the add-log card
  internal val `lambda-1`: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Outlined.AddCircleOutline,
      contentDescription = "Add"
    )
  }
}
