package com.alnevex.loop.geminiChat

import android.graphics.Bitmap

/**
 * One message of the Gemini chat: the user's prompt (with its optional image) or the model's reply.
 */
data class GeminiChat(
    val prompt: String,
    val bitmap: Bitmap?,
    val isFromUser: Boolean
)
