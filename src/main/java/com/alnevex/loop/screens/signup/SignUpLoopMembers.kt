/*
 * Looks up the loop for the stored invite code and draws one of three states from SignUpViewModel.
 * It shows a spinner while loading, the member list with a join button after a successful
 * non-empty result, and otherwise a message with a way back. The screen only reads the view
 * model's flags and values, starts the lookup and navigates. SignUpLoopMemberRow draws each member
 * as a card with a picture, name and role.
 */
package com.alnevex.loop.screens.signup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.alnevex.loop.R
import com.alnevex.loop.data.responsemodels.SuccessMembersByCode
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Shows the members of the loop that the entered invite code belongs to, so the user can check
 * it is the right loop before joining. The members are requested on entry.
 */
@Composable
fun SignUpLoopMembers(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    // Runs once each time the screen enters composition, with the code the previous step stored.
    LaunchedEffect(Unit) {
        // The call is not awaited here; its outcome reaches the screen only through the values
        // read below.
        signUpViewModel.getMembersByInviteCode()
    }

    // These four values pick the branch below. loading is checked first, so a list kept from an
    // earlier lookup stays hidden while a new one runs.
    val loading = signUpViewModel.signUpMembersLoading.value
    val success = signUpViewModel.signUpMembersSuccess.value
    val error = signUpViewModel.signUpMembersError.value
    val members = signUpViewModel.signUpMembers.value.success

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(text = "Your loop", style = MaterialTheme.typography.titleLarge) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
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
            when {
                // weight(1f) gives the spinner's Box all the height the column has left, which
                // centres the spinner on the page.
                loading -> Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }

                // Success alone is not enough: a successful lookup that returns an empty list
                // falls through to the not-found text.
                success && members.isNotEmpty() -> {
                    Text(
                        text = "These people are already in this loop",
                        style = MaterialTheme.typography.titleMedium.copy(
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    )
                    // weight(1f) lets the list fill the space between the heading and the button,
                    // so the button stays at the bottom and a long list scrolls.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        items(members) { member -> SignUpLoopMemberRow(member) }
                    }
                    // Join goes on to the role step. The code screen set creatingNewLoop to false
                    // before coming here.
                    Button(
                        onClick = {
                            navController.navigate(NestedScreen.AuthScreens.SignUpSelectRole.route) {
                                launchSingleTop = true
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(text = "Join this loop")
                    }
                }

                else -> {
                    // This branch covers every other state: an error, an empty list, or loading
                    // and success both false.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        Text(
                            text = if (error && signUpViewModel.signUpMembersErrorMessage.value.isNotEmpty()) {
                                signUpViewModel.signUpMembersErrorMessage.value
                            } else {
                                "No loop was found for this invite code."
                            },
                            style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
                        )
                    }
                    // popBackStack returns to the code step, whose field reads the code from the
                    // view model, so the old code is still there to edit.
                    OutlinedButton(
                        onClick = { navController.popBackStack() },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(text = "Try another code")
                    }
                }
            }
        }
    }
}

/**
 * Draws one member card: a 44 dp circular photo, then the name above the role. A null user gives a
 * null photo URL and an empty name. avatar_1 shows while loading, on a failed load and, through
 * Coil's fallback, for a null URL. A null role gives an empty line.
 */
@Composable
private fun SignUpLoopMemberRow(member: SuccessMembersByCode) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            AsyncImage(
                model = member.user?.photoUrl,
                contentDescription = null,
                placeholder = painterResource(R.drawable.avatar_1),
                error = painterResource(R.drawable.avatar_1),
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Column {
                Text(
                    text = member.user?.name ?: "",
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = member.role ?: "",
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
