/*
 * A property-free serializable object: one shared instance, nothing to encode beyond its type.
 */
package com.alnevex.loop.nestedNavigation

import kotlinx.serialization.Serializable

@Serializable
object CreateTodoNotesScreenRoute
