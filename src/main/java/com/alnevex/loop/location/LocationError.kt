package com.alnevex.loop.location

/**
 * Why no fix can be delivered. The screens branch on all three cases, so a new case needs a
 * branch in each of them.
 */
sealed class LocationError {
    object LocationDisabled : LocationError()
    object PermissionDenied : LocationError()
    data class UpdateFailed(val message: String?) : LocationError()
}
