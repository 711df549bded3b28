/*
 * Shows the sign-up step for joining or creating a loop: a Scaffold with the sign-up app bar,
 * whose body passes scroll state, a coroutine scope, a scroll target and the view model's invite
 * code to SignUpJoinOrCreateLoopContent.
 */
package com.alnevex.loop.screens.signup

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.viewmodels.SignUpViewModel

@Composable
fun SignUpJoinOrCreateLoop(
    navController: NavHostController,
    viewModel: SignUpViewModel
) {
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // Kept in remember so the target, starting at 0 pixels, is not reset on recomposition.
    val scrollToPosition = remember { mutableFloatStateOf(0f) }
    // This collection pauses while the lifecycle is below STARTED.
    val signupInviteCode = viewModel.signupInviteCode.collectAsStateWithLifecycle()
    val isLoading = viewModel.signUpLoading.collectAsState()
    val success = viewModel.signUpSuccess.collectAsState()
    val error = viewModel.signUpError.collectAsState()

    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp

    // Half the screen height; an 800dp-tall screen gives 400.dp.
    val firstColumnHeight = screenHeight / 2
    val firstColumnWidth = screenWidth / 2
    val context = LocalContext.current

    Scaffold(
        topBar = { SignUpLoopAppBar() },
        content = { paddingValues ->
            Surface(
                modifier = Modifier.padding(paddingValues)
            ) {
                SignUpJoinOrCreateLoopContent(
                    scrollState,
                    firstColumnHeight,
                    viewModel,
                    signupInviteCode,
                    navController,
                    coroutineScope,
                    scrollToPosition
                )
            }
        }
    )
}
