/*
 * Wraps an operation's state as loading, success with data, or error with a throwable and optional
 * message.
 */
package com.alnevex.loop.data

sealed class Resource<out T> {
    data class Success<T>(val data: T) : Resource<T>()
    data class Error(val exception: Throwable, val message: String? = null) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
}
