package com.alnevex.loop.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Tells the user that the feature needs a Loop PRO membership. Okay, back and a tap outside all
 * call onDismiss.
 */
@Composable
fun MembershipAlert(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            TextButton(onClick = { onDismiss() }) {
                Text("Okay")
            }
        },
        title = {
            Text("Loop PRO feature", fontWeight = FontWeight.SemiBold)
        },
        text = {
            Text(
                "Loop Safety is available with a Loop PRO membership. Upgrade your loop to use it.",
                style = MaterialTheme.typography.bodyMedium
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    )
}
