/*
 * Holds one parking spot's location, date, times and optional free-text notes.
 */
package com.alnevex.loop.data

data class ParkingSpot (
    var location: String,

    var date: String,

    var time: String,

    var dueTime: String,

    var meterDueTime: String,

    var notes: String?
)
