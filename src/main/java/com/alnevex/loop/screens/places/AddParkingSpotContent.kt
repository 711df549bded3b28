/*
 * Stacks a full-size map and a pin icon in one Box, with the icon drawn last so it stays centred
 * over the map. The caller owns cameraPositionState and reads its target as the spot, while this
 * function only draws the map and sets isMapLoaded.
 */
package com.alnevex.loop.screens.places

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.alnevex.loop.location.LocationState

/**
 * The map of the add-parking-spot step, with a pin fixed at its centre: the spot saved is the
 * camera target. isMapLoaded is set once the map has loaded, which lets the screen centre it on
 * the user.
 */
@Composable
fun AddParkingSpotContent(
    cameraPositionState: CameraPositionState,
    userCurrentLocation: State<LocationState>,
    isMapLoaded: MutableState<Boolean>
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Reading userCurrentLocation.value during composition recomposes the map whenever the
        // location state changes, so the my-location layer turns on only while that state is
        // Success. isMapLoaded is set to true here and never set back to false.
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = MapProperties(
                isMyLocationEnabled = userCurrentLocation.value is LocationState.Success
            ),
            uiSettings = MapUiSettings(zoomControlsEnabled = false),
            onMapLoaded = { isMapLoaded.value = true }
        )
        // The Column fills the Box and centres the 40dp icon in both directions, so the centre of
        // the icon's box lies on the map centre.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Filled.LocationOn,
                contentDescription = "Parking spot",
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(40.dp)
            )
        }
    }
}
