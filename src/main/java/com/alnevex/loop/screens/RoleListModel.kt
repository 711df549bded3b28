/*
 * Data holder pairing a role's display name and API text with an icon.
 */
package com.alnevex.loop.screens

data class RoleListModel(
    val roleName : String,
    val roleTextApi :String,
    val icon : Int,
)
