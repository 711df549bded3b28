/*
 * Supplies the notification permission explanation, worded by whether the user has permanently
 * declined.
 */
package com.alnevex.loop.components

class NotificationPermissionTextProvider : PermissionTextProvider {

    override fun getDescription(isPermanentlyDeclined: Boolean): String {
        // Permanent denial gets wording that points to settings instead of asking again.
        return if (isPermanentlyDeclined) {
            "Please grant notification permission from settings to use this feature"
        } else {
            "Please grant notification permission to receive notifications from your friends and family"
        }
    }
}
