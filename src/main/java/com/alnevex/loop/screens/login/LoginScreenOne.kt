/*
 * First step of login: one e-mail field backed by the view model's loginUiState, collected with
 * lifecycle awareness. Each keystroke is trimmed and stored through setLoginPhoneOrEmail. The Next
 * button and the keyboard's Next action share goToPassword, and both are gated by the same
 * nextEnabled check. goToPassword hides the keyboard and navigates to the LoginTwo route. The
 * field takes focus once on entry. The sign-up link calls clearTextboxValue first, then navigates
 * to SignUpOne.
 */
package com.alnevex.loop.screens.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.LoginViewModel

/**
 * First login step: the e-mail address, kept in the view model's login UI state. Next leads to
 * LoginScreenTwo, which asks for the password and starts the login.
 */
@Composable
fun LoginScreenOne(
    navController: NavHostController,
    loginViewModel: LoginViewModel
) {
    // The state is collected with collectAsStateWithLifecycle, so updates are only taken while the
    // lifecycle is at least started.
    val uiState by loginViewModel.loginUiState.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }

    // Next is enabled once something is typed; the server checks the address itself.
    val nextEnabled = uiState.loginPhoneOrEmail.isNotBlank()

    // goToPassword is rebuilt on every recomposition. launchSingleTop means a second quick tap,
    // made while LoginTwo is already on top of the stack, reuses that entry instead of stacking
    // another copy.
    val goToPassword = {
        keyboardController?.hide()
        navController.navigate(NestedScreen.AuthScreens.LoginTwo.route) {
            launchSingleTop = true
        }
    }

    // The field takes focus on entry.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once after the first composition, when focusRequester is
        // already attached to the field through its modifier. It does not run again on
        // recomposition.
        focusRequester.requestFocus()
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 18.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Back simply pops this screen. The typed address stays in the view model.
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "Back Button")
            }

            Spacer(modifier = Modifier.height(32.dp))

            // SpaceBetween pins the greeting and field block to the top and the button box to the
            // bottom of the remaining height.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Welcome Back!",
                        style = MaterialTheme.typography.headlineSmall.copy(
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Normal
                        )
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    Text(text = "Enter your email", fontSize = 18.sp)
                    Spacer(modifier = Modifier.height(24.dp))

                    OutlinedTextField(
                        value = uiState.loginPhoneOrEmail,
                        onValueChange = { loginViewModel.setLoginPhoneOrEmail(it.trim()) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        label = { Text(text = "Email") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Email,
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(onNext = { if (nextEnabled) goToPassword() }),
                        shape = RoundedCornerShape(45),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.primary
                        )
                    )
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp)
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The button's enabled flag and the keyboard's onNext check read the same
                        // nextEnabled value. This way the keyboard cannot skip past the disabled
                        // button.
                        Button(
                            onClick = { goToPassword() },
                            enabled = nextEnabled,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primary,
                                contentColor = MaterialTheme.colorScheme.onPrimary
                            )
                        ) {
                            Text(text = "Next")
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(text = "Don't have an account?", style = MaterialTheme.typography.titleSmall)
                            // clearTextboxValue runs before navigating. The SignUpOne navigation
                            // also uses launchSingleTop, so repeated taps while SignUpOne is on
                            // top do not add more entries.
                            TextButton(onClick = {
                                loginViewModel.clearTextboxValue()
                                navController.navigate(NestedScreen.AuthScreens.SignUpOne.route) {
                                    launchSingleTop = true
                                }
                            }) {
                                Text(text = "Sign up")
                            }
                        }
                    }
                }
            }
        }
    }
}
