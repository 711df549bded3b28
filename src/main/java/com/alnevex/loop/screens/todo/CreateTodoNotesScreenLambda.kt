package com.alnevex.loop.screens.todo

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.uiStates.CreateTodoUiState
import com.alnevex.loop.viewmodels.CreateTodoViewModel

/**
 * Pairs a state handle with the view model so the whole screen can be called as one composable;
 * `uiState` is only read here and the view model is only called.
 */
internal class CreateTodoNotesScreenLambda(
    private val uiState: State<CreateTodoUiState>,
    private val viewModel: CreateTodoViewModel
) {

    /**
     * Declared as an operator so an instance can be called like a composable function, which is
     * how `CreateTodoNotesContent` uses it.
     */
    @Composable
    operator fun invoke() {
        // The outer `Box` exists so the loading overlay, added after the form, is drawn on top of
        // it at the same size.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The whole form scrolls vertically, so a long list of notes does not make the
            // selectors and the create button unreachable.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(
                        state = rememberScrollState()
                    ),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // `animateContentSize` animates the height change when a note is added or when
                // switching types shows or hides the notes list.
                Column(
                    modifier = Modifier
                        .animateContentSize()
                        .fillMaxWidth()
                        .padding(0.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = uiState.value.todoName ?: "Todo Name",
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.SemiBold
                    )
                    if (uiState.value.notesType != InputType.SIMPLE) {
                        uiState.value.todoNotesList?.forEachIndexed { index, item ->
                            OutlinedCard(
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // Passes a 1-based position, so the first stored note (index 0) is
                                // shown as item 1, together with the shared state and view model.
                                NotesItemContent(index + 1, item, uiState, viewModel)
                            }
                        }
                    }
                    when (uiState.value.notesType) {
                        InputType.SIMPLE -> {
                            OutlinedTextField(
                                value = uiState.value.todoNotesString ?: "",
                                onValueChange = {
                                    viewModel.setTodoNotes(it)
                                },
                                modifier = Modifier.fillMaxWidth(),
                                label = {
                                    Text(
                                        text = "Add note here"
                                    )
                                },
                                shape = RoundedCornerShape(16.dp),
                                colors = TextFieldDefaults.colors(
                                    focusedLabelColor = MaterialTheme.colorScheme.primary,
                                    unfocusedLabelColor = MaterialTheme.colorScheme.onSurface,
                                    focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                                    unfocusedIndicatorColor = MaterialTheme.colorScheme.onSurface,
                                    focusedContainerColor = MaterialTheme.colorScheme.surface,
                                    unfocusedContainerColor = MaterialTheme.colorScheme.surface
                                )
                            )
                        }

                        // `NUMBERED_LIST` mode collects notes one line at a time.
                        InputType.NUMBERED_LIST -> {
                            // Adds the typed text as a new note when it is not empty
                            fun addNoteIfPresent() {
                                // Null or empty text is ignored, so pressing Add on a blank field
                                // does nothing. The `?: ""` afterwards only satisfies the nullable
                                // type, since the check already excludes null.
                                if (uiState.value.todoNotesString.isNotNullOrEmpty()) {
                                    viewModel.addTodoNote(uiState.value.todoNotesString ?: "")
                                }
                            }

                            // Single-line field where the Add button, the keyboard Done action and
                            // the Send action all call the same helper, so every path adds a note
                            // under the same empty check.
                            OutlinedTextField(
                                value = uiState.value.todoNotesString ?: "",
                                onValueChange = {
                                    viewModel.setTodoNotes(it)
                                },
                                modifier = Modifier.fillMaxWidth(),
                                trailingIcon = {
                                    TextButton(
                                        onClick = {
                                            addNoteIfPresent()
                                        }
                                    ) {
                                        Text(text = "Add")
                                    }
                                },
                                prefix = {
                                    Text(text = "${(uiState.value.todoNotesList?.size ?: 0) + 1}. ")
                                },
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        addNoteIfPresent()
                                    },
                                    onSend = {
                                        addNoteIfPresent()
                                    }
                                ),
                                singleLine = true,
                                shape = RoundedCornerShape(16.dp),
                                colors = TextFieldDefaults.colors(
                                    focusedLabelColor = MaterialTheme.colorScheme.primary,
                                    unfocusedLabelColor = MaterialTheme.colorScheme.onSurface,
                                    focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                                    unfocusedIndicatorColor = MaterialTheme.colorScheme.onSurface,
                                    focusedContainerColor = MaterialTheme.colorScheme.surface,
                                    unfocusedContainerColor = MaterialTheme.colorScheme.surface
                                )
                            )
                        }

                        // `BULLET_LIST` mode behaves like the numbered mode, except that its
                        // prefix is a fixed bullet that does not depend on how many notes exist.
                        InputType.BULLET_LIST -> {
                            // Adds the typed text as a new note when it is not empty
                            fun addNoteIfPresent() {
                                // Same null-or-empty gate as the numbered helper, declared
                                // separately inside this branch.
                                if (uiState.value.todoNotesString.isNotNullOrEmpty()) {
                                    viewModel.addTodoNote(uiState.value.todoNotesString ?: "")
                                }
                            }

                            OutlinedTextField(
                                value = uiState.value.todoNotesString ?: "",
                                onValueChange = {
                                    viewModel.setTodoNotes(it)
                                },
                                modifier = Modifier.fillMaxWidth(),
                                trailingIcon = {
                                    TextButton(
                                        onClick = {
                                            addNoteIfPresent()
                                        }
                                    ) {
                                        Text(text = "Add")
                                    }
                                },
                                prefix = {
                                    Text(text = "• ")
                                },
                                keyboardActions = KeyboardActions(
                                    onDone = {
                                        addNoteIfPresent()
                                    },
                                    onSend = {
                                        addNoteIfPresent()
                                    }
                                ),
                                singleLine = true,
                                shape = RoundedCornerShape(16.dp),
                                colors = TextFieldDefaults.colors(
                                    focusedLabelColor = MaterialTheme.colorScheme.primary,
                                    unfocusedLabelColor = MaterialTheme.colorScheme.onSurface,
                                    focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                                    unfocusedIndicatorColor = MaterialTheme.colorScheme.onSurface,
                                    focusedContainerColor = MaterialTheme.colorScheme.surface,
                                    unfocusedContainerColor = MaterialTheme.colorScheme.surface
                                )
                            )
                        }
                    }

                }
                // The lower block holds the type selectors and the create button, centred
                // horizontally.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each card gets `weight(1f)`, so the three cards split the row width equally,
                    // with 3dp gaps between them.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Every card receives the current `notesType` next to the type it stands
                        // for, and forwards whatever value it reports on selection to
                        // `changeNoteType`.
                        InputTypeSelectionCard(
                            modifier = Modifier.weight(1f),
                            selectedType = uiState.value.notesType,
                            type = InputType.SIMPLE,
                            onSelection = {
                                viewModel.changeNoteType(it)
                            }
                        )
                        InputTypeSelectionCard(
                            modifier = Modifier.weight(1f),
                            selectedType = uiState.value.notesType,
                            type = InputType.NUMBERED_LIST,
                            onSelection = {
                                viewModel.changeNoteType(it)
                            }
                        )
                        InputTypeSelectionCard(
                            modifier = Modifier.weight(1f),
                            selectedType = uiState.value.notesType,
                            type = InputType.BULLET_LIST,
                            onSelection = {
                                viewModel.changeNoteType(it)
                            }
                        )

                    }
                    // `createTodo` is called with no arguments, so nothing typed on this screen is
                    // passed at the call itself; only what the view model already received through
                    // earlier calls is available to it.
                    Button(
                        onClick = {
                            viewModel.createTodo()
                        },
                        content = {
                            Text(text = "Create Todo")
                        }
                    )
                }
            }
            // Translucent overlay while the todo is being created
            if (uiState.value.loadingCreateTodo) {
                // While `loadingCreateTodo` is true, a surface at 40% opacity covers the full
                // `Box` above the form, with a centred progress spinner.
                Surface(
                    modifier = Modifier
                        .fillMaxSize(),
                    color = MaterialTheme.colorScheme.surface.copy(alpha = 0.4f),
                    content = {
                        Box(
                            modifier = Modifier
                                .fillMaxSize(1f),
                            contentAlignment = Alignment.Center,
                            content = {
                                CircularProgressIndicator()
                            }
                        )
                    }
                )
            }
        }
    }
}

/**
 * The notes form of the create-todo flow for the given state.
 */
@Composable
fun CreateTodoNotesContent(
    uiState: CreateTodoUiState,
    viewModel: CreateTodoViewModel
) {
    // `rememberUpdatedState` keeps one `State` object across recompositions and refreshes its
    // value to the newest `uiState` each time. A fresh wrapper instance is built on every
    // recomposition and invoked immediately with `()`.
    CreateTodoNotesScreenLambda(rememberUpdatedState(uiState), viewModel)()
}
