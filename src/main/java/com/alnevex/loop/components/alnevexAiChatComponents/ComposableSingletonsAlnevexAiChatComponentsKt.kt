/*
 * Holds one composable lambda for the body of the AI chat card: a padded, full-width row with the
 * chatbot image on the left and a title above a hint on the right. The lambda is a ColumnScope
 * extension, so it fits any Column-scoped content slot, such as a card's content. It takes no
 * parameters and reads no outside state, so the same instance can be reused every time.
 */
package com.alnevex.loop.components.alnevexAiChatComponents

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnevex.loop.R

/**
 * The AI chat card's content captures nothing, so one shared instance serves every composition.
 */
@Suppress("KotlinClassName")
object ComposableSingletonsAlnevexAiChatComponentsKt {
  // Chatbot icon beside the card's title and a one-line hint.
  internal val `lambda-1`: @Composable ColumnScope.() -> Unit = {
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),
      horizontalArrangement = Arrangement.spacedBy(16.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The image is 48dp and sits 16dp from the text. Its contentDescription is the text
      // accessibility services read out.
      Image(
        painter = painterResource(R.drawable.chatbot_icon),
        contentDescription = "chatbot_icon",
        modifier = Modifier.size(48.dp)
      )
      // The title and hint are stacked 4dp apart. Both strings are fixed in the code.
      Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
          text = "Alnevex AI",
          style = MaterialTheme.typography.titleMedium,
          fontWeight = FontWeight.SemiBold
        )
        Text(
          text = "Ask anything about your loop",
          style = MaterialTheme.typography.bodyMedium
        )
      }
    }
  }
}
