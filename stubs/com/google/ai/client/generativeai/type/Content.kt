// Stand-in for the Google AI client SDK for Android, which no package registry here serves. Content is one message
// (a role and its parts: texts and pictures), built with content(role) { text(...); image(...) };
// GenerateContentResponse is a reply.
package com.google.ai.client.generativeai.type

import android.graphics.Bitmap

class Content internal constructor(val role: String?, internal val texts: List<String>, internal val images: List<Bitmap>) {
    class Builder {
        internal val texts = mutableListOf<String>()
        internal val images = mutableListOf<Bitmap>()

        fun text(text: String) {
            texts += text
        }

        fun addText(text: String) = text(text)

        fun image(image: Bitmap) {
            images += image
        }
    }
}

fun content(role: String? = "user", init: Content.Builder.() -> Unit): Content =
    Content.Builder().apply(init).let { Content(role, it.texts.toList(), it.images.toList()) }

class GenerateContentResponse internal constructor(val text: String?)
