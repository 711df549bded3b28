/*
 * Holds one member's display details plus an admin flag stored as text rather than a Boolean.
 */
package com.alnevex.loop.data

data class AdminStatusCustomData(
    val userId: String, val name: String, val photoUrl: String, val isCurrentUser: Boolean, val isAdmin: String
)
