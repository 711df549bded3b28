/*
 * Wraps DashboardMapView in a composable lambda bound to the given view model and camera state, so
 * another composable decides where the map is drawn.
 */
package com.alnevex.loop.screens

import androidx.compose.runtime.Composable
import com.google.maps.android.compose.CameraPositionState
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.components.DashboardMapView
import kotlin.Unit

@Composable
fun MainScreenMapContent(
    applicationViewModel: ApplicationViewModel,
    mapCameraState: CameraPositionState
): @Composable (() -> Unit) = {
    DashboardMapView(applicationViewModel, mapCameraState)
}
