/*
 * Sends the typed query to the view model and then scrolls the message list to its top. On click,
 * the button reads the query from the shared UI state and passes it to sendQueryToAi. It then
 * starts the scroll in the caller's coroutine scope, because animateScrollToItem suspends and
 * onClick is not a suspend function.
 */
package com.alnevex.loop.screens.alnevexAi

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnevex.loop.uiStates.AlnevexAiUiState
import com.alnevex.loop.viewmodels.AlnevexAiViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AlnevexAiSendButton(
    private val viewModel: AlnevexAiViewModel,
    private val scope: CoroutineScope,
    private val uiState: State<AlnevexAiUiState>,
    private val scrollState: LazyListState
) {

    @Composable
    fun Content() {
        // State is read through .value inside onClick, so a click sends whatever query is current
        // at that moment, not the text present when the button was composed.
        FilledIconButton(
            onClick = {
                viewModel.sendQueryToAi(query = uiState.value.typedQuery)
                scope.launch {
                    scrollListToTopAfterSend(scrollState)
                }
            },
            modifier = Modifier
                .padding(horizontal = 4.dp, vertical = 2.dp),
            content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
            }
        )
    }
}
