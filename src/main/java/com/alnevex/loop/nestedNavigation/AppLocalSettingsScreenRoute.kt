/*
 * Declares a serializable singleton with no properties, so every encoded instance is identical.
 */
package com.alnevex.loop.nestedNavigation

import kotlinx.serialization.Serializable

@Serializable
object AppLocalSettingsScreenRoute
