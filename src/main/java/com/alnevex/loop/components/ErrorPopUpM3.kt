/*
 * Shows a Material 3 alert dialog for error messages in which every part is optional: heading,
 * description, a tonal action button and an OK confirm button. Any callback left null turns its
 * tap or dismissal into a no-op.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

@Composable
fun ErrorPopUpM3(
    heading: String? = null,
    description: String? = null,
    buttonText: String? = null,
    onButtonClicked: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
) {
    // Both themes currently use the scheme's background colour
    val background = if (isSystemInDarkTheme()) {
        MaterialTheme.colorScheme.background
    } else {
        MaterialTheme.colorScheme.background
    }
    // A back press or an outside tap is only passed to onDismissRequest, so the caller must remove
    // this composable to close it.
    AlertDialog(
        onDismissRequest = { onDismissRequest?.invoke() },
        confirmButton = {
            if (onConfirm != null) {
                // The OK button is drawn only when onConfirm is given, with the platform's stock
                // label, so it follows the device language.
                TextButton(onClick = onConfirm) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        },
        dismissButton = {
            FilledTonalButton(
                onClick = { onButtonClicked?.invoke() },
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            ) {
                // The tonal button is drawn in every case, so with no buttonText it shows as an
                // empty button.
                if (buttonText != null) {
                    // The white text is fixed and does not come from the theme.
                    Text(buttonText, color = Color.White)
                }
            }
        },
        title = {
            if (heading != null)
                Text(
                    heading,
                    fontWeight = FontWeight.SemiBold
                )
        },
        text = {
            if (description != null)
                Text(description)
        },
        containerColor = background,
    )
}
