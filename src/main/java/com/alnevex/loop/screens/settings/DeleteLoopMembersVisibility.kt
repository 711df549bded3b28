/*
 * Builds the content for an animated-visibility block: a red elevated button labelled YES that
 * asks the given view model to delete loop members when tapped.
 */
package com.alnevex.loop.screens.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * Each call yields a new lambda that captures viewModel, so its clicks reach that instance.
 */
internal fun DeleteLoopMembersVisibility(viewModel: SettingsViewModel): @Composable AnimatedVisibilityScope.() -> Unit = {
    ElevatedButton(
        onClick = { viewModel.deleteLoopMembers() },
        colors = ButtonDefaults.elevatedButtonColors(
            containerColor = Color(0xFFE24040),
            contentColor = Color.White,
        )
    ) {
        Text(text = "YES")
    }
}
