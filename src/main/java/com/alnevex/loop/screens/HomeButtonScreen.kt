/*
 * Shows a full-window gradient dialog of quick actions: FABDialog works out a top offset and hosts
 * FABDialogContent, which draws four navigation shortcuts, a slide button and a round close
 * button. The dialog ignores back presses and outside taps, so it stays up until the caller stops
 * composing it, normally in response to onDismiss. Each shortcut and the close button call
 * onDismiss, and the shortcuts then navigate through the given NavHostController. onSlide is
 * passed unchanged to the swipe button.
 */
package com.alnevex.loop.screens

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import com.alnevex.loop.components.SwipeButton
import com.alnevex.loop.nestedNavigation.NestedScreen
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
    // One third of the screen height in dp: on a screen 900 dp tall, the shortcuts start 300 dp
    // down.
    val topPadding: Dp = configuration.screenHeightDp.dp / 3

    // The empty onDismissRequest keeps the dialog open on back or outside taps, so only the
    // callers of onDismiss can close it.
    Dialog(
        onDismissRequest = {
            /* Do nothing when dismissed */
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Turning off the platform default width lets fillMaxSize cover the whole window, and the
        // transparent surface color leaves the gradient background visible.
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

/**
 * Body of the FAB dialog, starting topPadding below the top: shortcuts to the check-in, add place,
 * add meetup and add parking spot screens (each closes the dialog through onDismiss before
 * navigating), a slide button that calls onSlide, and the round close button that calls onDismiss.
 */
@Composable
internal fun FABDialogContent(
    topPadding: Dp,
    onSlide: () -> Unit,
    onDismiss: () -> Unit,
    navController: NavHostController
) {
    // Each pair links a label to a route, and the list order is the top-to-bottom order on screen.
    val shortcuts = listOf(
        "Check In" to NestedScreen.MainScreen.CheckInScreen.route,
        "Add a Place" to NestedScreen.MainScreen.AddPlaceScreen.route,
        "Add a Meetup" to NestedScreen.MainScreen.AddMeetupScreen.route,
        "Add a Parking Spot" to NestedScreen.MainScreen.AddParkingSpot.route
    )
    // SpaceBetween pushes the shortcut group to the top, below topPadding, and the slide and close
    // group to the bottom, above the 40.dp padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = topPadding, start = 24.dp, end = 24.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // onDismiss is called before navigate, so the dialog is asked to close before the
            // destination is pushed.
            shortcuts.forEach { (label, route) ->
                TextButton(
                    onClick = {
                        onDismiss()
                        navController.navigate(route) {
                            // A second tap on the same shortcut does not stack another copy of a
                            // screen that is already on top.
                            launchSingleTop = true
                        }
                    }
                ) {
                    Text(
                        text = label,
                        color = Color.White,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // The spacer follows every item, the last one too, so the fourth shortcut also
                // gets 8.dp below it.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A completed swipe reports only through onSlide and does not call onDismiss, so
            // closing the dialog after a slide is up to the caller.
            SwipeButton(
                text = "Slide to continue",
                showDone = false,
                color = Color.White.copy(alpha = 0.3f),
                onSwipe = onSlide
            )
            Spacer(modifier = Modifier.height(24.dp))
            // This button uses the same onDismiss the shortcuts call, but it closes the dialog
            // without navigating anywhere.
            FloatingActionButton(
                onClick = onDismiss,
                shape = CircleShape,
                containerColor = Color.White.copy(alpha = 0.2f),
                content = ComposableSingletonsHomeButtonScreenKt.`lambda-1`
            )
        }
    }
}
