package com.alnevex.loop.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Title and text of the main screen's permission dialog, shown after a permission was denied.
@Composable
internal fun mainScreenAlertTitle() {
    Text(text = "Permissions needed")
}

@Composable
internal fun mainScreenAlertText() {
    Text(
        text = "Loop needs your location, and on Android 13 and later notifications, to show you on " +
            "your loop's map and keep your loop up to date. Try again to grant them, or open the " +
            "app settings to allow them there."
    )
}
