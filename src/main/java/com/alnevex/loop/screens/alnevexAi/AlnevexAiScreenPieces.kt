package com.alnevex.loop.screens.alnevexAi

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.alnevex.loop.uiStates.AlnevexAiUiState
import com.alnevex.loop.viewmodels.AlnevexAiViewModel
import kotlinx.coroutines.CoroutineScope

/** The "Loop AI" title of the assistant screen. */
@Composable
internal fun AlnevexAiTitle() {
    ComposableSingletonsAlnevexAiScreenKt.lambda1()
}

/** The back button of the assistant screen. */
@Composable
internal fun AlnevexAiBackIcon(onBack: () -> Unit) {
    AlnevexAiBackButton(onBack).Content()
}

/** "Generating response..." shown below the newest message while the assistant answers. */
@Composable
internal fun LazyItemScope.TypingText() {
    ComposableSingletonsAlnevexAiScreenKt.lambda4(this)
}

/** The time of an AI reply, shown when the reply is expanded. */
@Composable
internal fun AnimatedVisibilityScope.TimeLabel(time: String) {
    with(AiChatItemTimeText(time)) { Content() }
}

/** The send button at the end of the query field. */
@Composable
internal fun QueryInputSlot(
    viewModel: AlnevexAiViewModel,
    scope: CoroutineScope,
    uiState: State<AlnevexAiUiState>,
    scrollState: LazyListState
) {
    AlnevexAiSendButton(viewModel, scope, uiState, scrollState).Content()
}
