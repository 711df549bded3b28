/*
 * Draws the chats screen: a top bar with back and new-message actions, a fixed card for the AI
 * assistant, then a body chosen by the view model's chat-thread state, and an upgrade button shown
 * only while the user is not premium. ChatsScreen collects chatsScreenUiState and asks the view
 * model to load threads once, when the screen first composes. The body shows a spinner, the thread
 * list, an error line or an empty message, depending on that state. ChatThreadsList builds a
 * ChatCard for each ChatThread and passes thread ids back up for opening and deleting, which
 * ChatsScreen forwards to the same ChatViewModel.
 */
package com.alnevex.loop.screens.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.components.ChatCard
import com.alnevex.loop.data.responsemodels.ChatThread
import com.alnevex.loop.encryption.decryptMessage
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.ChatThreadsDataState
import com.alnevex.loop.viewmodels.ChatViewModel
import java.util.Locale

/**
 * The premium flag arrives as a State rather than a plain Boolean, so reading its value inside
 * AnimatedVisibility makes only that part react when membership changes.
 */
@Composable
fun ChatsScreen(
    navController: NavHostController,
    chatViewModel: ChatViewModel,
    isLoopPremium: State<Boolean>
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state the view model emits recomposes the body below.
    val uiState by chatViewModel.chatsScreenUiState.collectAsStateWithLifecycle()

    // With the Unit key, this effect runs once each time ChatsScreen enters composition, not on
    // every recomposition. Leaving the screen and coming back runs it again and reloads the
    // threads.
    LaunchedEffect(Unit) {
        chatViewModel.getChatThreads()
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(

                title = {
                    Text(
                        "Chats",
                        style = MaterialTheme.typography.headlineMedium,
                        fontWeight = FontWeight.Bold,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = {
                        navController.popBackStack()
                    }) {
                        Icon(
                            Icons.Default.ArrowBackIosNew,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary,
                            modifier = Modifier
                                .size(22.dp)
                        )
                    }
                },
                actions = {
                    TextButton(onClick = {
                        navController.navigate(NestedScreen.MainScreen.NewMessage.route)
                    }) {
                        // The icon and the label sit side by side with a 10dp gap, and the whole
                        // row acts as one tap target for the new-message route.
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // Modifier order matters here: the clip comes first, so the background
                            // that follows is drawn as a 20dp circle, and the last 3dp of padding
                            // insets the glyph to 14dp inside that circle.
                            Icon(
                                Icons.Default.Edit,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.primary,
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .size(20.dp)
                                    .background(MaterialTheme.colorScheme.onSurfaceVariant)
                                    .padding(3.dp)
                            )
                            Text(
                                "LoopAI",
                                style = MaterialTheme.typography.titleLarge,
                                color = MaterialTheme.colorScheme.primary,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            )
        },
        modifier = Modifier.fillMaxSize()
    ) { innerPadding ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // The Surface paints the theme's surface colour behind the whole body, so every state
            // below is drawn on the same background.
            Surface(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    // The AI card is placed before the state switch, so it stays visible in every
                    // state, including loading and error.
                    GeminiChatCard(onClick = {
                        navController.navigate(NestedScreen.MainScreen.AlnevexAiScreen.route)
                    })
                    // Binding the state to threadsState lets the Success branch read chatThreads
                    // through a smart cast.
                    when (val threadsState = uiState.chatThreadsDataState) {
                        is ChatThreadsDataState.Loading -> {
                            // Inside the parent Column, this fills only the height left below the
                            // AI card, so the spinner is centred in that remaining space.
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                CircularProgressIndicator(
                                    color = MaterialTheme.colorScheme.primary
                                )
                            }
                        }

                        is ChatThreadsDataState.Success -> {
                            // The tapped thread is set as active on the view model before
                            // navigating, because the chatting route carries no thread id of its
                            // own.
                            ChatThreadsList(
                                list = threadsState.chatThreads,
                                onClick = { newThreadId ->
                                    chatViewModel.updateActiveThread(newThreadId)
                                    navController.navigate(NestedScreen.MainScreen.ChattingScreen.route)
                                },
                                onDelete = {
                                    chatViewModel.deleteThread(it)
                                }
                            )
                        }

                        is ChatThreadsDataState.Error -> {
                            // Error and Idle use the same padding. Error centres its content
                            // vertically, while Idle keeps its message at the top.
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 0.dp, vertical = 30.dp)
                                    .fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                Text(
                                    text = "An unexpected error occurred",
                                    style = MaterialTheme.typography.titleLarge,
                                )
                            }
                        }

                        is ChatThreadsDataState.Idle -> {
                            Column(
                                modifier = Modifier
                                    .padding(horizontal = 0.dp, vertical = 30.dp)
                                    .fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Top
                            ) {
                                Text("No Chats Available.")
                            }
                        }
                    }
                }
            }
            // When the premium flag becomes true, the upgrade button animates out. When it becomes
            // false, the button animates back in.
            AnimatedVisibility(!isLoopPremium.value) {
                FloatingActionButton(
                    onClick = {
                        navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route)
                    },
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.BottomEnd),
                    containerColor = MaterialTheme.colorScheme.secondary,
                    contentColor = MaterialTheme.colorScheme.error,
                    elevation = FloatingActionButtonDefaults.elevation(
                        defaultElevation = 5.dp,
                        pressedElevation = 10.dp
                    ),
                    shape = FloatingActionButtonDefaults.smallShape
                ) {
                    Row(Modifier.padding(horizontal = 26.dp, vertical = 5.dp)) {
                        Icon(
                            Icons.Default.WorkspacePremium,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onTertiaryContainer,
                            modifier = Modifier.padding(horizontal = 3.dp, vertical = 4.dp)
                        )
                        Text(
                            "Get unlimited AI chats",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = 10.dp),
                            color = MaterialTheme.colorScheme.onTertiaryContainer
                        )
                    }
                }
            }
        }
    }
}

