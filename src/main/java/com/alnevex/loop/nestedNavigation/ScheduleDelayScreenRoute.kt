/*
 * Serializable singleton route with no fields, carrying no navigation arguments.
 */
package com.alnevex.loop.nestedNavigation

import kotlinx.serialization.Serializable

@Serializable
object ScheduleDelayScreenRoute
