/*
 * Defines an argument-free serializable singleton; its serialized form holds no values.
 */
package com.alnevex.loop.nestedNavigation

import kotlinx.serialization.Serializable

@Serializable
object EditScheduleItemScreenRoute
