/*
 * Top-level reassignable reference to a one-entry read-only sample list of parking spots.
 */
package com.alnevex.loop.data

var parkingSpotInfo = listOf(
    ParkingSpot("Location Location", "Sep 8, 2022", "6.42pm", "00.00am", "00.00am", "parking spot notes added.")
)
