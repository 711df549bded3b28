/*
 * Pairs an integer id with a theme flag that defaults to false.
 */
package com.alnevex.loop.data

data class DynamicThemeEntity(
    val id: Int,
    val dynamicThemeState: Boolean = false
)
