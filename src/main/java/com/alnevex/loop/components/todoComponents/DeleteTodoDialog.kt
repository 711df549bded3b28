/*
 * Shows a modal card with a title, an explanation and three full-width buttons, each of which only
 * calls its callback. Closing the dialog is left to the caller.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Asks how much of a repeating to-do to delete: only this one (onDeleteSingle) or this and all
 * future ones (onDeleteAll). Cancel, back and a tap outside call onDismiss.
 */
@Composable
fun DeleteTodoDialog(
    onDeleteAll: () -> Unit,
    onDeleteSingle: () -> Unit,
    onDismiss: () -> Unit
) {
    // Back presses and taps outside the card both go to onDismiss, the same as the Cancel button.
    Dialog(onDismissRequest = { onDismiss() }) {
        Card(shape = RoundedCornerShape(24.dp)) {
            // The buttons fill the width and the text is centred, with 8 dp between items.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Delete To-do",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = "This to-do repeats. Delete only this one, or this one and all that follow?",
                    style = MaterialTheme.typography.bodyMedium
                )
                // The three buttons come in order: this to-do only, then this and all later ones,
                // then cancel. Their labels come from DeleteTodoDialogSingletons rather than being
                // written here.
                TextButton(
                    onClick = { onDeleteSingle() },
                    modifier = Modifier.fillMaxWidth(),
                    content = DeleteTodoDialogSingletons.onlyThisTodoText
                )
                TextButton(
                    onClick = { onDeleteAll() },
                    modifier = Modifier.fillMaxWidth(),
                    content = DeleteTodoDialogSingletons.allFutureTodosText
                )
                // Cancel calls onDismiss, the same callback used by back presses and taps outside
                // the card.
                TextButton(
                    onClick = { onDismiss() },
                    modifier = Modifier.fillMaxWidth(),
                    content = DeleteTodoDialogSingletons.cancelText
                )
            }
        }
    }
}
