/*
 * Draws a chat screen as a column: a lazy list of date-grouped messages takes all height left over
 * above a raised surface that holds the chattingScreenBody content. Groups are read from the
 * groupedMessages State on each recomposition, and a null value draws an empty list. Because the
 * list uses reverseLayout, the first group is drawn at the bottom, and items within a group run
 * upward.
 */
package com.alnevex.loop.screens.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.alnevex.loop.uiStates.ChatsScreenUiState
import com.alnevex.loop.viewmodels.ChatViewModel

internal class ChattingScreenContent(
    private val lazyColumnState: LazyListState,
    private val groupedMessages: State<List<Pair<String, List<MessageWithDate>>>?>,
    private val chatViewModel: ChatViewModel,
    private val uiState: State<ChatsScreenUiState>,
) {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun Content() {
        // The status and navigation bar paddings keep both the list and the surface clear of the
        // system bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // With reverseLayout, index 0 is drawn at the bottom, so the list opens at the first
            // item of the first group; weight(1f) lets the surface below keep its natural height.
            LazyColumn(
                state = lazyColumnState,
                reverseLayout = true,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The layout is reversed, so each date header is emitted after its messages to appear above them.
                groupedMessages.value?.forEach { (date, messages) ->
                    val reversedMessages = messages.asReversed()
                    // For messages [a, b, c], index 0 gets c, which is drawn lowest, so a ends up
                    // at the top of its group under its header.
                    items(reversedMessages.size, itemContent = chattingMessageItem(reversedMessages, chatViewModel))
                    stickyHeader(content = chattingDateHeader(date))
                }
            }

            // The focus manager is read here in composable scope and handed to chattingScreenBody.
            val focusManager = LocalFocusManager.current
            Surface(
                tonalElevation = 3.dp,
            ) {
                chattingScreenBody(uiState, chatViewModel, focusManager)
            }
        }
    }
}
