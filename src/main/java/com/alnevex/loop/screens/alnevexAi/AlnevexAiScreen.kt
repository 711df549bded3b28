/*
 * Renders the AI chat screen: a top bar with a title and back icon over content driven by the view
 * model's UI state flow. The screen collects that state with lifecycle awareness, loads messages
 * once a user id is present, and shows a toast then calls resetVariables when a send or save error
 * flag is raised. AlnevexAiMessages sorts the messages newest first into a reversed list, with an
 * optional typing indicator at the bottom. UserChatItem and AiChatItem draw right- and
 * left-aligned bubbles; each toggles on tap to reveal its time, and an AI bubble also reveals its
 * context lines.
 */
package com.alnevex.loop.screens.alnevexAi

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.viewmodels.AlnevexAiViewModel

@Composable
fun AlnevexAiScreen(
    onBack: () -> Unit,
    viewModel: AlnevexAiViewModel
) {
    val context = LocalContext.current
    val scrollState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The State holder is kept as well as the delegated value so the whole holder can be passed to
    // AlnevexAiScreenContent. Collection pauses while the lifecycle is below the started state.
    val uiStateHolder = viewModel.alnevexAiUiState.collectAsStateWithLifecycle()
    val uiState by uiStateHolder

    // Keyed on the user id, this runs once the id is known, not on every recomposition. It runs
    // again only if the id changes or the screen leaves composition and comes back.
    LaunchedEffect(uiState.currentUserId) {
        // An empty id means the user is not yet known, so no load is attempted until the key
        // changes to a real id.
        if (uiState.currentUserId.isNotEmpty()) viewModel.getMessages()
    }

    // Keyed on both flags, the effect restarts whenever either one changes, including when one
    // drops back to false, in which case neither branch does anything.
    LaunchedEffect(uiState.errorSendQuery, uiState.errorSavingMessage) {
        if (uiState.errorSendQuery) {
            Toast.makeText(
                context,
                "Error: Please Try Again",
                Toast.LENGTH_SHORT
            ).show()
            // If both flags are true in the same run, both toasts are shown and resetVariables is
            // called twice, once per branch.
            viewModel.resetVariables()
        }

        if (uiState.errorSavingMessage) {
            Toast.makeText(
                context,
                "Error Saving Data",
                Toast.LENGTH_SHORT
            ).show()
            viewModel.resetVariables()
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { AlnevexAiTitle() },
                navigationIcon = {
                    AlnevexAiBackIcon(onBack = onBack)
                }
            )
        }
    ) { padding ->
        Surface(modifier = Modifier.fillMaxSize()) {
            // Scroll state, state holder, view model and coroutine scope are handed down so the
            // content can read state and act on the list and the model.
            AlnevexAiScreenContent(
                padding,
                scrollState,
                uiStateHolder,
                viewModel,
                scope
            )
        }
    }
}

@Composable
fun AlnevexAiMessages(
    modifier: Modifier,
    list: List<AlnevexAiMessageModel>? = null,
    showTyping: Boolean,
    scrollState: LazyListState,
    getConvertedTime: (Long) -> (String)
) {
    // Reversed layout: the first item (typing indicator, then newest message) sits at the bottom.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = scrollState,
        contentPadding = PaddingValues(16.dp),
        reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        // The typing indicator is added first, so in the reversed layout it sits below the newest
        // message.
        if (showTyping) {
            item { TypingText() }
        }
        // Descending order puts the newest message at index 0, just after the typing indicator,
        // and the reversed layout draws it at the bottom. A null list renders nothing except the
        // typing indicator when showTyping is true. Each message is keyed by its document id, so
        // its state stays with it when items shift.
        list?.sortedWith(TimestampDescendingComparator())?.forEach {
            // LazyColumn requires unique keys, so two messages with the same id would make it
            // throw.
            item(key = it.id) { MessageItem(item = it, getConvertedTime = getConvertedTime) }
        }
    }
}

@Composable
fun UserChatItem(
    modifier: Modifier,
    message: String,
    time: String
) {
    // Plain remember means the expanded state lives only while the item is composed. Scrolling the
    // item out of the list discards it, so the bubble comes back collapsed.
    var isExpanded by remember { mutableStateOf(false) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 52.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // Animating this column's size makes the time label slide in over 300ms instead of popping
        // in when the card is tapped.
        Column(
            modifier = Modifier.animateContentSize(
                animationSpec = tween(
                    durationMillis = 300, easing = LinearOutSlowInEasing
                )
            ),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalAlignment = Alignment.End,
        ) {
            val containerColor = MaterialTheme.colorScheme.primary
            val contentColor = MaterialTheme.colorScheme.onPrimary

            val cardColors = CardDefaults.cardColors(
                containerColor = containerColor,
                contentColor = contentColor
            )
            // Corners run top-start, top-end, bottom-end, bottom-start, so the small 4dp top-end
            // corner forms a tail pointing to the right.
            val cardShape = RoundedCornerShape(20.dp, 4.dp, 20.dp, 20.dp)

            Card(
                onClick = {
                    isExpanded = !isExpanded
                },
                shape = cardShape,
                colors = cardColors
            ) {
                Column(
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    Text(message)
                }
            }
            // The time is shown only after a tap, under the bubble and right-aligned with it.
            if (isExpanded) {
                Text(
                    time,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

@Composable
fun AiChatItem(
    modifier: Modifier,
    message: String,
    contextText: List<String>? = null,
    time: String
) {
    var isExpanded by remember {
        mutableStateOf(false)
    }

    // The chevron turns from 0 to 180 degrees, flipping it to point up while expanded, using the
    // default animation spec.
    val rotateAnimation by animateFloatAsState(
        targetValue = if(isExpanded) 180f else 0f,
        label = ""
    )

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(end = 52.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.animateContentSize(
                animationSpec = tween(
                    durationMillis = 300, easing = LinearOutSlowInEasing
                )
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Loop AI",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.displaySmall
            )
            Spacer(modifier = Modifier.height(6.dp))
            val cardColors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer
            )
            // Here the small 4dp corner is top-start, so the tail points left toward the label
            // above.
            val shape = RoundedCornerShape(4.dp, 20.dp, 20.dp, 20.dp)

            Card(
                onClick = {
                    isExpanded = !isExpanded
                },
                modifier = Modifier.animateContentSize(
                    animationSpec = tween(
                        durationMillis = 300, easing = LinearOutSlowInEasing
                    )
                ),
                shape = shape,
                colors = cardColors
            ) {
                Column(
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 12.dp
                    ),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = message)
                    // Context lines and the time are composed only while expanded. A null or empty
                    // context list leaves just the time label in this section.
                    if (isExpanded) {
                        contextText?.forEach {
                            Text(
                                it,
                                style = MaterialTheme.typography.labelMedium
                            )
                        }
                        Spacer(modifier = Modifier.height(4.dp))
                        // Because this sits inside the expanded branch, it is composed only while
                        // expanded. It plays its enter animation when the branch appears and is
                        // removed together with the branch on collapse.
                        AnimatedVisibility(isExpanded) {
                            TimeLabel(time)
                        }
                    }

                    // The toggle row is always visible, so the user can see the bubble is
                    // expandable. Its label and chevron track isExpanded, and tapping anywhere on
                    // the card flips that state.
                    Row(
                        Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Default.ExpandMore,
                            null,
                            modifier = Modifier.rotate(rotateAnimation),
                            tint = Color.Gray
                        )
                        Text(
                            if(isExpanded) "Show less" else "Show more",
                            color = Color.Gray,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }
        }
    }
}
