package com.alnevex.loop.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.alnevex.loop.viewmodels.LoginViewModel

// Permission dialog button: opens the app settings, then closes the dialog.
@Composable
internal fun permissionDismissButton(
    openAppSettings: () -> Unit,
    loginViewModel: LoginViewModel
) {
    // Settings open before the dialog closes; if openAppSettings throws, closePermissionDialog
    // is skipped and the dialog stays shown.
    TextButton(
        onClick = {
            openAppSettings()
            loginViewModel.closePermissionDialog()
        }
    ) {
        Text(text = "Open settings")
    }
}
