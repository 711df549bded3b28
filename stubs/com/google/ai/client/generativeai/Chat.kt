// Stand-in for the Google AI client SDK for Android, which no package registry here serves. A chat keeps its history:
// each message sent and the reply (the message restated, see GenerativeModel) are added to it.
package com.google.ai.client.generativeai

import com.google.ai.client.generativeai.type.Content
import com.google.ai.client.generativeai.type.GenerateContentResponse
import com.google.ai.client.generativeai.type.content

class Chat internal constructor(private val model: GenerativeModel, val history: MutableList<Content>) {

    suspend fun sendMessage(prompt: Content): GenerateContentResponse {
        val response = model.reply(prompt)
        history += prompt
        history += content("model") { text(response.text.orEmpty()) }
        return response
    }
}
