package com.alnevex.loop.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.alnevex.loop.viewmodels.LoginViewModel

// Permission dialog button: opens the app settings, then closes the dialog.
internal class MainScreenOpenSettingsButtonContent(
    private val openAppSettings: () -> Unit,
    private val loginViewModel: LoginViewModel,
    private val content: @Composable RowScope.() -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Settings open before the dialog closes; if openAppSettings throws, closePermissionDialog
        // is skipped and the dialog stays shown.
        TextButton(
            onClick = {
                openAppSettings()
                loginViewModel.closePermissionDialog()
            },
            content = content
        )
    }
}
