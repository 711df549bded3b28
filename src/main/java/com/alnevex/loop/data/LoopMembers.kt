/*
 * Mutable member record with a name, an Int image and location text.
 */
package com.alnevex.loop.data

data class LoopMembers(
    var name: String,
    var image: Int,
    var location: String
)
