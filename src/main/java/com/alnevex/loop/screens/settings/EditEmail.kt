package com.alnevex.loop.screens.settings

import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
fun EditEmail(navController: NavHostController, viewModel: SettingsViewModel, isLoopPremium: State<Boolean>) {

    val ctx = LocalContext.current
    val successChangingEmail = viewModel.successUpdatingMail.collectAsState(initial = false)
    val errorChangingEmail = viewModel.errorUpdatingMail.collectAsState(initial = false)
    val showFABDialog = viewModel.showFABDialog.collectAsState(initial = false)


    // The Unit key loads the current mail once each time this screen enters composition.
    LaunchedEffect(key1 = Unit) {
        viewModel.getMailAsync()
    }
    // Keyed on the flag's value, so the toast and navigation run when it changes to true, not on
    // every recomposition.
    LaunchedEffect(key1 = successChangingEmail.value) {
        if (successChangingEmail.value) {
            Toast.makeText(ctx, "Email updated successfully", Toast.LENGTH_SHORT).show()
            navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
                // popUpTo(0) removes every back-stack entry before showing the dashboard, so Back
                // cannot return to this screen after a successful change.
                popUpTo(0)
                launchSingleTop = true
            }
        }
    }
    // On error the user stays here and can retry.
    LaunchedEffect(key1 = errorChangingEmail.value) {
        if (errorChangingEmail.value) {
            Toast.makeText(ctx, "Error updating email", Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(
        topBar = { CenterTopBarNormal(title = "Edit Email") { navController.popBackStack() } }
    ) { PV ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(PV),
        ) {
            EditEmailContent(showFABDialog, navController, isLoopPremium, viewModel)
        }
    }

}
