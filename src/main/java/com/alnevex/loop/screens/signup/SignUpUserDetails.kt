/*
 * Builds the sign-up screen that collects first name, last name, email, date of birth, password
 * and password confirmation. Each field reads its value from a SignUpViewModel flow and sends
 * every edit back through a setter, followed by enableSignupDetailsButton, so the Next button's
 * enabled flag is recomputed after each change. The date of birth cannot be typed: it is set only
 * through a picker dialog, which is shown while the view model's signupDobPicker flag is true.
 * Next navigates to the welcome route only when the view model's detail check and password match
 * check both return false. Sign In runs the view model's clear and reset calls, then opens the
 * login route.
 */
package com.alnevex.loop.screens.signup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.SignupDatePicker
import com.alnevex.loop.components.SignUpTextField
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * The opt-in is needed for the experimental Material3 APIs this screen uses, such as the centered
 * top app bar and the date picker state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignUpUserDetails(navController: NavHostController, viewModel: SignUpViewModel) {

    // Each flow is collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state and resumes when it returns, and every new value recomposes the
    // fields.
    val signUpFirstName by viewModel.signUpFirstName.collectAsStateWithLifecycle()
    val signUpLastName by viewModel.signUpLastName.collectAsStateWithLifecycle()
    val signupEmail by viewModel.signUpEmail.collectAsStateWithLifecycle()
    val signupPassword by viewModel.signupPassword.collectAsStateWithLifecycle()
    val signupConfirmPassword by viewModel.signupConfirmPassword.collectAsStateWithLifecycle()
    val signupDob by viewModel.signupDOB.collectAsStateWithLifecycle()
    // The initial value false is shown until the flow emits, so the date picker dialog starts
    // closed.
    val openDatePicker by viewModel.signupDobPicker.collectAsStateWithLifecycle(false)
    val formattedDate by viewModel.signUpDobFormatted.collectAsStateWithLifecycle()
    // The picker state is remembered here rather than inside the dialog, so the selected date
    // survives the dialog being closed and opened again while this screen stays composed.
    val signUpDate = rememberDatePickerState()

    // Keyed on Unit, this runs once when the screen enters composition, not on every recomposition
    // caused by typing.
    LaunchedEffect(Unit) {
        viewModel.resetValues()
    }

    // Visibility triggers
    var passwordVisibility by remember {
        mutableStateOf(false)
    }

    // Both visibility flags are plain remember state held only in this screen, not in the view
    // model, so each field toggles independently and both return to hidden after a configuration
    // change.
    var cnfPasswordVisibility by remember {
        mutableStateOf(false)
    }

    // The padding the Scaffold reserves for the top bar is applied to the Surface below, which
    // keeps the form from being drawn under the bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(text = "Tell us about yourself", style = MaterialTheme.typography.titleLarge)
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null)
                    }
                }
            )
        }
    ) { scaffoldPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaffoldPadding)
        ) {
            // Vertical scrolling lets the lower fields and the Next button be reached on short
            // screens or when the keyboard takes up space.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = "We need to know a little more about you :)",
                        style = MaterialTheme.typography.headlineMedium.copy(
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    )
                    // The name and email errors are read directly through .value, not collected
                    // like the field values; each edit first stores the text, then asks the view
                    // model to recompute the button state.
                    SignUpTextField(
                        value = signUpFirstName,
                        onValueChange = {
                            viewModel.setSignUpFirstName(it)
                            viewModel.enableSignupDetailsButton()
                        },
                        label = "First Name",
                        error = viewModel.firstNameError.value
                    )
                    SignUpTextField(
                        value = signUpLastName,
                        onValueChange = {
                            viewModel.setSignUpLastName(it)
                            viewModel.enableSignupDetailsButton()
                        },
                        label = "Last Name",
                        error = viewModel.lastNameError.value
                    )
                    SignUpTextField(
                        value = signupEmail,
                        onValueChange = {
                            viewModel.setSignUpEmail(it)
                            viewModel.enableSignupDetailsButton()
                        },
                        label = "Email",
                        error = viewModel.emailError.value
                    )
                    // The date field is both disabled and read-only, and its onValueChange ignores
                    // input, so its text changes only when the picker confirms a date and
                    // setSignUpDOB updates signupDOB. The leading icon button calls openDobPicker,
                    // which shows the dialog further down.
                    OutlinedTextField(
                        value = signupDob,
                        onValueChange = {},
                        modifier = Modifier.fillMaxWidth(),
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = MaterialTheme.colorScheme.surface,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface
                        ),
                        enabled = false,
                        readOnly = true,
                        label = { Text(text = "Date of Birth") },
                        placeholder = {
                            Text(text = "Select your date of birth")
                        },
                        leadingIcon = {
                            IconButton(onClick = {
                                viewModel.openDobPicker()
                            }) {
                                Icon(
                                    imageVector = Icons.Filled.DateRange,
                                    contentDescription = null
                                )
                            }
                        },
                        shape = RoundedCornerShape(22),
                        isError = viewModel.dobError.value
                    )
                    // passwordError is shared by this field and the confirm field, so a mismatch
                    // outlines both in red at once. Because the match check is gated on
                    // checkEnableButtonStatus, a mismatch is not flagged live while the rest of
                    // the form still keeps the button disabled.
                    OutlinedTextField(
                        value = signupPassword,
                        onValueChange = {
                            viewModel.setSignUpPassword(it)
                            viewModel.enableSignupDetailsButton()
                            // Only Check Password Error when the button is enabled
                            if (viewModel.checkEnableButtonStatus()) viewModel.passwordMatchError()
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Password") },
                        trailingIcon = {
                            IconButton(onClick = {
                                passwordVisibility = !passwordVisibility
                            }) {
                                // The icon shows VisibilityOff while the password is visible and
                                // Visibility while it is masked, so it always offers the opposite
                                // of the current state.
                                Icon(
                                    imageVector = if (passwordVisibility) {
                                        Icons.Filled.VisibilityOff
                                    } else {
                                        Icons.Filled.Visibility
                                    }, contentDescription = null
                                )
                            }
                        },
                        isError = viewModel.passwordError.value,
                        visualTransformation = if (passwordVisibility) {
                            // When hidden, PasswordVisualTransformation masks each character on
                            // screen while the stored value stays the real text.
                            VisualTransformation.None
                        } else {
                            androidx.compose.ui.text.input.PasswordVisualTransformation()
                        },
                        shape = RoundedCornerShape(22)
                    )
                    // Mirrors the password field with its own visibility flag. Both fields run the
                    // same gated match check, so the shared error updates from whichever field was
                    // edited last.
                    OutlinedTextField(
                        value = signupConfirmPassword,
                        onValueChange = {
                            viewModel.setConfirmPassword(it)
                            viewModel.enableSignupDetailsButton()
                            // Only Check Password Error when the button is enabled
                            if (viewModel.checkEnableButtonStatus()) viewModel.passwordMatchError()
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Confirm Password") },
                        trailingIcon = {
                            IconButton(onClick = {
                                cnfPasswordVisibility = !cnfPasswordVisibility
                            }) {
                                Icon(
                                    imageVector = if (cnfPasswordVisibility) {
                                        Icons.Filled.VisibilityOff
                                    } else {
                                        Icons.Filled.Visibility
                                    }, contentDescription = null
                                )
                            }
                        },
                        isError = viewModel.passwordError.value,
                        visualTransformation = if (cnfPasswordVisibility) {
                            VisualTransformation.None
                        } else {
                            androidx.compose.ui.text.input.PasswordVisualTransformation()
                        },
                        shape = RoundedCornerShape(22)
                    )
                }
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // The two standalone calls make sure both checks run and update their error
                    // state. In the if below, && short-circuits, so if checkSignupDetailsError
                    // returned true, passwordMatchError would not run there. Navigation happens
                    // only when both return false. The button's enabled flag is the view model's
                    // enableSignUpDetailsButton value, kept current by the field callbacks.
                    Button(
                        onClick = {
                            viewModel.checkSignupDetailsError()
                            viewModel.passwordMatchError()
                            if (!viewModel.checkSignupDetailsError() && !viewModel.passwordMatchError()) {
                                navController.navigate(NestedScreen.AuthScreens.SignUpWelcomeScreen.route) {
                                    // Single-top stops a second copy of the welcome destination
                                    // being pushed if it is already on top, for example after a
                                    // quick double tap on Next.
                                    launchSingleTop = true
                                }
                            }
                        },
                        modifier = Modifier,
                        enabled = viewModel.enableSignUpDetailsButton.value,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = MaterialTheme.colorScheme.onPrimary
                        )
                    ) {
                        Text(text = "Next")
                    }

                    // Offers a way back to login for users who already have an account, placed
                    // under the Next button in the same bottom column.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(text = "Already have an Account?", style = MaterialTheme.typography.titleSmall)
                        // The view model is passed in from outside, so its values are not dropped
                        // when this screen leaves. Both clearValues and resetValues run before the
                        // login route is opened as single top.
                        TextButton(onClick = {
                            viewModel.clearValues()
                            viewModel.resetValues()
                            navController.navigate(NestedScreen.AuthScreens.LoginOne.route) {
                                launchSingleTop = true
                            }
                        }) {
                            Text(text = "Sign In")
                        }
                    }
                }
                // The dialog is composed only while the flag is true, so showDialog always
                // receives true here; closing it is done by setting the flag false through
                // closeDobPicker.
                if (openDatePicker) {
                    // On confirm, the picker supplies the date, a formatted string, and day, month
                    // and year. Only the date and the formatted string are stored through
                    // setSignUpDOB, then the button state is recomputed and the dialog closed.
                    // Dismissing or confirming with no date only closes the dialog and leaves any
                    // earlier date of birth unchanged.
                    SignupDatePicker(
                        showDialog = openDatePicker,
                        onDismiss = {
                            viewModel.closeDobPicker()
                        },
                        onConfirm = { date, dateFormatted, day, month, year ->
                            println("$dateFormatted")
                            viewModel.setSignUpDOB(date, dateFormatted)
                            viewModel.enableSignupDetailsButton()
                            viewModel.closeDobPicker()
                        },
                        noDateSelected = {
                            viewModel.closeDobPicker()
                        },
                        state = signUpDate
                    )
                }
            }
        }
    }
}
