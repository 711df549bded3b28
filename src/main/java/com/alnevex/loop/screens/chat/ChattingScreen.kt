/*
 * Shows one chat conversation in Compose, built from the chat view model's UI state, which is
 * collected with lifecycle awareness. The selected thread's messages become MessageWithDate
 * entries, are grouped by date label and shown in a reversed LazyColumn with a sticky header per
 * date. On entry the screen sets the view model's onChattingScreen flag and, in a single
 * coroutine, loads the current user id and then calls startApiCall; on exit it clears the flag.
 * The top bar shows stacked participant photos and the thread name, and the bottom bar hands text
 * input to chattingScreenBody. parseDate turns the date labels back into Dates so the groups can
 * be sorted.
 */
package com.alnevex.loop.screens.chat

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.viewmodels.ChatViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Callers must run on API 26 or higher, and lint enforces this at every call site.
 */
@RequiresApi(Build.VERSION_CODES.O)
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun ChattingScreen(
    navController: NavHostController,
    chatViewModel: ChatViewModel
) {
    val context = LocalContext.current
    // The State holder is kept, not just its value, so chattingScreenBody can be passed the holder
    // and read the current state itself.
    val uiStateHolder = chatViewModel.chatsScreenUiState.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    // The list state is remembered across recompositions. Because the list below uses
    // reverseLayout, index 0 sits at the bottom of the screen.
    val lazyColumnState = rememberLazyListState()

    // A Unit key runs this only when the screen enters composition, not on each recomposition.
    LaunchedEffect(Unit) {
        chatViewModel.onChattingScreen.value = true
    }
    // Leaving the screen clears the flag, which ends startApiCall's polling at its next check.
    DisposableEffect(Unit) {
        onDispose { chatViewModel.onChattingScreen.value = false }
    }

    val selectedThread = uiState.selectedChatThread

    // Messages of the selected thread with sender, time and date label
    val messagesWithDate by remember(selectedThread?.thread) {
        // Keying remember on the thread list rebuilds the derived state whenever a new list
        // arrives. The entries keep the thread's order. A missing chatType becomes an empty
        // string, which matches no branch of the when below, so that message takes up a row but
        // draws nothing. A missing sender id also becomes an empty string.
        derivedStateOf {
            uiState.selectedChatThread
                ?.thread
                ?.map { message ->
                    MessageWithDate(
                        chatType = message.chatType ?: "",
                        senderName = message.userId?.name?.toString() ?: "Unknown",
                        senderId = message.userId?.id?.toString() ?: "",
                        message = message,
                        time = chatViewModel.formatTime(message.createdAt.toString()),
                        dateString = chatViewModel.formatMessageDate(
                            message.createdAt.toString()
                        )
                    )
                }
        }
    }

    // groupBy keeps labels in first-seen order and keeps each group's messages in thread order.
    // Kotlin's descending sort puts null keys last, so labels that parseDate cannot read end up at
    // the top of the reversed list. For example, labels Today, Yesterday and a month-day label
    // give the list order Today, Yesterday, month-day, so Today is drawn at the bottom.
    val groupedMessages by remember(messagesWithDate) {
        derivedStateOf {
            messagesWithDate
                ?.groupBy { it.dateString }
                ?.toList()
                ?.sortedByDescending { (date, _) -> parseDate(date) }
        }
    }

    // Both calls run in order inside one coroutine. If the screen leaves composition first, the
    // coroutine is cancelled.
    LaunchedEffect(Unit) {
        chatViewModel.getCurrentUserId_2()

        chatViewModel.startApiCall()
    }

    // The header shows the photos of the thread's first three participants.
    Scaffold(
        topBar = {TopAppBar(
            title = {
                val photoUrls = uiState.selectedChatUSerImages ?: emptyList()
                Row(
                    modifier = Modifier
                        .padding(
                            start = 10.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // A null image list was already turned into an empty one above. In that case
                    // no photo stack is drawn and the title text starts at the Row's left edge.
                    if(photoUrls.isNotEmpty()){
                        UserImagesStacked(photoUrls = photoUrls)
                    }
                    Column(
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                    ) {
                        Text(
                            text = uiState.selectedChatThread?.name ?: "",
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(
                            text = "Tap here for group info",
                            modifier = Modifier
                                .alpha(0.7f),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            },
            navigationIcon = {
                IconButton(
                    onClick = {
                        chatViewModel.selectChatThread(null)
                        navController.popBackStack()
                    }
                ) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = "Back",
                        modifier = Modifier.size(22.dp)
                    )
                }
            },
            actions = {
                IconButton(
                    onClick = { /* TODO */ }
                ) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "Options",
                        modifier = Modifier.size(22.dp)
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.primary,
                navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                titleContentColor = MaterialTheme.colorScheme.onPrimary,
                actionIconContentColor = MaterialTheme.colorScheme.onPrimary
            )
        )
    },
        bottomBar = {
            // The message field and send button.
            val focusManager = LocalFocusManager.current
            Surface(tonalElevation = 3.dp) {
                // The focus manager comes from the bottom bar's composition, so chattingScreenBody
                // can clear focus after it sends a message.
                chattingScreenBody(uiStateHolder, chatViewModel, focusManager)
            }
        }
    ) { innerPaddingValue ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddingValue),
            color = MaterialTheme.colorScheme.surfaceContainer
        ) {
            // With reverseLayout, the first item emitted is drawn at the bottom and the list opens
            // scrolled to it. Each date header is emitted before its group's messages, so it sits
            // below them on screen.
            LazyColumn(
                state = lazyColumnState,
                verticalArrangement = Arrangement.spacedBy(0.dp),
                reverseLayout = true
            ) {
                // LazyColumn keys must be unique. groupBy yields exactly one group per label, so
                // using the label as the key keeps the headers distinct.
                groupedMessages?.forEach { (dateHeader, messagesForDate) ->
                    stickyHeader(key = dateHeader) {
                        // Date header
                        Box(

                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Surface(
                                shape = RoundedCornerShape(16.dp),
                                color = MaterialTheme.colorScheme.inversePrimary.copy(alpha = 0.8f),
                                tonalElevation = 1.dp
                            ) {
                                Text(
                                    text = dateHeader,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = Color.Black,
                                    modifier = Modifier.padding(
                                        horizontal = 16.dp,
                                        vertical = 8.dp
                                    )
                                )
                            }
                        }
                    }

                    // The items have no keys, so rows are matched by position when the thread
                    // changes.
                    items(items = messagesForDate) { messageWithDate ->
                        when (messageWithDate.chatType) {
                            "chat_message" -> {
                                // indexOf checks with equals and returns the first match. This
                                // means each row does a linear search of its group, and two equal
                                // entries would both get the first one's index.
                                val index = messagesForDate.indexOf(messageWithDate)
                                // The previous entry in the group is the one drawn just below this
                                // row. For example, with the group [A by u1, B by u1, C by u2],
                                // only B has isSameSender set to true.
                                val isSameSender = index > 0 &&
                                        messagesForDate[index - 1].senderId == messageWithDate.senderId

                                ChatMessageCard(
                                    msg = messageWithDate.message.message.toString(),
                                    sentTime = messageWithDate.time,
                                    isCurrentUserMessage = messageWithDate.senderId == chatViewModel.currentUserId.value,
                                    isSameSender = isSameSender,
                                )
                            }

                            "user_added",
                            "user_removed",
                            "user_promoted",
                            "chat_added",
                            "call_started", "call_ended" -> {
                                // Membership, chat-creation and call events are shown as a
                                // full-width card containing the event text, with no sender or
                                // time.
                                Card(
                                    colors = CardDefaults.cardColors(
                                        containerColor = MaterialTheme.colorScheme.primary
                                    )
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth(),
                                    ) {
                                        Text(
                                            text = messageWithDate.message.message ?: "",
                                            modifier = Modifier.padding(
                                                start = 10.dp,
                                                top = 5.dp,
                                                bottom = 5.dp
                                            ),
                                            color = MaterialTheme.colorScheme.onPrimary,
                                        )
                                    }
                                }
                            }

                            "poll_message" -> {
                                // The vote time is taken from the first option the sender voted
                                // for. If no option holds the sender's vote, null.toString()
                                // passes the text "null" to formatTime, which hands it back, and
                                // the card shows no vote time. Missing vote counts and voter ids
                                // become 0.
                                PollMessageCard(
                                    voterName = messageWithDate.message.userId?.name,
                                    votedAt = chatViewModel.formatTime(
                                        messageWithDate.message.pollData?.pollOptions?.find {
                                            // The voter id is turned into text so it can be
                                            // compared with the sender's id, which is compared as
                                            // a string here.
                                            it.voters?.any { voter ->
                                                voter.userId.toString() == messageWithDate.message.userId?.id
                                            } == true
                                        }?.votedAt.toString()
                                    ),
                                    question = messageWithDate.message.pollData?.question ?: "",
                                    allowMultipleSelection = messageWithDate.message.pollData?.allowMultipleSelection
                                        ?: false,
                                    options = messageWithDate.message.pollData?.pollOptions?.map { i ->
                                        PollOption(
                                            text = i.text ?: "",
                                            votes = i.votes ?: 0,
                                            voters = i.voters?.map { voter ->
                                                voter.userId ?: 0
                                            } ?: emptyList()
                                        )
                                    } ?: emptyList(),
                                    currentUserId = chatViewModel.currentUserId.value,
                                    onVote = { optionIndoex ->
                                        chatViewModel.sendPollVotes(
                                            chatId = messageWithDate.message.chatId,
                                            messageId = messageWithDate.message.pollData?.messageId.toString(),
                                            optionIndex = optionIndoex,
                                            parentWsKey = messageWithDate.message.parentWsKey
                                        )
                                    },
                                    isCurrentUserMessage = messageWithDate.message.userId?.id == chatViewModel.currentUserId.value,
                                    senderName = messageWithDate.message.userId?.name,
                                    chatTime = chatViewModel.formatTime(messageWithDate.message.createdAt.toString())
                                )
                            }

                            "chat_read" -> {

                            }
                        }
                    }

                }
            }
        }
    }
}

