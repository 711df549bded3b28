/*
 * Provides the Done button that ends the invite-code flow. A tap clears the view model's error
 * dialog and invite-code values, then goes to the dashboard with the back stack emptied. It
 * implements a composable function type, so an instance fits any composable lambda slot.
 */
package com.alnevex.loop.screens

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel

class InviteDoneButton(
    private val viewModel: GenerateInviteCodeViewModel,
    private val navController: NavHostController
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        FilledTonalButton(
            onClick = {
                viewModel.closeErrorInviteCodeDialog()
                viewModel.resetInviteCodeValues()
                navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
                    popUpTo(0) // removes ALL previous destinations from backstack
                    // This stops a second dashboard from being stacked if one is already on top.
                    launchSingleTop = true
                }

            },
            colors = ButtonDefaults.filledTonalButtonColors(
                containerColor = MaterialTheme.colorScheme.primary
            )) {
            Text(
                text = "Done",
            )
        }
    }
}
