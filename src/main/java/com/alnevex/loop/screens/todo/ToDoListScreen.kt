package com.alnevex.loop.screens.todo

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.todoComponents.TodoScreenFAB
import com.alnevex.loop.data.responsemodels.TodoDataStandard
import com.alnevex.loop.viewmodels.ToDoViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onCreateTodo is reached only through the floating button, while onEditTodo is passed unchanged
 * to the content composable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TodoListScreen(
    toDoViewModel: ToDoViewModel,
    onCreateTodo: () -> Unit,
    onEditTodo: (TodoDataStandard) -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // this screen and restarts the effect below when the loading flag changes.
    val uiState by toDoViewModel.todoUiState.collectAsStateWithLifecycle()

    val lazyColumnState = rememberLazyListState()
    // -1 means the automatic scroll has not happened yet. Once it is set, later reloads do not
    // move the list again. Because this uses remember, the value is lost when the screen leaves
    // composition, so coming back scrolls again.
    var todaySectionIndex by remember { mutableStateOf(-1) }

    // The effect restarts each time loadingTodayTodos flips, but it only does work on the change
    // to false, after loading ends.
    LaunchedEffect(uiState.loadingTodayTodos) {
        if (!uiState.loadingTodayTodos) {
            // If the loading flag changes again during this 100 ms pause, this run is cancelled
            // and a new one starts, so only the latest settled state is used.
            delay(100)
            // It needs a loaded today list and no earlier scroll. A null list leaves the index at
            // -1, so a later successful load can still scroll.
            if (uiState.todayTodoList != null && todaySectionIndex == -1) {
                var sectionIndex = 0

                // One header item per past section plus its entries
                uiState.todayTodoList?.pastList?.forEach { pastTodoList ->
                    sectionIndex += 1
                    // For example, two past sections with 3 and 2 entries give 1 + 3 + 1 + 2 = 7,
                    // so index 7 is the first item after all past-section items. With no past
                    // sections, or a null pastList, the index stays 0.
                    sectionIndex += pastTodoList.dataList.size
                }

                // This is set before the scroll starts, so a restart of the effect finds the index
                // already taken and does not scroll twice.
                todaySectionIndex = sectionIndex

                // The animation runs in the composition's remembered scope, not the effect's
                // scope. A later restart of the effect does not cancel a scroll that is still
                // running.
                coroutineScope.launch {
                    lazyColumnState.animateScrollToItem(sectionIndex)
                }
            }
        }
    }

    Brush.verticalGradient(
        listOf(
            MaterialTheme.colorScheme.surface,
            MaterialTheme.colorScheme.primary.copy(alpha = 0.09f),
            MaterialTheme.colorScheme.primary.copy(alpha = 0.09f),
            MaterialTheme.colorScheme.primary.copy(alpha = 0.09f)
        )
    )

    Brush.verticalGradient(
        listOf(
            MaterialTheme.colorScheme.surface,
            MaterialTheme.colorScheme.surface
        )
    )
    val darkTheme = isSystemInDarkTheme()

    // The refresh state is remembered here and handed down so that it survives recompositions of
    // the content.
    val refreshState = rememberPullToRefreshState()

    // FOR DIALOG
    val openDeleteDialog = remember { mutableStateOf(false) }

    Scaffold(
        floatingActionButton = {
            TodoScreenFAB(onCreateTodo = { onCreateTodo() })
        },
    ) { innerPadding ->
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // uiState is wrapped with rememberUpdatedState, so the content gets a State object
            // that always holds the newest collected value.
            TodoListScreenContent(
                innerPadding = innerPadding,
                refreshState = refreshState,
                uiState = rememberUpdatedState(uiState),
                toDoViewModel = toDoViewModel,
                lazyColumnState = lazyColumnState,
                openDeleteDialog = openDeleteDialog,
                context = context,
                onEditTodo = onEditTodo
            )
        }
    }
}

/**
 * Renders one to-do from plain strings and a mark flag. The card keeps no copy of the marked
 * state, so its look changes only when the caller passes a new isMarked. When onMarkTodo is null,
 * the toggle does nothing.
 */
@Composable
fun TodoListCard(
    todoName: String,
    photoUrl: String,
    time: String,
    repeat: String,
    location: String,
    isMarked: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onMarkTodo: (() -> Unit)? = null
) {
    var checked by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val context = LocalContext.current
            // The request crossfades the loaded photo in. The same bundled avatar is shown while
            // loading and when the URL fails, and the image is cropped into a 42 dp circle.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(photoUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = "user_profile_picture",
                modifier = Modifier
                    .size(42.dp)
                    .clip(CircleShape),
                placeholder = painterResource(R.drawable.avatar_1),
                error = painterResource(R.drawable.avatar_1),
                contentScale = ContentScale.Crop
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        // Tapping anywhere on the card that is not one of the buttons calls onClick.
        OutlinedCard(
            onClick = { onClick() },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = if (isSystemInDarkTheme()) 3.dp else 0.dp)
        ) {
            // SpaceBetween puts the text column at the start and the button column at the far end.
            // The start padding only adds space on the text side.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // time and repeat are shown exactly as given. Any formatting must be done
                        // by the caller.
                        Text(
                            text = time,
                            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.9f),
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyMedium
                        )

                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(3.dp)
                        ) {
                            Icon(
                                imageVector = Icons.Default.Repeat,
                                contentDescription = "frequency",
                                modifier = Modifier.size(16.dp),
                                tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.9f)
                            )
                            Text(
                                text = repeat,
                                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.9f),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }

                    Text(
                        text = todoName,
                        style = MaterialTheme.typography.displayMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    // LOCATION
                    if (location != "") {
                        // This row appears only when location is non-empty, so cards without a
                        // location are shorter by this row and its 4 dp top padding.
                        Row(
                            modifier = Modifier.padding(top = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(3.dp)
                        ) {
                            Icon(
                                imageVector = Icons.Default.LocationOn,
                                contentDescription = "location",
                                modifier = Modifier.size(14.dp),
                                tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.9f)
                            )
                            Text(
                                text = location,
                                style = MaterialTheme.typography.labelLarge
                            )
                        }
                    }
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The new checked value from the button is ignored. The button only tells the
                    // caller through onMarkTodo, and the icon switches between the filled check
                    // and the empty circle only when isMarked changes.
                    IconToggleButton(
                        checked = isMarked,
                        onCheckedChange = {
                            onMarkTodo?.invoke()
                        }
                    ) {
                        Icon(
                            imageVector = if (isMarked) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
                            contentDescription = null
                        )
                    }

                    // Delete goes straight to the caller with no confirmation in the card, so any
                    // confirmation has to happen in onDelete.
                    IconButton(
                        onClick = { onDelete() }
                    ) {
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }
}
