package com.alnevex.loop.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Label for the contact name input.
 */
private val contactNameLabel: @Composable () -> Unit = {
    Text(text = "CONTACT NAME", fontSize = 12.sp)
}

/**
 * Placeholder text for the contact name input.
 */
private val contactNamePlaceholder: @Composable () -> Unit = {
    Text("Enter Contact Name")
}

/**
 * Label for the phone number input.
 */
private val phoneNumberLabel: @Composable () -> Unit = {
    Text(text = "PHONE NUMBER", fontSize = 12.sp)
}

/**
 * Placeholder text for the phone number input.
 */
private val phoneNumberPlaceholder: @Composable () -> Unit = {
    Text("Enter Phone Number")
}
