/*
 * Supplies the location permission explanation, switching to a message that points to system
 * settings once the request has been permanently declined.
 */
package com.alnevex.loop.components

class LocationPermissionTextProvider : PermissionTextProvider {
    override fun getDescription(isPermanentlyDeclined: Boolean): String {
        return if (isPermanentlyDeclined) {
            "it seems you have permanently declined location permission, Please grant location permission from settings to use this feature"
        } else {
            "Please grant location permission to share and view location of your friends and family"
        }
    }
}
