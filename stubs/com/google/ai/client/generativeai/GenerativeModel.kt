// Stand-in for the Google AI client SDK for Android (com.google.ai.client.generativeai), which no package registry
// here serves. No model can be had, so the reply is made from the prompt: its text is the prompt's text, restated,
// after a line for each picture that names the picture's size.
package com.google.ai.client.generativeai

import com.google.ai.client.generativeai.type.Content
import com.google.ai.client.generativeai.type.GenerateContentResponse
import com.google.ai.client.generativeai.type.content

class GenerativeModel(val modelName: String, val apiKey: String) {

    suspend fun generateContent(prompt: String): GenerateContentResponse = reply(content { text(prompt) })

    suspend fun generateContent(prompt: Content): GenerateContentResponse = reply(prompt)

    fun startChat(history: List<Content> = emptyList()): Chat = Chat(this, history.toMutableList())

    internal fun reply(prompt: Content) = GenerateContentResponse(
        (prompt.images.map { "A picture of ${it.width}x${it.height} pixels." } + prompt.texts).joinToString("\n")
    )
}
