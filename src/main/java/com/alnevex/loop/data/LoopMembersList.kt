/*
 * Fixed sample list of three members, each with its own avatar drawable and location text; Java
 * callers reach the top-level value through class LoopMembersKt.
 */
@file:JvmName("LoopMembersKt")

package com.alnevex.loop.data

import com.alnevex.loop.R

val loopMembersListDummy = listOf(
    LoopMembers(
        name = "Alex",
        image = R.drawable.avatar_1,
        location = "Location one"
    ),
    LoopMembers(
        name = "User Name",
        image = R.drawable.avatar_2,
        location = "Location two"
    ),
    LoopMembers(
        name = "Loop member",
        image = R.drawable.avatar_3,
        location = "Location three"
    )
)
