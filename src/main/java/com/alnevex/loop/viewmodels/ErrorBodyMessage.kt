package com.alnevex.loop.viewmodels

import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

/**
 * The server's error text. The backend answers errors as JSON {"error": …, "message": "…"}, so the
 * "message" is returned; a body without one is returned as sent. Reading consumes the body.
 */
internal fun ResponseBody.serverMessage(): String {
    val text = string()
    return try {
        JSONObject(text).optString("message").ifEmpty { text }
    } catch (e: JSONException) {
        text
    }
}
