/*
 * Stores a person icon composable as a top-level property; its content description is the text
 * accessibility services read out.
 */
package com.alnevex.loop.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val ComposableSingletonsLocationHistoryMapKt2: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Person,
        contentDescription = "nanny icon"
    )
}
