/*
 * Declares a serializable singleton object holding no state or arguments.
 */
package com.alnevex.loop.nestedNavigation

import kotlinx.serialization.Serializable

@Serializable
object CreateTodoScreenV2Route
