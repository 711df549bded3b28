/*
 * Draws a back-arrow icon button whose click clears the view model's nanny profile data and then
 * calls the caller's back action.
 */
package com.alnevex.loop.screens.nanny

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.alnevex.loop.viewmodels.NannyViewModel

// Resets the loaded nanny profile before navigating back.
@Composable
internal fun NannyDetailsBackButton(
    viewModel: NannyViewModel,
    onBack: () -> Unit
) {
    IconButton({
        // Called before onBack, so the reset is done before the caller's navigation runs.
        viewModel.resetNannyProfileData()
        onBack()
    }, content = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    })
}
