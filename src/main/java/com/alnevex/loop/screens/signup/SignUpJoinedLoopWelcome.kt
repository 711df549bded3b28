/*
 * Ends registration with a headline, a picture sized from the screen height and a button to the
 * login screen. Whether the user created a loop is decided once, from the view model's values when
 * the screen opens, and that choice picks the headline. The Log in button trims the back stack so
 * the sign-up steps are left behind.
 */
package com.alnevex.loop.screens.signup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Shown once the account is registered. Registering does not log in, so the way on is the login.
 */
@Composable
fun SignUpJoinedLoopWelcome(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    // screenHeightDp is the whole screen's height as an Int in dp, not the space left below the
    // top bar.
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Read on arrival: signUp() clears the form shortly after its success.
    val createdLoopName = remember {
        // With creatingNewLoop false the name is ignored and the headline reads "You're in the
        // loop!". With it true and a name such as Oak, it reads "Your loop Oak is ready!".
        // remember has no keys, so the value is never recomputed while the screen stays.
        if (signUpViewModel.creatingNewLoop.value) signUpViewModel.signupLoopName.value else null
    }

    Scaffold(topBar = { SignUpLoopAppBar() }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = if (createdLoopName != null) "Your loop $createdLoopName is ready!" else "You're in the loop!",
                    style = MaterialTheme.typography.headlineMedium.copy(
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                )
                // The height is screenHeight / 2.5, a Double turned into dp: an 800 dp screen
                // gives a 320 dp picture.
                Image(
                    painter = painterResource(id = R.drawable.welcome_img_2),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((screenHeight / 2.5).dp)
                )
                Text(
                    text = "Your account has been created. Log in to start sharing with your loop.",
                    style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
                )
            }
            Button(
                onClick = {
                    navController.navigate(NestedScreen.AuthScreens.LoginOne.route) {
                        // Without inclusive, popUpTo pops every destination above WelcomeScreen
                        // but keeps WelcomeScreen itself. Back from the login screen therefore
                        // returns there instead of into the finished sign-up steps.
                        popUpTo(NestedScreen.AuthScreens.WelcomeScreen.route)
                        launchSingleTop = true
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = "Log in")
            }
        }
    }
}
