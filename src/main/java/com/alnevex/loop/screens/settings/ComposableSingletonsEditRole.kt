/*
 * Holds three fixed composable pieces for an edit-role screen: a large title, a back-arrow icon
 * and a SAVE label, each built once as an object field.
 */
package com.alnevex.loop.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEditRole {
    val lambda1: @Composable () -> Unit = {
        Text(text = "Edit Role", style = MaterialTheme.typography.titleLarge)
    }
    val lambda2: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBackIosNew, contentDescription = "back button")
    }
    /**
     * The RowScope receiver matches the content slot of Material3 buttons, so this label can be
     * passed straight in as button content.
     */
    val lambda3: @Composable RowScope.() -> Unit = {
        Text(text = "SAVE")
    }
}
