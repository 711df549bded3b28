package com.alnevex.loop.screens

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
fun EditPhoneNumber(
    navController: NavHostController,
    viewModel: SettingsViewModel,
    isLoopPremium: State<Boolean>
) {
    val context = LocalContext.current
    val loadingIndicator =
        viewModel.phoneLoading
            .collectAsState(false)
    val successUpdatingPhone = viewModel.successUpdatingPhone.collectAsState(false)
    // Starting at false keeps the error Toast from showing before the flow emits.
    val errorMessageUpdatingPhone = viewModel.errorUpdatingPhone.collectAsState(false)

    // The Unit key loads the phone once when this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.getPhoneAsync()
    }

    // Keyed on the flag, so this reruns only when it changes; the check skips the initial false
    // value.
    LaunchedEffect(successUpdatingPhone.value) {
        if (successUpdatingPhone.value) {
            // Show success Toast
            Toast.makeText(context, "Phone number updated successfully", Toast.LENGTH_SHORT)
                .show()
            navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
                // popUpTo(0) clears the whole back stack, so Back from the dashboard cannot return
                // to this edit screen after a successful update.
                popUpTo(0)
                launchSingleTop = true
            }
        }
    }

    LaunchedEffect(errorMessageUpdatingPhone.value) {
        if (errorMessageUpdatingPhone.value) {
            // Show error Toast
            Toast.makeText(context, "Error updating phone", Toast.LENGTH_SHORT)
                .show()
        }
    }


    Scaffold(
        topBar = {
            CenterTopBarNormal("Edit Phone Number") { navController.popBackStack() }
        }, content = { innerPadding ->
            val contentModifier = Modifier
                .fillMaxSize()
                .padding(
                    innerPadding
                )
            Surface(modifier = contentModifier) {
                EditPhoneNumberContent(
                    isLoopPremium, loadingIndicator,
                    navController, viewModel
                )
            }

        })

}
