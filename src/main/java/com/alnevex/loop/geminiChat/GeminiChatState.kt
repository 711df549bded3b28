package com.alnevex.loop.geminiChat

import android.graphics.Bitmap

/**
 * chatList is newest-first: new messages are added at index 0.
 */
data class GeminiChatState(
    val chatList: List<GeminiChat> = emptyList(),
    val prompt: String = "",
    val image: Bitmap? = null,
    val isLoading: Boolean = false
)
