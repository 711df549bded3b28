/*
 * Models location availability as enabled, disabled, or an error with a message.
 */
package com.alnevex.loop.utility

sealed class LocationState {
    object Enabled : LocationState()
    object Disabled : LocationState()
    data class Error(val message: String) : LocationState()
}
