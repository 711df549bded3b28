package com.alnevex.loop.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOff
import androidx.compose.material.icons.filled.WhereToVote
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Label of the red SOS button on the dashboard.
 */
@Composable
internal fun SosButtonContent() {
    Text(
        text = "SOS",
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.W800
    )
}

/**
 * Icon of the dashboard button shown while the location permissions are not granted.
 */
@Composable
internal fun PermissionButtonContent() {
    Icon(
        imageVector = Icons.Filled.LocationOff,
        contentDescription = "grant_permissions"
    )
}

/**
 * Icon of the dashboard button that opens the check-in screen.
 */
@Composable
internal fun CheckInButtonContent() {
    Icon(
        imageVector = Icons.Filled.WhereToVote,
        contentDescription = "check_in"
    )
}

/**
 * Title of the location request dialog.
 */
@Composable
internal fun LocationDialogTitleContent() {
    Text(text = "Location Request")
}
