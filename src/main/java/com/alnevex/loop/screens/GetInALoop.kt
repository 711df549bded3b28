/*
 * Builds the screen where a user enters an invite code to join a loop, driven by
 * GetInALoopViewModel's joinLoopUiState. Typing sends each change to setEnteredInviteCode, and the
 * button calls joinLoop. A keyed effect then reacts to the resulting joinLoopState: it refreshes
 * and navigates home on Success, shows a toast on Error, and dims the screen while Loading.
 * RegistrationCodeInput offers an alternative fixed-length input that draws one box per character
 * through CodeInputDecoration and CodeEntry. It keeps its own local string and sends accepted text
 * to the same view model setter.
 */
package com.alnevex.loop.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.JoinLoopState
import com.alnevex.loop.viewmodels.GetInALoopViewModel

/**
 * The screen reads all of its displayed values from the view model's state rather than from local
 * state, so the text field, button and overlay stay in step with whatever the view model emits;
 * refreshLoopList is optional and is only called on a successful join.
 */
@Composable
fun GetInALoop(
    navController: NavHostController,
    getInALoopViewModel: GetInALoopViewModel,
    refreshLoopList: (() -> Unit)? = null
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Collection runs only while the lifecycle is at least STARTED, and every new emitted state
    // recomposes the screen.
    val uiState by getInALoopViewModel.joinLoopUiState.collectAsStateWithLifecycle()

    // The effect is keyed on joinLoopState alone, so it restarts only when that value changes;
    // emitting the same state again, such as a second Error after the first, does not run the body
    // again.
    LaunchedEffect(uiState.joinLoopState) {
        if (uiState.joinLoopState == JoinLoopState.Success) {
            // The refresh is requested before navigating, so the list reload is already started
            // when the home destination appears.
            refreshLoopList?.invoke()
            // The sign-in graph has no dashboard; there the main graph is the way in.
            navController.navigate(navController.loopHomeRoute()) {
                // Popping up to 0 inclusively removes every entry on the back stack, so pressing
                // back from the home destination cannot return to this join screen.
                popUpTo(0) { inclusive = true }
                // Prevents a second copy of the destination being pushed if it is already at the
                // top of the stack.
                launchSingleTop = true
            }
        }
        if (uiState.joinLoopState == JoinLoopState.Error) {
            Toast.makeText(context, "Error in Joining Loop", Toast.LENGTH_SHORT).show()
        }
    }

    // The gradient is painted by the modifier and the Surface colour is transparent, so the
    // Surface does not cover the gradient.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF0099FF), Color(0xFF005AFF)))),
        color = Color.Transparent
    ) {
        // The Box lets the loading overlay further down stack on top of the whole content column.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                IconButton(
                    // navigate back
                    onClick = {
                        navController.popBackStack()
                    }
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back",
                        tint = Color.White
                    )
                }
                // SpaceBetween pins the heading and input group to the top and the button group to
                // the bottom, with the free height split between them.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 30.dp, bottom = 30.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // heading
                            Text(
                                text = "Are you getting in a loop?",
                                color = Color.White,
                                fontSize = 25.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                            Text(
                                text = "Enter your invite code.",
                                color = Color.White,
                                fontSize = 25.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                            Spacer(modifier = Modifier.height(32.dp))

                            // The field shows the view model's stored code rather than the raw
                            // keystroke, so any change the view model makes in
                            // setEnteredInviteCode is what the user sees.
                            val inviteCodeInput = uiState.enteredInviteCode
                            val loopInviteCodeShape = RoundedCornerShape(16.dp)
                            val inviteCodeStyle = MaterialTheme.typography.headlineMedium.copy(
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 3.sp,
                                textAlign = TextAlign.Center,
                                hyphens = Hyphens.Auto,
                                textMotion = TextMotion.Animated
                            )
                            // Both indicator colours are transparent, so the field draws no
                            // underline and shows only the rounded primary-coloured container.
                            val inviteCodeColors = TextFieldDefaults.colors(
                                focusedTextColor = Color.White,
                                unfocusedTextColor = Color.White,
                                focusedContainerColor = MaterialTheme.colorScheme.primary,
                                unfocusedContainerColor = MaterialTheme.colorScheme.primary,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent
                            )

                            // Done only hides the keyboard; submitting still needs the Join Loop
                            // button.
                            val keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() })
                            TextField(
                                value = inviteCodeInput,
                                onValueChange = { input ->
                                    getInALoopViewModel.setEnteredInviteCode(input)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 32.dp),
                                textStyle = inviteCodeStyle,
                                keyboardActions = keyboardActions,
                                singleLine = true,
                                shape = loopInviteCodeShape,
                                colors = inviteCodeColors
                            )
                        }
                    }
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                        // The button's enabled flag comes from uiState.enableButton. Its click
                        // hides the keyboard before calling joinLoop, and the outcome comes back
                        // only through joinLoopState in the effect above.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // submit button
                            ElevatedButton(
                                onClick = {
                                    keyboardController?.hide()
                                    getInALoopViewModel.joinLoop()
                                },
                                enabled = uiState.enableButton,
                                colors = ButtonDefaults.elevatedButtonColors(containerColor = Color.Black)
                            ) {
                                Text(
                                    text = "Join Loop",
                                    color = Color.White,
                                    fontSize = 18.sp,
                                    modifier = Modifier.padding(horizontal = 24.dp)
                                )
                            }
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = "You don't have an invite code?",
                                color = Color.White,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center
                            )
                            // Leaving for loop creation clears the back stack the same way a
                            // successful join does, so back does not lead to this screen.
                            TextButton(
                                onClick = {
                                    navController.navigate(NestedScreen.MainScreen.CreateLoop.route) {
                                        popUpTo(0) {
                                            inclusive = true
                                        }
                                        launchSingleTop = true
                                    }
                                }
                            ) {
                                Text(
                                    text = "Create a new loop",
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }
            }

            // The overlay is declared after the content Column inside the same Box, so it is drawn
            // over everything with 50% black while the join is loading.
            if (uiState.joinLoopState == JoinLoopState.Loading) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color.Black.copy(alpha = 0.5f)
                ) {}
            }
        }
    }
}

