package com.alnevex.loop.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.alnevex.loop.viewmodels.LoginViewModel

// Permission dialog button: starts the location service, then closes the dialog.
@Composable
internal fun permissionConfirmButton(
    startLocationService: () -> Unit,
    loginViewModel: LoginViewModel
) {
    // The location service starts before the dialog closes; if startLocationService throws,
    // closePermissionDialog is skipped and the dialog stays open. Starting it asks for the
    // permissions again; a new denial opens the dialog again.
    TextButton(
        onClick = {
            startLocationService()
            loginViewModel.closePermissionDialog()
        }
    ) {
        Text(text = "Try again")
    }
}
