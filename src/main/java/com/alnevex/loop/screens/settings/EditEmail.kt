/*
 * Shows a screen for changing the account email address. On first composition it asks the view
 * model to load the current address, then shows a form whose typed value lives in the view model's
 * newMail and is sent with updateMail. Success and error flags from the view model are collected
 * as state and drive toasts; success also navigates to the dashboard with the back stack cleared.
 * EditEmailContent reads the view model's fields directly and adds a membership banner and a
 * dialog when their flags are set.
 */
package com.alnevex.loop.screens.settings

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.alnevex.loop.components.BigBlueButton
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.screens.FABDialog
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
    // Each flow starts at false, so the effects below do nothing until the view model emits true.
    val successChangingEmail = viewModel.successUpdatingMail.collectAsState(initial = false)
    val errorChangingEmail = viewModel.errorUpdatingMail.collectAsState(initial = false)
    val showFABDialog = viewModel.showFABDialog.collectAsState(initial = false)


    // Keyed on Unit, so the mail is fetched once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.getMailAsync()
    }
    // Keyed on the flag's value, so the effect restarts only when the value changes; the toast and
    // navigation happen only on a change to true.
    LaunchedEffect(key1 = successChangingEmail.value) {
        if (successChangingEmail.value) {
            Toast.makeText(ctx, "Email updated successfully", Toast.LENGTH_SHORT).show()
            navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
                // popUpTo(0) removes every destination from the back stack, so pressing back on
                // the dashboard cannot return here. launchSingleTop avoids stacking a second
                // dashboard.
                popUpTo(0)
                launchSingleTop = true
            }
        }
    }
    // Same pattern as above: two errors in a row with no false emitted between them give only one
    // toast.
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

/**
 * Body of the edit-email screen: the mail on record, a field for the new one and the save button.
 * The new address is held in the view model's newMail and sent as typed.
 */
@Composable
fun EditEmailContent(
    showFABDialog: State<Boolean>,
    navController: NavHostController,
    isLoopPremium: State<Boolean>,
    viewModel: SettingsViewModel
) {
    // Read once per composition and used further down to decide whether the progress spinner is
    // shown.
    val loading = viewModel.mailLoading.value

    Box(modifier = Modifier.fillMaxSize()) {
        // SpaceBetween keeps the form at the top and the save button at the bottom, with 45dp of
        // space below the button.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 45.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The upgrade banner appears only for users whose isLoopPremium is false, and
                // tapping it opens the membership screen.
                if (!isLoopPremium.value) {
                    UpgradeMembershipBanner {
                        navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                            launchSingleTop = true
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 18.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        text = "Current Email",
                        style = MaterialTheme.typography.labelLarge
                    )
                    Text(
                        text = viewModel.currentEmail.value,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The field writes every keystroke straight into newMail. No format check is
                    // done here, beyond showing the email keyboard.
                    OutlinedTextField(
                        value = viewModel.newMail.value,
                        onValueChange = { viewModel.newMail.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "New Email") },
                        placeholder = { Text(text = "Enter New Email") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent
                        )
                    )
                }
            }

            // The spinner is placed between the form and the button, so its space exists only
            // while loading is true.
            if (loading) {
                CircularProgressIndicator()
            }

            BigBlueButton(text = "SAVE CHANGES") {
                // Nothing is returned to this screen; EditEmail reacts to the view model's success
                // and error flags instead.
                viewModel.updateMail(viewModel.newMail.value)
            }
        }

        // Drawn after the Column inside the Box, so the dialog covers the form. Dismissing it
        // calls setFABDialog, and sliding does nothing.
        if (showFABDialog.value) {
            FABDialog(
                navController = navController,
                onSlide = { },
                onDismiss = { viewModel.setFABDialog() }
            )
        }
    }
}