/**
 * Takes a code of exactly up to codeLength characters. The decorationBox draws only the character
 * boxes and never places the inner text field, so the boxes are the only visible part of the
 * input.
 */
@Composable
fun RegistrationCodeInput(codeLength: Int, viewModel: GetInALoopViewModel) {
    // Local state starts empty on first composition, independent of any code already held by the
    // view model.
    var code by remember { mutableStateOf("") }

    val focusRequester = remember { FocusRequester() }

    // The Unit key runs this once when the composable enters composition, giving the hidden field
    // focus so typing goes to it straight away.
    LaunchedEffect(key1 = Unit) {
        focusRequester.requestFocus()
    }

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {

        // Input longer than codeLength is dropped entirely. For example, with codeLength 6 and
        // "ABC123" entered, a seventh keystroke gives a 7-character text that fails both checks,
        // so both the local code and the view model keep "ABC123".
        BasicTextField(value = code,
            onValueChange = { text: String ->
                if (text.length <= codeLength) {
                    code = text
                }
                if (text.length <= codeLength) {
                    // The view model receives the same accepted text as the local state, so its
                    // entered code matches what the boxes display.
                    viewModel.setEnteredInviteCode(text)
                }
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth(),
            decorationBox = {
                CodeInputDecoration(code, codeLength)
            })
    }
}

/**
 * Draws codeLength boxes in a single row. Boxes past the end of the typed code are left empty, so
 * the row width stays the same while typing.
 */
@Composable
private fun CodeInputDecoration(code: String, codeLength: Int) {
    Box(
        modifier = Modifier
            .padding(top = 30.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopCenter,
    ) {

        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Each index maps to one character or an empty box; with code "AB1" and codeLength 6,
            // the boxes show "A", "B", "1", "", "", "".
            repeat(codeLength) { index ->
                CodeEntry(if (index < code.length) code[index].toString() else "")
            }
        }
    }
}

/**
 * Each box is 45 dp wide plus 4 dp padding on both sides. A row of 6 boxes therefore needs 6 × 53
 * = 318 dp, and the row does not wrap if the screen is narrower.
 */
@Composable
private fun CodeEntry(text: String) {
    // Padding comes before clip and background, so the 4 dp gaps stay outside the coloured area.
    // RoundedCornerShape(15) takes a percentage, giving corners of 15% of the box's shorter side.
    Box(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .clip(RoundedCornerShape(15))
            .background(MaterialTheme.colorScheme.primary)
            .width(45.dp)
            .height(60.dp),
        contentAlignment = Alignment.Center,

        ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
