/*
 * Lays out the AI chat screen as a message list filling the space above a query text field. Every
 * value shown is read from the current uiState snapshot, and edits go back through
 * viewModel.onTypedQueryChange. Pressing the keyboard's Done action sends the typed query through
 * the view model and then launches scrollListToTopAfterSend in the caller's scope. The trailing
 * icon slot receives the same view model, scope, state and list state.
 */
package com.alnevex.loop.screens.alnevexAi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.alnevex.loop.uiStates.AlnevexAiUiState
import com.alnevex.loop.viewmodels.AlnevexAiViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reading uiState.value inside composition subscribes this function to the State, so it recomposes
 * whenever the view model publishes a new AlnevexAiUiState.
 */
@Composable
internal fun AlnevexAiScreenContent(
    innerPadding: PaddingValues,
    scrollState: LazyListState,
    uiState: State<AlnevexAiUiState>,
    viewModel: AlnevexAiViewModel,
    scope: CoroutineScope
) {
    // Applies the caller's innerPadding once, so the nested column starts inside that padded area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues = innerPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Centers children horizontally; the 0.dp padding adds no spacing.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives the message list all height left after the text field is measured,
            // which keeps the field pinned at the bottom; the typing indicator follows
            // loadingSendQuery.
            AlnevexAiMessages(
                modifier = Modifier.weight(1f),
                list = uiState.value.messagesList,
                showTyping = uiState.value.loadingSendQuery,
                scrollState = scrollState,
                getConvertedTime = viewModel::getDisplayTime
            )
            // onDone reads typedQuery at the moment of the key press and calls sendQueryToAi
            // before launching the scroll coroutine.
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                value = uiState.value.typedQuery,
                onValueChange = viewModel::onTypedQueryChange,
                trailingIcon = { QueryInputSlot(viewModel, scope, uiState, scrollState) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {
                        viewModel.sendQueryToAi(uiState.value.typedQuery)
                        scope.launch { scrollListToTopAfterSend(scrollState) }
                    }
                ),
                shape = RoundedCornerShape(16.dp)
            )
        }
    }
}
