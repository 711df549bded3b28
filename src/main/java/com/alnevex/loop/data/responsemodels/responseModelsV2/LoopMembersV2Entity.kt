/*
 * Holds one loop member as plain mutable fields; only userId has to be given, and every other
 * field defaults to null.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

/**
 * Coordinates, battery level and the charging and admin flags are kept as strings, so callers
 * parse them before use; isNanny and isParent are the only Booleans.
 */
data class LoopMembersV2Entity(
    var userId: Int,
    var id: Int? = null,
    var name: String?= null,
    var email: String?= null,
    var phone: String?= null,
    var userRole: String?= null,
    var teamId: Int?= null,
    var isAdmin: String?= null,
    var status: String?= null,
    var userType: String?= null,
    var photoUrl: String?= null,
    var teamPhotoUrl: String?= null,
    var currentLat: String?= null,
    var currentLong: String?=null,
    var sharedLocation: String?=null,
    var batteryPercentage: String?=null,
    var isCharging: String?=null,
    var sharedLocationUpdatedAt: String?=null,
    var currentlyAt: String?=null,
    var isNanny: Boolean?=null,
    var isParent: Boolean?=null
)
