/*
 * Draws a 45 dp circular floating action button with a plus icon in the theme's primary colors and
 * forwards each tap to onCreateTodo. It holds no state, so what a tap does is decided entirely by
 * the caller.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TodoScreenFAB(onCreateTodo: () -> Unit) {
    // Colors are read from the theme during composition, so the button follows theme changes.
    val fabContainerColor = MaterialTheme.colorScheme.primary
    val fabContentColor = MaterialTheme.colorScheme.onPrimary

    FloatingActionButton(
        onClick = { onCreateTodo() },
        modifier = Modifier
            .size(45.dp),
        shape = CircleShape,
        containerColor = fabContainerColor,
        contentColor = fabContentColor
    ) {
        // The "Add" description is what accessibility services announce for the icon.
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Add"
        )
    }
}
