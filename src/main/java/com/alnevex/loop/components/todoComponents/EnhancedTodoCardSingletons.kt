/*
 * Holds composable lambdas for rounded Edit and Delete icons, both sized 20 dp, with matching
 * accessibility descriptions.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object EnhancedTodoCardSingletons {
    /**
     * As object fields, each lambda is built once, and every read returns that same instance.
     */
    val editIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.Edit, "Edit", Modifier.size(20.dp))
    }
    val deleteIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.Delete, "Delete", Modifier.size(20.dp))
    }
}
