package com.alnevex.loop.room

import com.alnevex.loop.data.responsemodels.CircleUser

/**
 * One loop member as the loop_member_list table stores it: the same columns as UserList, keyed by
 * userId. The user is kept as JSON text through DataConverter; the DAO reads and writes this
 * table with UserList.
 */
data class LoopMembersRoomEntity(
    val teamId: String? = null,
    val userId: String,
    val role: String? = null,
    val isAdmin: String? = null,
    val status: String? = null,
    val user: CircleUser? = null,
    val currentLat: String? = null,
    val currentLong: String? = null,
    val sharedLocation: String? = null,
    val BatteryPercentage: String? = null,
    val isCharging: String? = null,
    val sharedLocationUpdatedAt: String? = null,
    val currentlyAt: String? = null,
    val isChecked: Boolean = false
)