/**
 * The list is nullable, and a null list gets its own fallback text instead of being treated as an
 * empty list. An empty, non-null list draws an empty column.
 */
@Composable
fun ChatThreadsList(
    list: List<ChatThread>?,
    onClick: (String) -> Unit,
    onDelete: (String) -> Unit
) {
    // A null list shows the same text as the Idle state, but here it is centred horizontally.
    if (list != null) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The loop walks by index rather than by element, because the first thread gets its
            // title in a different way from the rest.
            for (index in list.indices) {
                val item = list[index]
                var name = ""
                // Only the first thread shows its own name. A null name becomes the text "null"
                // through toString. Every later thread is titled by its participants instead.
                if (index == 0) {
                    name = item.name.toString()
                } else {
                    // If the participants list is null, the name stays empty, and an empty list
                    // also gives an empty name.
                    if (item.participants != null) {
                        // Each participant name has its first character title-cased in the default
                        // locale, and the names are joined with ", ". For example, names "ab" and
                        // "Cd" give "Ab, Cd". A null participant name becomes "null", because
                        // toString runs after the safe call.
                        name = item.participants!!.joinToString(", ") { participant ->
                            participant.name
                                ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                                .toString()
                        }
                    }
                }
                // A thread without a logo passes an empty string as the photo URL.
                val loopLogo = item.loopLogo ?: ""
                // Only the newest entry of the thread is shown, so a thread with no messages shows
                // an empty preview.
                var lastMessage = ""
                if (item.thread.isNotEmpty()) {
                    // The message is turned into a string before decryption, so a null message
                    // reaches decryptMessage as "null". The decrypted result is turned into a
                    // string as well.
                    lastMessage =
                        decryptMessage(item.thread.last().message.toString()).toString()
                }

                // Each card captures its own item, so a tap or delete reports that thread's id. A
                // null id is reported as the string "null".
                ChatCard(
                    name = name,
                    photoUrl = loopLogo,
                    message = lastMessage,
                    onClick = {
                        onClick(item.id.toString())
                    },
                    onDelete = {
                        onDelete(item.id.toString())
                    }
                )
            }
        }
    } else {
        // This path is reached only when the list is null. Its 30dp vertical padding matches the
        // padding of the Idle state.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("No Chats Available.")
        }
    }

}

/**
 * The AI entry is a fixed row that takes no data and reports only taps to its caller.
 */
@Composable
fun GeminiChatCard(onClick: () -> Unit) {
    // The click modifier sits on the outer Column, so the row and the divider below it form a
    // single tap target.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the chevron to the far end, while the text group stays at the start.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight gives this group all the width left over after the chevron, so a long
            // subtitle wraps instead of pushing the chevron out of the row.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Crop scale fills the full 52dp box before the circle clip, so the avatar
                // shows no empty bands.
                Image(
                    painter = painterResource(R.drawable.chatbot_icon),
                    contentDescription = "chatbot icon",
                    modifier = Modifier
                        .size(52.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                // The title and the subtitle stack with a 3dp gap, and the row centres the pair
                // against the 52dp image.
                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    Text(
                        "Loop AI",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        "Chat with AI powered personal assistant",
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }

            Icon(
                Icons.Default.ChevronRight,
                contentDescription = ""
            )
        }
        // The full-width divider separates the AI entry from the thread list or state message
        // drawn below it.
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
    }
}
