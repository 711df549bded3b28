/*
 * Lays out the chat composer as one row: a single-line text field bound to typedChat, followed by
 * a send button that cross-fades when createChatState changes. Each keystroke goes to the view
 * model through setTypedChat, and the field shows only the value that comes back through uiState.
 * The keyboard's Send action and the button both call createChat and then clear focus. The same
 * State, view model and FocusManager are passed down to the trailing icon and the button content.
 */
package com.alnevex.loop.screens.chat

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.alnevex.loop.uiStates.ChatsScreenUiState
import com.alnevex.loop.viewmodels.ChatViewModel

/**
 * The text input row of the chatting screen: the message field and the animated send button.
 */
internal class ChattingInputRow(
    private val uiState: State<ChatsScreenUiState>,
    private val chatViewModel: ChatViewModel,
    private val focusManager: FocusManager,
) {

    /**
     * Reading uiState.value here subscribes the row to state changes, so it recomposes on every
     * typed character and every createChatState change.
     */
    @Composable
    operator fun invoke() {
        val rowModifier = Modifier.padding(16.dp)
        val arrangement = Arrangement.spacedBy(4.dp)
        val alignment = Alignment.CenterVertically
        Row(
            modifier = rowModifier,
            horizontalArrangement = arrangement,
            verticalAlignment = alignment,
        ) {
            // fillMaxWidth followed by weight(1f) gives the field the row's leftover width beside
            // the fixed 56dp button. Its 56dp height matches the button, so the row stays level.
            OutlinedTextField(
                value = uiState.value.typedChat,
                onValueChange = { chatViewModel.setTypedChat(it) },
                modifier = Modifier.fillMaxWidth().weight(1f).height(56.dp),
                placeholder = { ChattingInputPlaceholder() },
                trailingIcon = { ChattingScreenTrailingIcon(uiState, chatViewModel)() },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                // The keyboard send action behaves like the send button.
                keyboardActions = KeyboardActions(onSend = {
                    chatViewModel.createChat()
                    focusManager.clearFocus()
                }),
                singleLine = true,
                shape = RoundedCornerShape(45),
                colors = TextFieldDefaults.colors(),
            )
            // When createChatState changes, the old button fades out while the new one fades in,
            // both over 300 ms at the same time. Each animating copy receives its own targetState,
            // so the outgoing copy keeps showing the state it had rather than the current one.
            AnimatedContent(
                targetState = uiState.value.createChatState,
                transitionSpec = { fadeIn(tween(300)) togetherWith fadeOut(tween(300)) },
                contentAlignment = Alignment.Center,
            ) { targetState ->
                ChattingScreenStateContent(uiState, chatViewModel, focusManager)(this, targetState)
            }
        }
    }
}
