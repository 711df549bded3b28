/*
 * Lets the new user pick one role from a fixed grid, submits the sign-up and reacts to its
 * outcome. Four flows from SignUpViewModel drive the screen: the selected role index, a loading
 * flag, a success flag and an error flag. Tapping a card stores its index, and Sign up calls
 * signUp(). Two effects watch the outcome flags: success moves on to the joined-loop welcome
 * route, while failure shows a toast and returns to the first sign-up step. While loading, the
 * back button and cards are disabled and the button gives way to a spinner.
 */
package com.alnevex.loop.screens.signup

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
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
 * The roles in SignUpViewModel.setRole's order: entry i is role index i + 1. Each has its icon and
 * the green icon shown while it is selected.
 */
private val signUpRoles = listOf(
    Triple("Father", R.drawable.role_father, R.drawable.role_father_green),
    Triple("Mother", R.drawable.role_mother, R.drawable.role_mother_green),
    Triple("Son/Daughter", R.drawable.role_sondaughter, R.drawable.role_sondaughter_green),
    Triple("Grandparents", R.drawable.role_grandparents, R.drawable.role_grandparents_green),
    Triple("Partner/Spouse", R.drawable.role_partner, R.drawable.role_partner_green),
    Triple("Friends", R.drawable.role_friends, R.drawable.role_friends_green)
)

/**
 * Last sign-up step, for both joining and creating a loop: the user's role in the loop, then
 * Sign up, which registers the account with everything the earlier steps stored.
 */
@Composable
fun SignUpSelectRole(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    // The context is used only to show the error toast.
    val context = LocalContext.current
    val selectedRole by signUpViewModel.selectedRoleFlow.collectAsStateWithLifecycle()
    val signUpLoading by signUpViewModel.signUpLoading.collectAsStateWithLifecycle()
    val signUpSuccess by signUpViewModel.signUpSuccess.collectAsStateWithLifecycle()
    val signUpError by signUpViewModel.signUpError.collectAsStateWithLifecycle()

    // The effect is keyed on the flag, so it runs each time signUpSuccess changes but navigates
    // only when the new value is true. A recomposition with the flag unchanged does not navigate
    // again.
    LaunchedEffect(signUpSuccess) {
        if (signUpSuccess) {
            navController.navigate(NestedScreen.AuthScreens.SignUpJoinedLoopWelcome.route) {
                // The sign-up steps are done; Back from the welcome leads to the start screen.
                popUpTo(NestedScreen.AuthScreens.WelcomeScreen.route)
                launchSingleTop = true
            }
        }
    }

    // signUp() clears the whole form shortly after a failure, so the user starts again from the
    // first step. The message is read while the flag is still true.
    LaunchedEffect(signUpError) {
        if (signUpError) {
            Toast.makeText(context, signUpViewModel.singUpErrorMessage.value, Toast.LENGTH_LONG).show()
            // popUpTo the welcome route without inclusive removes every screen above the welcome.
            // The stack becomes welcome then the first sign-up step, so Back from there goes to
            // the welcome.
            navController.navigate(NestedScreen.AuthScreens.SignUpOne.route) {
                popUpTo(NestedScreen.AuthScreens.WelcomeScreen.route)
                launchSingleTop = true
            }
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(text = "Your role", style = MaterialTheme.typography.titleLarge) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, enabled = !signUpLoading) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Who are you in this loop?",
                style = MaterialTheme.typography.headlineSmall.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            )
            // weight(1f) gives the grid whatever height the title and button leave. The Sign up
            // button therefore stays at the bottom, and the grid scrolls on its own when the six
            // cards don't fit.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each Triple is destructured into name, plain icon and green icon, and roleIndex
                // starts at 1 so that 0 can mean no role chosen. For example, tapping the second
                // card, "Mother", calls setRole(2). Once selectedRoleFlow emits 2, that card alone
                // gets the 2 dp primary border and its green icon.
                itemsIndexed(signUpRoles) { index, (name, icon, selectedIcon) ->
                    val roleIndex = index + 1
                    val selected = selectedRole == roleIndex
                    OutlinedCard(
                        onClick = { signUpViewModel.setRole(roleIndex) },
                        enabled = !signUpLoading,
                        border = BorderStroke(
                            width = if (selected) 2.dp else 1.dp,
                            color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
                        )
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            Image(
                                painter = painterResource(if (selected) selectedIcon else icon),
                                contentDescription = name,
                                modifier = Modifier.size(48.dp)
                            )
                            Text(text = name, style = MaterialTheme.typography.titleSmall)
                        }
                    }
                }
            }
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // While signUpLoading is true the button is not composed at all, so signUp cannot
                // be triggered again from this screen until loading ends.
                if (signUpLoading) {
                    CircularProgressIndicator()
                } else {
                    // Role indices run from 1 to 6, so Sign up stays disabled until some card has
                    // been tapped.
                    Button(
                        onClick = { signUpViewModel.signUp() },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = selectedRole != 0
                    ) {
                        Text(text = "Sign up")
                    }
                }
            }
        }
    }
}
