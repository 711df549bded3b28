/*
 * The chat screen's events as a sealed hierarchy: start and send carry a prompt with an optional
 * image, and update carries edited text.
 */
package com.alnevex.loop.geminiChat

import android.graphics.Bitmap

sealed class GeminiChatUiEvent {
    data object ShowIndicator: GeminiChatUiEvent()
    data class StartChat (val prompt: String, val bitmap: Bitmap?): GeminiChatUiEvent()
    data class SendPrompt (val prompt: String, val bitmap: Bitmap?): GeminiChatUiEvent()
    data class UpdatePrompt (val newPrompt: String): GeminiChatUiEvent()
}
