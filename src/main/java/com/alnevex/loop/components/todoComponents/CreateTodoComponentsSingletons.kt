/*
 * Holds one composable lambda that draws the filled Clear icon, with "Clear Data" as its
 * accessibility description.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object CreateTodoComponentsSingletons {
    val clearDataIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Clear, "Clear Data")
    }
}
