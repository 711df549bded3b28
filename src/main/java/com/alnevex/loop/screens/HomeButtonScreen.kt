package com.alnevex.loop.screens

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController

@Composable
fun FABDialog(navController: NavHostController, onSlide: () -> Unit, onDismiss: () -> Unit) {
    val configuration: Configuration = LocalConfiguration.current
    // Content is pushed down by a third of the screen height. For example, an 840dp-tall screen
    // gives 280dp.
    val topPadding: Dp = configuration.screenHeightDp.dp / 3

    // The empty dismiss handler keeps back presses and outside taps from closing the dialog. It
    // closes only through onDismiss in the content.
    Dialog(
        onDismissRequest = {
            /* Do nothing when dismissed */
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // A transparent surface color lets the gradient background show through the full-screen
        // dialog.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFF0089FF),
                            Color(0xFF005AFF)
                        )
                    )
                ),
            color = Color.Transparent
        ) {
            FABDialogContent(
                topPadding = topPadding,
                onSlide = onSlide,
                onDismiss = onDismiss,
                navController = navController
            )
        }
    }
}
