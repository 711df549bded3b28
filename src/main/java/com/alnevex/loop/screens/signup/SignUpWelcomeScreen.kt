/*
 * Greets the user after sign-up with the first name SignUpViewModel holds, an illustration and a
 * single Continue button leading to the join-or-create step. The name is collected from
 * signUpFirstName, so the greeting follows the flow's current value. Nothing on this screen writes
 * to the view model.
 */
package com.alnevex.loop.screens.signup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Greets the new user by the first name given on the details step, then leads on to joining or
 * creating a loop.
 */
@Composable
fun SignUpWelcomeScreen(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    val firstName by signUpViewModel.signUpFirstName.collectAsStateWithLifecycle()
    // screenHeightDp is the current configuration's screen height in dp, read here only to size
    // the illustration.
    val screenHeight = LocalConfiguration.current.screenHeightDp

    Scaffold(topBar = { SignUpLoopAppBar() }) { paddingValues ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The content column scrolls, so on short screens or with large fonts the illustration
            // and text can be scrolled past to reach Continue.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Text(
                        text = "Welcome, $firstName!",
                        style = MaterialTheme.typography.headlineMedium.copy(
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    )
                    Image(
                        painter = painterResource(id = R.drawable.welcome_img_1),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((screenHeight / 2.5).dp)
                    )
                    Text(
                        text = "Now let's get you in a loop: join your family's loop with an invite code, or start a new one.",
                        style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
                    )
                }
                // Navigation uses launchSingleTop and no popUpTo, so this screen stays on the back
                // stack and Back from the join-or-create step returns here. A repeated tap does
                // not stack a second copy.
                Button(
                    onClick = {
                        navController.navigate(NestedScreen.AuthScreens.SignUpJoinOrCreateLoop.route) {
                            launchSingleTop = true
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary
                    )
                ) {
                    Text(text = "Continue")
                }
            }
        }
    }
}
