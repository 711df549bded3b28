/*
 * Declares a stateless serializable singleton, so serializing it carries no fields.
 */
package com.alnevex.loop.nestedNavigation

import kotlinx.serialization.Serializable

@Serializable
object AddNewBabyScreenRoute
