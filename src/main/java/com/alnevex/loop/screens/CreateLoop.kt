package com.alnevex.loop.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBackIos
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Back arrow icon for navigation.
 * Displays an ArrowBackIos icon in primary color.
 */
private val backArrowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBackIos,
        contentDescription = null,
        modifier = Modifier.size(23.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Camera icon.
 * Displays a CameraAlt icon in primary color.
 */
private val cameraIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.CameraAlt,
        contentDescription = "camera_icons",
        modifier = Modifier.size(35.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Text for the "Your new Loop name" header.
 * Single text composable with center text alignment style.
 */
private val loopNameHeader: @Composable () -> Unit = {
    Text(
        "Your new Loop name",
        style = LocalTextStyle.current.copy(textAlign = TextAlign.Center)
    )
}

/**
 * Button label for the "Create Loop" action.
 * Extra-bold white text with padding.
 */
private val createLoopButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Create Loop",
        Modifier.padding(horizontal = 32.dp, vertical = 3.dp),
        color = Color.White,
        fontSize = 18.sp,
        fontWeight = FontWeight.W800
    )
}

/**
 * Text button label for "I already have an invite code!".
 * Primary-colored text shown inside a TextButton.
 */
private val inviteCodeButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Wait! I already have an invite code!",
        color = MaterialTheme.colorScheme.primary,
        fontSize = 16.sp
    )
}
