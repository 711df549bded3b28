/*
 * Screen for changing the user's phone number, driven by a SettingsViewModel. The outer composable
 * turns the view model's loading, success and error flows into Compose state. It asks the model
 * for the current number once, then reacts to the success and error flags with toasts. On success
 * it also goes to the dashboard and clears the back stack. The inner composable keeps the typed
 * number locally, shows a spinner while loading is true, and hands the text to updatePhone when
 * the button is pressed.
 */
package com.alnevex.loop.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.alnevex.loop.components.BigBlueButton
import com.alnevex.loop.components.UpgradeMembershipBanner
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
    // collectAsState(false) makes the screen start out not loading until the flow emits its first
    // value.
    val loadingIndicator =
        viewModel.phoneLoading
            .collectAsState(false)
    val successUpdatingPhone = viewModel.successUpdatingPhone.collectAsState(false)
    val errorMessageUpdatingPhone = viewModel.errorUpdatingPhone.collectAsState(false)

    // Keyed on Unit, so the fetch runs once when the screen enters composition and is not repeated
    // on recomposition.
    LaunchedEffect(Unit) {
        viewModel.getPhoneAsync()
    }

    // The effect is keyed on the flag's value, so it reruns only when that value changes. A switch
    // from false to true shows one toast and navigates once, and a flag that stays true does not
    // repeat either.
    LaunchedEffect(successUpdatingPhone.value) {
        if (successUpdatingPhone.value) {
            // Show success Toast
            Toast.makeText(context, "Phone number updated successfully", Toast.LENGTH_SHORT)
                .show()
            // The navigation callback applies popUpTo(0) and launchSingleTop, which are explained
            // on the next two lines.
            navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
                // popUpTo(0) pops the whole back stack, so pressing back on the dashboard does not
                // return to this screen.
                popUpTo(0)
                // launchSingleTop stops a second dashboard entry being stacked if the dashboard is
                // already on top.
                launchSingleTop = true
            }
        }
    }

    // Same keying as the success effect: only a change to true shows the toast. There is no
    // navigation here, so the user stays on the screen with the typed number still in place.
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
                // Passes the State holders rather than their values, so the child reads .value
                // itself and recomposes when loading changes.
                EditPhoneNumberContent(
                    isLoopPremium, loadingIndicator,
                    navController, viewModel
                )
            }

        })

}

/**
 * Body of the edit-phone screen: the number on record, a field for the new one and the save
 * button. The typed number is sent as it is.
 */
@Composable
fun EditPhoneNumberContent(
    isLoopPremium: State<Boolean>,
    loadingIndicator: State<Boolean>,
    navController: NavHostController,
    viewModel: SettingsViewModel
) {
    // The typed text starts empty and survives recomposition through remember, but is lost once
    // this composable leaves composition.
    var newPhone by remember { mutableStateOf("") }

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
            // The upgrade banner appears only for non-premium users. Tapping it opens the
            // membership screen without stacking duplicates.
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
                    text = "Current Phone Number",
                    style = MaterialTheme.typography.labelLarge
                )
                Text(
                    text = viewModel.phoneNumber.value,
                    style = MaterialTheme.typography.titleMedium
                )
                OutlinedTextField(
                    value = newPhone,
                    onValueChange = { newPhone = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = "New Phone Number") },
                    placeholder = { Text(text = "Enter New Phone Number") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent
                    )
                )
            }
        }

        // Because the outer column uses SpaceBetween, the spinner appears between the fields and
        // the button only while loading is true.
        if (loadingIndicator.value) {
            CircularProgressIndicator()
        }

        BigBlueButton(text = "SAVE CHANGES") {
            // Each press sends newPhone as it is at that moment, even while the spinner is
            // showing.
            viewModel.updatePhone(newPhone)
        }
    }
}
