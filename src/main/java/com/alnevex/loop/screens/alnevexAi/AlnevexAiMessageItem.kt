/*
 * Picks the composable for one chat row. AI-generated messages render through AiChatItem with the
 * response and its context, and all others through UserChatItem with the typed text.
 */
package com.alnevex.loop.screens.alnevexAi

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class AlnevexAiMessageItem(
    private val message: AlnevexAiMessageModel,
    private val getConvertedTime: (Long) -> String
) {

    @Composable
    fun LazyItemScope.Content() {
        // Both branches format the timestamp with the caller's converter.
        if (message.isAIGenerated) {
            AiChatItem(
                modifier = Modifier.animateItem(),
                message = message.geminiResponse,
                contextText = message.context,
                time = getConvertedTime(message.timestamp)
            )
        } else {
            UserChatItem(
                modifier = Modifier.animateItem(),
                message = message.userMessage,
                time = getConvertedTime(message.timestamp)
            )
        }
    }

}

/** One message of the assistant chat list: the AI's reply or the user's question. */
@Composable
internal fun LazyItemScope.MessageItem(
    item: AlnevexAiMessageModel,
    getConvertedTime: (Long) -> String
) {
    // Building the holder and calling Content under with keeps the LazyItemScope receiver, which
    // Modifier.animateItem requires.
    with(AlnevexAiMessageItem(item, getConvertedTime)) { Content() }
}
