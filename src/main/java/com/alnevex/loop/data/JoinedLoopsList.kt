/*
 * Fixed sample list of two joined loops, exposed to Java as JoinedLoopsKt, with the second entry's
 * active flag left null.
 */
@file:JvmName("JoinedLoopsKt")

package com.alnevex.loop.data

import com.alnevex.loop.R

val loopList = listOf(
    JoinedLoops(
        name = "Circle Test - Example Corp",
        icon = R.drawable.sample,
        active = true
    ),
    JoinedLoops(
        name = "Family",
        icon = R.drawable.avatar_1,
        active = null
    )
)
