/*
 * Draws the 56dp send button that appears inside the input row's AnimatedContent. The icon inside
 * follows the createChatState passed in by the animation. The enabled flag, by contrast, is read
 * from the current uiState. A click starts chat creation and then clears focus.
 */
package com.alnevex.loop.screens.chat

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.uiStates.ChatsScreenUiState
import com.alnevex.loop.uiStates.CreateChatState
import com.alnevex.loop.viewmodels.ChatViewModel

/**
 * Animated content of the send button, keyed on the chat creation state.
 * The button is enabled only while there is typed text.
 */
internal class ChattingScreenStateContent(
    private val uiState: State<ChatsScreenUiState>,
    private val chatViewModel: ChatViewModel,
    private val focusManager: FocusManager,
) {

    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        createChatState: CreateChatState,
    ) {
        val modifier = Modifier.size(56.dp)
        // typedChat is read from uiState rather than from the animation's target state, so both
        // the outgoing and incoming copies share the current enabled flag.
        val enabled = uiState.value.typedChat.isNotNullOrEmpty()
        // These are the same two steps as the keyboard Send action in ChattingInputRow, so both
        // ways of sending behave alike.
        val onClick = {
            chatViewModel.createChat()
            focusManager.clearFocus()
        }
        FilledTonalIconButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            content = { ChattingScreenIconContent(createChatState, uiState)() },
        )
    }
}
