/*
 * Drives the password step of login: it shows a password field and a Login button, and reports
 * each stage of the login process back to the user. Two flows from LoginViewModel are collected as
 * Compose state: the UI state, which holds the password text and the saved flags, and the process
 * state, which reports the current login stage. A LaunchedEffect keyed on the process state turns
 * each stage into overlay text, a toast, a return to LoginOne or a call to userLoggedIn. Typing
 * goes back through setLoginPassword, and pressing Login calls startLoginProcess, whose progress
 * comes back only through the process state. Whenever the process state is not Idle, a dialog that
 * cannot be dismissed covers the screen with an animated indicator and the current stage text.
 */
package com.alnevex.loop.screens.login

import android.widget.Toast
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.LoginProcessState
import com.alnevex.loop.viewmodels.LoginViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds no login logic of its own; navController handles back and error navigation, loginViewModel
 * owns all state, and userLoggedIn is the caller's hook that can be reached from two effects
 * below.
 */
@Composable
fun LoginScreenTwo(
    navController: NavHostController,
    loginViewModel: LoginViewModel,
    userLoggedIn: () -> Unit
) {
    val context = LocalContext.current

    // Collection pauses while the lifecycle is below STARTED, so stage changes that happen while
    // the app is in the background only reach the effects once it is visible again.
    val uiState by loginViewModel.loginUiState.collectAsStateWithLifecycle()
    // Calling collectAsStateWithLifecycle without an initial value requires a StateFlow, so equal
    // consecutive stages are conflated and never re-trigger the effect below.
    val loginProcessState by loginViewModel.loginProcess.collectAsStateWithLifecycle()

    // As an example, a 360dp wide screen gives an iconSize of 180dp.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    val iconSize = screenWidth / 2

    // The remember call keeps the show-password toggle across recompositions but not across
    // configuration changes, so rotating the device hides the password again.
    val passwordVisibility = remember {
        mutableStateOf(false)
    }

    // The derived state reads uiState through its State delegate, so it keeps tracking new values;
    // it only changes when the password goes from empty to non-empty or back, and not on every
    // keystroke.
    val buttonEnable = remember {
        derivedStateOf { uiState.loginPassword.isNotEmpty() }
    }

    // Starts empty and is written only by the stage effect, so stages without a text branch keep
    // showing the previous stage's message.
    val loadingOverLayText = remember {
        mutableStateOf("")
    }


    // Shown when the login request fails.
    val errorToastText = "Check Email or Password and Try Again"

    // Restarts whenever a different stage arrives, and each run handles only that stage; a new
    // stage cancels an unfinished run, but every branch here finishes at once.
    LaunchedEffect(key1 = loginProcessState) {
        when (val state = loginProcessState) {
            is LoginProcessState.LoadingLogin -> loadingOverLayText.value = "Logging you in..."
            is LoginProcessState.LoginSuccess -> Toast.makeText(
                context,
                "Welcome Back!",
                Toast.LENGTH_SHORT
            ).show()

            is LoginProcessState.LoginError -> {
                Toast.makeText(
                    context,
                    errorToastText,
                    Toast.LENGTH_SHORT
                ).show()
                // The reset happens before the navigation, so LoginOne starts from a reset view
                // model state and not from the failed password.
                loginViewModel.resetLoginUiState(false)
                // popUpTo(0) pops the whole back stack, so after an error LoginOne is the only
                // destination and Back cannot return to this screen; launchSingleTop stops a
                // second LoginOne from being stacked on top.
                navController.navigate(NestedScreen.AuthScreens.LoginOne.route) {
                    popUpTo(0)
                    launchSingleTop = true
                }
            }

            is LoginProcessState.GettingLoopList -> {
                loadingOverLayText.value = "Getting Your Loops..."
            }

            is LoginProcessState.LoopListSuccess -> {

            }

            is LoginProcessState.LoopListFailed -> {
                Toast.makeText(
                    context,
                    "Error getting loop list",
                    Toast.LENGTH_SHORT
                ).show()
            }

            is LoginProcessState.GettingLoopMembers -> {
                loadingOverLayText.value = "Getting Loop Members..."
            }

            is LoginProcessState.LoopMembersSuccess -> {
            }

            is LoginProcessState.LoopMembersFailed -> {
                Toast.makeText(
                    context,
                    "Error getting loop members",
                    Toast.LENGTH_SHORT
                ).show()
            }

            is LoginProcessState.ReadyForDashboard -> {
                // This is one of two routes to userLoggedIn; the other is the saved-flags effect
                // further down, so the caller can be called twice for one login.
                userLoggedIn()
            }


            else -> loadingOverLayText.value = ""
        }
    }


    // Attached to the password field through its modifier; LaunchedEffect runs after the
    // composition is applied, so the requester is already attached when requestFocus is called.
    val focusRequester = remember {
        FocusRequester()
    }

    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on Unit, so it runs once when the screen enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Keyed on both flags, so it re-runs when either changes and calls userLoggedIn only when both
    // are true; if both are already true on entry it fires on the first composition.
    LaunchedEffect(key1 = uiState.loopListSaved, key2 = uiState.loopMembersSaved) {
        if (uiState.loopListSaved && uiState.loopMembersSaved) {
            userLoggedIn()
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
    ) {


        Box(modifier = Modifier.fillMaxSize()) {

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 18.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Back pops only this destination and does not reset the view model, so an entered
                // password stays in the UI state.
                IconButton(
                    onClick = {
                        navController.popBackStack()
                    }
                ) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "Back Button")
                }

                Spacer(modifier = Modifier.height(32.dp))

                // SpaceBetween puts the greeting and password block at the top and the button
                // block at the bottom, and fillMaxSize gives it the full remaining height to
                // spread them over.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 0.dp),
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
                            Text(text = "Enter your password", fontSize = 18.sp)

                            Spacer(modifier = Modifier.height(24.dp))

                            // The field is controlled: it shows whatever uiState.loginPassword
                            // holds, so a keystroke only appears once the view model has stored it
                            // and the new state has been collected.
                            OutlinedTextField(
                                value = uiState.loginPassword,
                                onValueChange = {
                                    loginViewModel.setLoginPassword(it)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(focusRequester),
                                trailingIcon = {

                                    val image = if (passwordVisibility.value)
                                        Icons.Filled.Visibility
                                    else Icons.Filled.VisibilityOff

                                    IconButton(
                                        onClick = {
                                            passwordVisibility.value = !passwordVisibility.value
                                        }
                                    ) {
                                        // Tapping this icon flips passwordVisibility, which
                                        // switches the field between plain text and
                                        // PasswordVisualTransformation; the stored password itself
                                        // does not change.
                                        Icon(
                                            imageVector = image,
                                            contentDescription = "Visible Icon",
                                            modifier = Modifier
                                        )
                                    }
                                },
                                visualTransformation = if (passwordVisibility.value) VisualTransformation.None else PasswordVisualTransformation(),
                                singleLine = true,
                                shape = RoundedCornerShape(45),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = MaterialTheme.colorScheme.primary
                                )
                            )

                        }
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
                            // An equality check against the LoadingLogin stage; later stages such
                            // as GettingLoopList leave the button enabled, although the overlay
                            // dialog still covers it.
                            val loginRequestLoading = loginProcessState == LoginProcessState.LoadingLogin
                            // As an example, with the password "abc" and the stage LoadingLogin
                            // the button is disabled; with "abc" and Idle it is enabled; with an
                            // empty password it is disabled whatever the stage.
                            val buttonEnabled = buttonEnable.value && !loginRequestLoading

                            // Hides the keyboard and then starts the process; nothing is returned
                            // here, and every result arrives through loginProcessState and the
                            // effect above.
                            Button(
                                onClick = {
                                    keyboardController?.hide()
                                    loginViewModel.startLoginProcess()
                                },
                                enabled = buttonEnabled,
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = MaterialTheme.colorScheme.primary,
                                    contentColor = MaterialTheme.colorScheme.onPrimary
                                )
                            ) {
                                Text(text = "Login")
                            }

                            TextButton(
                                onClick = {

                                }
                            ) {
                                Text(text = "Forgot password?", fontSize = 15.sp)
                            }
                        }
                    }

                }

            }

            // Shown for every stage except Idle, including the success and failure stages; back
            // press and outside taps are turned off and onDismissRequest does nothing, so the
            // dialog closes only when the stage returns to Idle or the screen leaves composition.
            if (loginProcessState != LoginProcessState.Idle ) {
                Dialog(
                    onDismissRequest = {  },
                    properties = DialogProperties(
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false
                    )
                ) {

                        // The same shape is used both to clip the card and as the card's own
                        // shape, so the content and the outline keep matching corners.
                        val dialogShape = RoundedCornerShape(24.dp)

                    Card(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .height(75.dp)
                            .clip(dialogShape),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.surface,
                            contentColor = MaterialTheme.colorScheme.onSurface
                        ),
                        shape = dialogShape
                    ) {

                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // Each fraction runs from 0 to 1 and drives one part of the indicator;
                            // they are remembered inside the dialog content, so they start again
                            // from 0 every time the dialog reappears.
                            val circle1Frac = remember { mutableFloatStateOf(0f) }
                            val circle2Frac = remember { mutableFloatStateOf(0f) }
                            val circle3Frac = remember { mutableFloatStateOf(0f) }

                            // Launched once per dialog appearance; the three child coroutines
                            // start together, and their delays of 0, 250 and 500 ms line the 250
                            // ms tweens up one after another: the arc runs from 0 to 250 ms, the
                            // first dot from 250 to 500 ms and the last two dots from 500 to 750
                            // ms, after which everything stays fully drawn.
                            LaunchedEffect(Unit) {
                                launch {
                                    animate(
                                        initialValue = 0f,
                                        targetValue = 1f,
                                        animationSpec = tween(250),
                                    ) { progress, _ ->
                                        circle1Frac.floatValue = progress

                                    }
                                }

                                launch {
                                    delay(250L)
                                    animate(
                                        initialValue = 0f,
                                        targetValue = 1f,
                                        animationSpec = tween(250),
                                    ) { progress, _ ->
                                        circle2Frac.floatValue = progress
                                    }
                                }

                                launch {
                                    delay(500L)
                                    animate(
                                        initialValue = 0f,
                                        targetValue = 1f,
                                        animationSpec = tween(250),
                                    ) { progress, _ ->
                                        circle3Frac.floatValue = progress
                                    }
                                }
                            }


                            // The arc starts at the 3 o'clock position and sweeps clockwise by 360
                            // times circle1Frac; at 0.5 that is a half circle of 180 degrees, and
                            // it fills the whole 48dp canvas.
                            Canvas(modifier = Modifier.size(48.dp)) {
                                drawArc(
                                    color = Color(0xffDE1099),
                                    startAngle = 0f,
                                    sweepAngle = 360 * circle1Frac.floatValue,
                                    useCenter = false,
                                    style = Stroke(width = 4.dp.toPx(), cap = StrokeCap.Round),
                                    size = Size(size.width, size.height),
                                    topLeft = Offset(0f, 0f)
                                )

                                // Centered on the canvas's top-left corner, which is the origin,
                                // with its opacity following circle2Frac from invisible to opaque.
                                drawCircle(
                                    color = Color.Gray,
                                    radius = 6.dp.toPx(),
                                    center = Offset.Zero + Offset(0f, 0f),
                                    alpha = circle2Frac.floatValue
                                )

                                // This dot and the next one both read circle3Frac, so they fade in
                                // together as the last step of the sequence.
                                drawCircle(
                                    color = Color.Gray,
                                    radius = 5.dp.toPx(),
                                    center = Offset.Zero + Offset(36.dp.toPx(), 0f),
                                    alpha = circle3Frac.floatValue
                                )

                                drawCircle(
                                    color = Color.Gray,
                                    radius = 6.dp.toPx(),
                                    center = Offset.Zero + Offset(34.dp.toPx(), 44.dp.toPx()),
                                    alpha = circle3Frac.floatValue
                                )
                            }

                            Spacer(modifier = Modifier.width(8.dp))

                            Column(
                                modifier = Modifier,
                                verticalArrangement = Arrangement.Center,
                            ) {
                                // Shows the current stage message from the stage effect; for
                                // stages that cleared it, the row shows only the indicator.
                                Text(
                                    text = loadingOverLayText.value,
                                    color = Color.White,
                                    modifier = Modifier
                                )

                            }

                        }


                    }
                }
            }

        }

    }
}
