package com.alnevex.loop.geminiChat

import android.graphics.Bitmap
import com.alnevex.loop.BuildConfig
import com.google.ai.client.generativeai.GenerativeModel
import com.google.ai.client.generativeai.type.Content
import com.google.ai.client.generativeai.type.content

/**
 * Each call returns the model's reply as a GeminiChat that is not from the user; a failed request
 * returns its error message in the same form, so the caller can always add the result to the chat.
 */
object GeminiChatData {

    private const val MODEL_NAME = "gemini-1.5-flash-latest"

    private val generativeModel by lazy {
        GenerativeModel(
            modelName = MODEL_NAME,
            apiKey = BuildConfig.GEMINI_API_KEY
        )
    }

    suspend fun getResponse(prompt: String): GeminiChat = getResponse(content { text(prompt) })

    /** Sends the picture and the prompt together, as one content. */
    suspend fun getResponseWithImage(prompt: String, bitmap: Bitmap): GeminiChat =
        getResponse(content { image(bitmap); text(prompt) })

    private suspend fun getResponse(prompt: Content): GeminiChat {
        return try {
            val response = generativeModel.generateContent(prompt)
            GeminiChat(
                prompt = response.text ?: "error",
                bitmap = null,
                isFromUser = false
            )
        } catch (e: Exception) {
            GeminiChat(
                prompt = e.message ?: "error",
                bitmap = null,
                isFromUser = false
            )
        }
    }

    /** Sends the prompt, with the bitmap if there is one, in a chat started with oldChatList as its history. */
    suspend fun startGeminiChat(
        prompt: String,
        bitmap: Bitmap?,
        oldChatList: List<Content>,
        model: GenerativeModel
    ): GeminiChat {
        return try {
            val chat = model.startChat(history = oldChatList)
            val response = chat.sendMessage(content { bitmap?.let { image(it) }; text(prompt) })
            GeminiChat(
                prompt = response.text ?: "error",
                bitmap = null,
                isFromUser = false
            )
        } catch (e: Exception) {
            GeminiChat(
                prompt = e.message ?: "error",
                bitmap = null,
                isFromUser = false
            )
        }
    }
}
