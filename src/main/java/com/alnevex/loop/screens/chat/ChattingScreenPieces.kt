package com.alnevex.loop.screens.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnevex.loop.encryption.decryptMessage
import com.alnevex.loop.uiStates.ChatsScreenUiState
import com.alnevex.loop.uiStates.CreateChatState
import com.alnevex.loop.viewmodels.ChatViewModel

/**
 * One chat message bubble: the current user's on the right in the primary colour, everyone else's
 * on the left. msg is the text as stored (encrypted) and is decrypted here. A message following
 * one from the same sender sits closer to it.
 */
@Composable
fun ChatMessageCard(
    msg: String,
    sentTime: String,
    isCurrentUserMessage: Boolean,
    isSameSender: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 12.dp,
                end = 12.dp,
                top = if (isSameSender) 2.dp else 8.dp,
                bottom = 2.dp
            ),
        horizontalAlignment = if (isCurrentUserMessage) Alignment.End else Alignment.Start
    ) {
        Surface(
            shape = if (isCurrentUserMessage) RoundedCornerShape(16.dp, 4.dp, 16.dp, 16.dp)
            else RoundedCornerShape(4.dp, 16.dp, 16.dp, 16.dp),
            color = if (isCurrentUserMessage) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.surface,
            modifier = Modifier.widthIn(max = 280.dp)
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = decryptMessage(msg),
                    color = if (isCurrentUserMessage) MaterialTheme.colorScheme.onPrimary
                    else MaterialTheme.colorScheme.onSurface
                )
                Text(
                    text = sentTime,
                    fontSize = 10.sp,
                    color = if (isCurrentUserMessage) MaterialTheme.colorScheme.onPrimary
                    else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/** One answer of a poll as the card shows it: its text, vote count and voters' user ids. */
data class PollOption(
    val text: String,
    val votes: Int,
    val voters: List<Int>,
)

/**
 * A poll in the message list, placed like a chat bubble. Each option shows its vote count and is
 * marked when the current user is among its voters; tapping it calls onVote with its index. With
 * allowMultipleSelection the options are check boxes, otherwise radio buttons. The sender's own
 * vote time is shown when the sender has voted (votedAt is then not the text "null").
 */
@Composable
fun PollMessageCard(
    voterName: String?,
    votedAt: String,
    question: String,
    allowMultipleSelection: Boolean,
    options: List<PollOption>,
    currentUserId: String,
    onVote: (Int) -> Unit,
    isCurrentUserMessage: Boolean,
    senderName: String?,
    chatTime: String,
) {
    val textColor = if (isCurrentUserMessage) MaterialTheme.colorScheme.onPrimary
    else MaterialTheme.colorScheme.onSurface
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 2.dp),
        horizontalAlignment = if (isCurrentUserMessage) Alignment.End else Alignment.Start
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = if (isCurrentUserMessage) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.surface,
            modifier = Modifier.widthIn(max = 280.dp)
        ) {
            Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
                Text(text = senderName ?: "", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = textColor)
                Text(text = question, fontWeight = FontWeight.SemiBold, color = textColor)
                options.forEachIndexed { index, option ->
                    val selected = currentUserId.toIntOrNull() in option.voters
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = selected,
                                onClick = { onVote(index) },
                                role = if (allowMultipleSelection) Role.Checkbox else Role.RadioButton
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (allowMultipleSelection) Checkbox(checked = selected, onCheckedChange = null)
                        else RadioButton(selected = selected, onClick = null)
                        Text(text = option.text, color = textColor, modifier = Modifier.weight(1f).padding(start = 8.dp))
                        Text(text = option.votes.toString(), color = textColor)
                    }
                }
                if (votedAt != "null") {
                    Text(text = "${voterName ?: ""} voted at $votedAt", fontSize = 10.sp, color = textColor)
                }
                Text(text = chatTime, fontSize = 10.sp, color = textColor, modifier = Modifier.align(Alignment.End))
            }
        }
    }
}

/** Placeholder text of the message field. */
@Composable
fun ChattingInputPlaceholder() {
    Text("Type a message")
}

/**
 * Trailing icon of the message field: clears the typed text; shows nothing while the field is
 * empty.
 */
internal class ChattingScreenTrailingIcon(
    private val uiState: State<ChatsScreenUiState>,
    private val chatViewModel: ChatViewModel,
) {
    @Composable
    operator fun invoke() {
        if (uiState.value.typedChat.isNotEmpty()) {
            IconButton(onClick = { chatViewModel.setTypedChat("") }) {
                Icon(Icons.Default.Clear, contentDescription = "Clear")
            }
        }
    }
}

/**
 * Content of the send button: a spinner while the message is being sent, else the send icon.
 */
internal class ChattingScreenIconContent(
    private val createChatState: CreateChatState,
    private val uiState: State<ChatsScreenUiState>,
) {
    @Composable
    operator fun invoke() {
        if (createChatState is CreateChatState.Loading) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
        } else {
            Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send")
        }
    }
}

/** Formats a message's created_at for its bubble. */
class ChattingScreenMessageAction(
    private val chatViewModel: ChatViewModel,
    private val message: MessageWithDate,
) : (String) -> String {
    override fun invoke(createdAt: String): String = chatViewModel.formatTime(createdAt)
}

/** Turns a stored (encrypted) message into its text. */
object ChattingScreenMessageAction2 : (String) -> String {
    override fun invoke(message: String): String = decryptMessage(message)
}

/** Item content of the message list: item index of items. */
internal fun chattingMessageItem(
    items: List<MessageWithDate>,
    chatViewModel: ChatViewModel,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    ChatMessageItemContent(items, chatViewModel)(this, index)
}

/** Sticky date label above a day's messages. */
internal fun chattingDateHeader(date: String): @Composable LazyItemScope.() -> Unit = {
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
                text = date,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                color = Color.Black,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
    }
}

/** The message field and send button under the message list. */
@Composable
internal fun chattingScreenBody(
    uiState: State<ChatsScreenUiState>,
    chatViewModel: ChatViewModel,
    focusManager: FocusManager,
) {
    ChattingInputRow(uiState, chatViewModel, focusManager)()
}
