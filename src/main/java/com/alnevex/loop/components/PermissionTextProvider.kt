package com.alnevex.loop.components

/**
 * Gives the text a permission dialog shows: why the permission is needed, or, once it has been
 * permanently declined, that it can only be granted from the app's settings.
 */
interface PermissionTextProvider {
    fun getDescription(isPermanentlyDeclined: Boolean): String
}
