/*
 * Edit action, callable only inside a RowScope, that passes the currently selected baby to
 * onEditBaby.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.uiStates.BabyLogUiState

@Composable
internal fun RowScope.BabyLogActions(
    babyLogUiState: State<BabyLogUiState>,
    onEditBaby: (BabyMemberDataModel) -> Unit,
) {
        // This snapshot is used only to decide visibility; for example, if only photos are still
        // loading, the icon is shown.
        val uiState = babyLogUiState.value
        // The edit action is hidden only while all three loads are in progress
        if (!uiState.loadingMixedLogs || !uiState.loadingLogCount || !uiState.loadingPhotos) {
            // The click reads the state again instead of using uiState, so it passes the baby
            // selected at click time and does nothing when none is selected.
            IconButton(
                onClick = {
                    babyLogUiState.value.selectedBabyData?.let { onEditBaby(it) }
                },
            ) { Icon(Icons.Filled.Edit, contentDescription = null) }
        }
    }
