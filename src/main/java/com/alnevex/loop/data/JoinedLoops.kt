/*
 * Mutable record whose nullable active flag can hold true, false or null.
 */
package com.alnevex.loop.data

data class JoinedLoops(
    var name: String,
    var icon: Int,
    var active: Boolean?
)
