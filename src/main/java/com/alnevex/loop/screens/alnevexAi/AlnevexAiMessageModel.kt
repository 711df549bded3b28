package com.alnevex.loop.screens.alnevexAi

import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * Represents a Message between User and Alnevex Ai
 */

data class AlnevexAiMessageModel(
    @DocumentId val id: String = "",
    @get:PropertyName("isAIGenerated") @set:PropertyName("isAIGenerated") var isAIGenerated: Boolean = false,

    @get:PropertyName("randomID") @set:PropertyName("randomID") var randomID: String = "",
    @get:PropertyName("timestamp") @set:PropertyName("timestamp") var timestamp: Long = 0,

    @get:PropertyName("userMessage") @set:PropertyName("userMessage") var userMessage: String = "",
    @get:PropertyName("context") @set:PropertyName("context") var context: List<String>? = null,

    @get:PropertyName("geminiResponse") @set:PropertyName("geminiResponse") var geminiResponse: String = ""
)
