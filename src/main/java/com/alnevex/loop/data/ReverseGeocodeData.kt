/*
 * Groups an address with identity, photo, battery and role fields. Every property is nullable,
 * defaults to null and can be reassigned, so partial construction works.
 */
package com.alnevex.loop.data

data class ReverseGeocodeData (
    var id: String? = null,
    var name: String? = null,
    var address: String? = null,
    var lastUpdateTime: String? = null,
    var photoUrl: String? = null,
    var batteryPercentage: String? = null,
    var isCharging: String? = null,
    var isParent: Boolean? = null,
    var isNanny: Boolean? = null,
    var babyList: List<String>? = null
)
