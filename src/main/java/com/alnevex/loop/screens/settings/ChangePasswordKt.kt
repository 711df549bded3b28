/*
 * Shows a change-password screen: three text fields keep their text in local Compose state and
 * pass it to SettingsViewModel.changePassword when the save button is pressed. The view model
 * drives the rest of the screen through three boolean flows. The loading flag shows a spinner, the
 * success flag clears the fields and shows a toast, and the dialog flag shows FABDialog. Users who
 * are not premium also see an upgrade banner that opens the membership screen and removes this one
 * from the back stack.
 */
package com.alnevex.loop.screens.settings

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.components.BigBlueButton
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.screens.FABDialog
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * isLoopPremium is read during composition, so a change in its value recomposes the screen and
 * shows or hides the banner.
 */
@Composable
fun ChangePassword(
    navController: NavHostController,
    viewModel: SettingsViewModel,
    isLoopPremium: State<Boolean>,
) {
    val context = LocalContext.current
    // Each flag starts as false until its flow emits, so on the first frame the spinner, the
    // dialog and the success effect stay hidden.
    val loadingIndicator = viewModel.changePasswordLoading.collectAsState(false)
    val successChangingPassWord = viewModel.successChangingPassword.collectAsState(false)
    var showFABDialog = viewModel.showFABDialog.collectAsState(false)

    // remember keeps the typed text across recompositions but not after the screen leaves
    // composition, so each new visit starts with three empty strings.
    var oldPass by remember { mutableStateOf("") }
    var newPass by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }

    Scaffold(topBar = {
        CenterTopBarNormal(title = "Change Password") {
            // The back arrow pops this screen without calling the view model, so any typed text is
            // discarded.
            navController.popBackStack()
        }
    }, content = {
        Surface(modifier = Modifier.fillMaxSize().padding(it)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 45.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.SpaceBetween
            ) {

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {

                    if (!isLoopPremium.value) {
                        UpgradeMembershipBanner {
                            // popUpTo with inclusive = true removes ChangePassword itself from the
                            // back stack, so pressing back on the membership screen does not
                            // return here. launchSingleTop stops a second copy of the membership
                            // screen from being pushed if it is already on top.
                            navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                                popUpTo(NestedScreen.MainScreen.ChangePassword.route) {
                                    inclusive = true
                                }
                                launchSingleTop = true
                            }
                        }
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 18.dp, vertical = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {


                        OutlinedTextField(
                            value = oldPass,
                            onValueChange = {
                                oldPass = it
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = {
                                Text(text = "Old Password")
                            },
                            placeholder = {
                                Text(text = "Enter Old Password")
                            },
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = Color.Transparent,
                                unfocusedContainerColor = Color.Transparent
                            ),

                        )

                        OutlinedTextField(
                            value = newPass,
                            onValueChange = { newPass = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = {
                                Text(text = "New Password")
                            },
                            placeholder = {
                                Text(text = "Enter New Password")
                            },
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = Color.Transparent,
                                unfocusedContainerColor = Color.Transparent
                            )
                        )

                        OutlinedTextField(
                            value = confirmPassword,
                            onValueChange = { confirmPassword = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = {
                                Text(text = "Confirm Password")
                            },
                            placeholder = {
                                Text(text = "Confirm New Password")
                            },
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = Color.Transparent,
                                unfocusedContainerColor = Color.Transparent
                            )
                        )
                    }
                }

                // This composable does no check for empty or mismatched input. The three strings
                // go to the view model exactly as typed, for example "", "abc" and "abd".
                BigBlueButton(text = "SAVE CHANGES") {
                    viewModel.changePassword(oldPass, newPass, confirmPassword)
                }

                // The spinner sits in the same column as the button and appears only while the
                // loading flow holds true. The button itself stays on screen the whole time.
                if (loadingIndicator.value) {
                    CircularProgressIndicator()
                }

                // The dialog is shown only while showFABDialog holds true. Dismissing it calls
                // viewModel.setFABDialog, and the dialog disappears only once the flow emits
                // false.
                if (showFABDialog.value) {

                    if (showFABDialog.value) {
                        FABDialog(navController = navController, onSlide = {

                        },
                            onDismiss = {
                                viewModel.setFABDialog()
                            })
                    }
                }

                // The effect is keyed on the success value, so it runs again only when that value
                // changes. If it goes from false to true, the fields are cleared and one toast
                // appears. A later success produces another toast only after the flow has emitted
                // false in between. Because collection starts at false, a true already held by the
                // flow also triggers the effect shortly after the screen opens.
                LaunchedEffect(successChangingPassWord.value) {
                    if (successChangingPassWord.value) {
                        oldPass = ""
                        newPass = ""
                        confirmPassword = ""
                        // The context was captured from LocalContext during composition and is
                        // reused here inside the coroutine.
                        Toast.makeText(
                            context,
                            "Password changed successfully",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }


    })
}
