/*
 * Holds the package name, display label and optional icon of an app.
 */
package com.alnevex.loop.stepCount

import android.graphics.drawable.Drawable

data class HealthConnectAppInfo(
    val packageName: String,
    val appLabel: String,
    val icon: Drawable?
)
