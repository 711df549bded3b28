package com.alnevex.loop.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Title text "Check In".
 */
private val checkInTitle: @Composable () -> Unit = {
    Text(
        text = "Check In"
    )
}

/**
 * Back button icon.
 */
private val backButtonIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBackIos,
        contentDescription = "back Button"
    )
}
