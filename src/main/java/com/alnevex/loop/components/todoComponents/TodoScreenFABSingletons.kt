/*
 * Holds one composable that draws the filled Add icon; its null content description marks it as
 * decorative.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object TodoScreenFABSingletons {
    val addIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Add, contentDescription = null)
    }
}
