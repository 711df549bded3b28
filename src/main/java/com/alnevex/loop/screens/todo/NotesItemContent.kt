package com.alnevex.loop.screens.todo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.alnevex.loop.uiStates.CreateTodoUiState
import com.alnevex.loop.viewmodels.CreateTodoViewModel

/**
 * serialNumber is printed as given in numbered mode, so callers pass the one-based position; item
 * is both the shown text and the value handed to removeNoteFromList.
 */
@Composable
fun ColumnScope.NotesItemContent(
    serialNumber: Int,
    item: String,
    uiState: State<CreateTodoUiState>,
    viewModel: CreateTodoViewModel,
) {
    // SpaceBetween pushes the prefix and text group to the start and the close button to the end
    // of the full-width row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The prefix comes from the list-wide notesType, so every row reading this state
            // switches prefix together when it changes.
            when (uiState.value.notesType) {
                // Plain mode draws no prefix, so the note text starts right at the row's padding.
                InputType.SIMPLE -> {}
                // With serialNumber 3 this prints "3." in semibold primary color at 80% opacity.
                InputType.NUMBERED_LIST -> {
                    Text(
                        text = "$serialNumber.",
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.primary.copy(
                            alpha = 0.8f,
                        ),
                    )
                }
                // The bullet uses the same 80% primary tint as the number, keeping both prefix
                // styles visually matched.
                InputType.BULLET_LIST -> {
                    Icon(
                        imageVector = Icons.Outlined.Circle,
                        contentDescription = "Bullet Point",
                        tint = MaterialTheme.colorScheme.primary.copy(
                            alpha = 0.8f,
                        ),
                    )
                }
            }
            Text(
                text = item,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // Removal is keyed by the note text, not its position; with two notes of equal text, which
        // one goes depends on removeNoteFromList.
        IconButton(
            onClick = {
                viewModel.removeNoteFromList(item)
            },
            modifier = Modifier.size(24.dp),
        ) {
            Icon(
                imageVector = Icons.Outlined.Close,
                contentDescription = null,
            )
        }
    }
}
