/*
 * Shows a screen where the user picks one or more loop members and starts a chat thread with them.
 * Everything it draws comes from the ChatViewModel's chatsScreenUiState: the member list, the
 * current selection, the member-loading status and the thread-creation status. The screen only
 * reads that state and sends actions back through view model calls. On first composition it asks
 * for the members. Tapping a card passes that member's id to setMemberForNewThread, and the send
 * button calls createChatThread. A change to the creation status then triggers a toast, plus
 * navigation back on success.
 */
package com.alnevex.loop.screens.chat

import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.UserCard
import com.alnevex.loop.uiStates.CreateNewChatThreadState
import com.alnevex.loop.uiStates.GetMembersState
import com.alnevex.loop.viewmodels.ChatViewModel

/**
 * Takes the NavHostController only to leave the screen, and the shared ChatViewModel whose state
 * picks every branch below.
 */
@Composable
fun NewMessageScreen(navController : NavHostController, chatViewModel: ChatViewModel) {

    // Remembered at the top of the screen rather than inside the list branch, so the same scroll
    // state object is reused whenever AnimatedContent swaps the list out and back in.
    val lazyListState = rememberLazyListState()
    // Read here during composition because LocalContext cannot be read inside the LaunchedEffect
    // coroutine; the toasts below use this value.
    val context = LocalContext.current

    // Each new value of the state flow recomposes every reader below, and collection pauses while
    // the lifecycle is below STARTED.
    val chatsScreenState by chatViewModel.chatsScreenUiState.collectAsStateWithLifecycle()

    // A Unit key runs this once each time the screen enters composition, so members are requested
    // again on every visit.
    LaunchedEffect(Unit) {
        chatViewModel.getLoopMembersForThread()
    }

    // Keyed on the creation status, so it runs on entry and again each time that value changes.
    // The two checks are independent, and statuses such as Loading do nothing here.
    LaunchedEffect(chatsScreenState.createNewChatThreadState) {
        if (chatsScreenState.createNewChatThreadState is CreateNewChatThreadState.Success)
        {
            Toast.makeText(context, "Thread created successfully", Toast.LENGTH_SHORT).show()

            // Only the Success path navigates away; unlike the top-bar back button, this path
            // makes no clearCreateThreadData call.
            navController.popBackStack()
        }

        // On Error the user stays on the screen with their selection kept, and the send button
        // shows again because only Loading hides it.
        if (chatsScreenState.createNewChatThreadState is CreateNewChatThreadState.Error)
        {
            Toast.makeText(
                context,
                "Error creating Chat thread",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // The back button pops the screen first, then calls clearCreateThreadData. The floating action
    // area is centered at the bottom, which is why the list ends with padding.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = "New Message"
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            navController.popBackStack()
                            chatViewModel.clearCreateThreadData()
                        }
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "bac back button"
                        )
                    }
                }
            )
        },
        floatingActionButton = {
            AnimatedVisibility(
                visible = chatsScreenState.selectedMembersForNewThread.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Swaps on the creation status. Loading puts a spinner where the button was, so
                // createChatThread cannot be tapped again while a request is pending. Every other
                // status, including Success and Error, shows the button.
                AnimatedContent(
                    targetState = chatsScreenState.createNewChatThreadState
                ) { state ->
                    when(state)
                    {
                        is CreateNewChatThreadState.Loading -> {
                            CircularProgressIndicator()
                        }
                        else -> {
                            // Passes no member ids; createChatThread works from the selection the
                            // view model already holds.
                            FloatingActionButton(
                                onClick = {
                                    chatViewModel.createChatThread()
                                }
                            ) {
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.Send,
                                    contentDescription = "create new chat thread button"
                                )
                            }
                        }
                    }
                }
            }
        },
        floatingActionButtonPosition = FabPosition.Center
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues)
        ) {
            // A full-width instruction banner above the list, drawn in the primary container
            // colours.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.primaryContainer)
            ) {
                Text(
                    text = "Select a loop member or multiple to start chat",
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Cross-fades between member-loading statuses, with a 300 ms fade-in and fade-out
                // that run together.
                AnimatedContent(
                    targetState = chatsScreenState.getMembersState,
                    modifier = Modifier.fillMaxSize(),
                    transitionSpec = {
                        fadeIn(animationSpec = tween(300)) togetherWith
                                fadeOut(animationSpec = tween(300))
                    }
                ) { state ->
                    when(state)
                    {
                        is GetMembersState.Loading -> {
                            // Centers the spinner and caption in the full area while the members
                            // are being fetched.
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                CircularProgressIndicator()
                                Spacer(modifier = Modifier.height(24.dp))

                                Text(
                                    text = "Getting members...",
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                        }
                        is GetMembersState.Error -> {

                        }
                        else -> {
                            // Any status other than Loading or Error lands here and draws the
                            // list. The list reads its rows from the screen state, not from the
                            // animated state value.
                            LazyColumn(
                                modifier = Modifier.fillMaxWidth(),
                                state = lazyListState
                            ) {
                                // A null member list is treated as empty, so the list then shows
                                // only the trailing spacer.
                                val loopMembers = chatsScreenState.loopMembers ?: listOf()

                                // The index argument is ignored; each row needs only the member
                                // itself.
                                itemsIndexed(loopMembers) { _, member ->
                                    val user = member.user
                                    // A member without a userId asks for the address of the empty
                                    // string. The returned text is passed to the card as its
                                    // location.
                                    val address = chatViewModel.getAddress(member.userId?.toString() ?: "")
                                    // Selection is matched on the userId string. On a nullable
                                    // value, toString() gives the text "null", so a missing
                                    // timestamp reaches the card as that text.
                                    UserCard(
                                        userName = user?.name ?: "",
                                        photoUrl = user?.photoUrl ?: "",
                                        time = member.sharedLocationUpdatedAt.toString(),
                                        userLocation = address,
                                        batteryLevel = member.batteryPercentage.toString(),
                                        isCharging = member.isCharging.toString(),
                                        isSelected = chatsScreenState.selectedMembersForNewThread.contains(member.userId?.toString()),
                                        onClick = {
                                            chatViewModel.setMemberForNewThread(member.userId?.toString() ?: "")
                                        },
                                    )
                                }

                                // Adds 50 dp after the last card so it can be scrolled above the
                                // centered floating button.
                                item {
                                    Spacer(modifier = Modifier.height(50.dp))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