/**
 * Reads a date label back into a Date, and returns null when the label cannot be read. Today maps
 * to the current instant, and Yesterday maps to the same clock time one day earlier. Any other
 * label is read as month name, day, comma and year. A label with no comma has the current year
 * appended first, so a month-day label becomes month-day plus the current year before it is
 * parsed. Month names are read in the device's default locale.
 */
fun parseDate(dateString: String): Date? {
    // Map "Today" and "Yesterday" to proper Date objects
    return when (dateString) {
        "Today" -> Calendar.getInstance().time
        "Yesterday" -> Calendar.getInstance().apply {
            // Calendar.add rolls back across month and year boundaries, so the first day of a
            // month gives the last day of the previous month.
            add(Calendar.DAY_OF_YEAR, -1)
        }.time

        else -> {
            // SimpleDateFormat.parse throws when the text has no readable date at its start. The
            // catch turns that into null, and the sort above then places that group last.
            try {
                // Try full format first (e.g., "March 1, 2025")
                if (dateString.contains(",")) {
                    // A new formatter is created on each call, so no formatter instance is shared
                    // between callers.
                    SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).parse(dateString)
                } else {
                    // Handle dates without year (e.g., "March 1")
                    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                    SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).parse("$dateString, $currentYear")
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}

/**
 * Draws every URL in the list as a 35dp circular photo. Each photo sits in its own 10dp-padded
 * Column, and all of them are aligned to the top-left corner of a single Box, so they overlap. The
 * Box as a whole is also clipped to a circle. Coil loads each image with a crossfade and shows the
 * avatar_1 drawable while loading and on error. ContentScale.Crop fills the circle without
 * stretching the image.
 */
@Composable
fun UserImagesStacked(photoUrls: List<String>) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .clip(CircleShape),
        contentAlignment = Alignment.TopStart
    ) {
        photoUrls.forEachIndexed { index, url ->
            Column(
                modifier = Modifier
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The request is built from the composition's context, and only the URL and
                // crossfade are set on it.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(url)
                        .crossfade(true)
                        .build(),
                    contentDescription = "user_profile_picture",
                    modifier = Modifier
                        .size(35.dp)
                        .offset(x = if (index != 0) if (index == 1) 8.dp else 12.dp else 0.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.avatar_1),
                    error = painterResource(R.drawable.avatar_1),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }

}
