package com.alnevex.loop.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Title text "AI Playground".
 */
private val aiPlaygroundTitle: @Composable () -> Unit = {
    Text(
        "AI Playground",
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * Back navigation icon.
 */
private val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowBackIosNew,
        contentDescription = "Back"
    )
}

/**
 * Button content: the "Generate things to do in this area" text.
 */
private val generateButtonContent: @Composable RowScope.() -> Unit = {
    Text("Generate things to do in this area")
}
