/*
 * Draws a full-width, clickable Material 3 card in primary-container colours that passes taps to
 * onClick, and fills its body with a prebuilt lambda from a singleton object.
 */
package com.alnevex.loop.components.alnevexAiChatComponents

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.alnevex.loop.components.alnevexAiChatComponents.ComposableSingletonsAlnevexAiChatComponentsKt

@Composable
public fun AlnevexAiChatCard(onClick: () -> Unit) {
  // Taken from the enclosing MaterialTheme on each composition, so the card follows whichever
  // scheme is active.
  val containerColor: Color = MaterialTheme.colorScheme.primaryContainer
  // Padding after fillMaxWidth acts as a margin, leaving 16 dp of space around the card.
  Card(
    onClick = onClick,
    modifier = Modifier
      .fillMaxWidth()
      .padding(16.dp),
    colors = CardDefaults.cardColors(
        containerColor = containerColor,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer
      ),
    content = ComposableSingletonsAlnevexAiChatComponentsKt.`lambda-1`
  )
}
