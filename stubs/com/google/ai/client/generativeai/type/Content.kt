// Stand-in for the Google AI client SDK for Android, which no package registry here serves. Content is one message
// (a role and its text parts), built with content(role) { addText(...) }; GenerateContentResponse is a reply.
package com.google.ai.client.generativeai.type

class Content internal constructor(val role: String?, internal val texts: List<String>) {
    class Builder {
        internal val texts = mutableListOf<String>()

        fun addText(text: String) {
            texts += text
        }
    }
}

fun content(role: String? = "user", init: Content.Builder.() -> Unit): Content =
    Content(role, Content.Builder().apply(init).texts.toList())

class GenerateContentResponse internal constructor(val text: String?)
