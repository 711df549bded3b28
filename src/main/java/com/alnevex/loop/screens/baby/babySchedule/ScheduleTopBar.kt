/*
 * Builds the centred top app bar for managing a schedule, with a back arrow that forwards to
 * onBack and an add icon. The add icon does not show a bottom sheet itself; it only writes true
 * into the MutableState the caller owns. Whatever composable reads that state decides whether a
 * sheet appears, and setting it back to false is left to that code.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun AvailableScheduleDetailsTopBar(
    onBack: () -> Unit,
    openBottomSheet: MutableState<Boolean>
) {
    // The title is kept to one line and is cut off with an ellipsis when the bar is too narrow to
    // fit it.
    CenterAlignedTopAppBar(
        title = {
            Text(
                "Manage schedule",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleLarge
            )
        },
        navigationIcon = {
            IconButton(
                onClick = onBack,
                content = {
                    Icon(Icons.Default.ArrowBack, "leading icon back button")
                }
            )
        },
        actions = {
            IconButton(
                onClick = { openBottomSheet.value = true },
                content = {
                    Icon(
                        Icons.Default.Add,
                        contentDescription = "Add trailing icon back button"
                    )
                }
            )
        }
    )
}
