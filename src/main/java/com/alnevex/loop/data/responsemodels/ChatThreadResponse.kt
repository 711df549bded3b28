/*
 * Wraps the list of messages read from a response's success field.
 */
package com.alnevex.loop.data.responsemodels

data class ChatThreadResponse(
    val success: List<Message>,
)
