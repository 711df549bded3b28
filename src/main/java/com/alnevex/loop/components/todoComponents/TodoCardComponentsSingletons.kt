/*
 * Holds composable lambdas for edit and delete icons, using the rounded EditNote and outlined
 * DeleteOutline graphics at the Icon default size.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.rounded.EditNote
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object TodoCardComponentsSingletons {
    /**
     * Its description is "Edit" even though the graphic is EditNote.
     */
    val editNoteIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.EditNote, "Edit")
    }
    val deleteOutlineIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.DeleteOutline, "Delete")
    }
}
