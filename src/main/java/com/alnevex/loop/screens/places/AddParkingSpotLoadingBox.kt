/*
 * Shows a 100 dp rounded, surface-coloured box with a spinner while a parking spot is being added,
 * then navigates to the places route once the shared success state turns true. The class is itself
 * the composable: a caller builds it with the state and controller and invokes it like a lambda.
 */
package com.alnevex.loop.screens.places

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.nestedNavigation.NestedScreen

internal class AddParkingSpotLoadingBox(
    private val successAddingParkingSpot: State<Boolean>,
    private val navController: NavHostController
): @Composable @UiComposable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier
                .size(100.dp)
                .background(
                    color = MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()

            // Re-runs whenever the success flag changes and returns to the places list once it is set
            LaunchedEffect(successAddingParkingSpot.value) {
                // The effect also runs on first composition while the flag is still false, so this
                // check keeps the box from navigating before the add has succeeded.
                if (successAddingParkingSpot.value) {
                    navController.navigate(NestedScreen.MainScreen.Places.route) {
                        // With single-top, a places destination already on top of the back stack
                        // is reused rather than pushed a second time.
                        launchSingleTop = true
                    }
                }
            }
        }
    }
}
