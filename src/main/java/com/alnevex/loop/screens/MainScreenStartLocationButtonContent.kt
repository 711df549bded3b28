package com.alnevex.loop.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.alnevex.loop.viewmodels.LoginViewModel

// Permission dialog button: starts the location service, then closes the dialog.
internal class MainScreenStartLocationButtonContent(
    private val startLocationService: () -> Unit,
    private val loginViewModel: LoginViewModel,
    private val content: @Composable RowScope.() -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The location service starts before the dialog closes; if startLocationService throws,
        // closePermissionDialog is skipped and the dialog stays open.
        TextButton(
            onClick = {
                startLocationService()
                loginViewModel.closePermissionDialog()
            },
            content = content
        )
    }
}
