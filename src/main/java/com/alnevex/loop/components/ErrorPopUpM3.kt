package com.alnevex.loop.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun ErrorPopUpM3(
    title: String? = null,
    text: String? = null,
    dismissButtonText: String? = null,
    onDismissButton: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
) {
    // Both themes currently use the scheme's background colour
    val background = if (isSystemInDarkTheme()) {
        MaterialTheme.colorScheme.background
    } else {
        MaterialTheme.colorScheme.background
    }
    // Each callback may be null, and a null callback makes its action do nothing.
    AlertDialog(
        onDismissRequest = { onDismissRequest?.invoke() },
        confirmButton = { onConfirm?.invoke() },
        dismissButton = {
            FilledTonalButton(
                onClick = { onDismissButton?.invoke() },
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            ) {
                // The dismiss button is always shown, so with no text it renders as an empty
                // button.
                if (dismissButtonText != null) {
                    // The text is always white, over the primary-coloured container, in both
                    // themes.
                    Text(dismissButtonText, color = Color.White)
                }
            }
        },
        title = {
            if (title != null)
                Text(
                    title,
                    fontWeight = FontWeight.SemiBold
                )
        },
        text = {
            if (text != null)
                Text(text)
        },
        containerColor = background,
    )
}
