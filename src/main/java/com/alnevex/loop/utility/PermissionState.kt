/*
 * Models a permission outcome: granted, denied, rationale needed, or an error with a message.
 */
package com.alnevex.loop.utility

sealed class PermissionState {
    object Granted : PermissionState()
    object Denied : PermissionState()
    object ShowRationale : PermissionState()
    data class Error(val message: String) : PermissionState()
}
