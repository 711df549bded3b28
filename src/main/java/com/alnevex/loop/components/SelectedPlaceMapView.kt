/*
 * Shows a single LatLng on a Google Map with a marker and two floating buttons, or a centred note
 * when the position is null. The camera state is remembered once with the first position. After
 * that, an effect keyed on latLng moves it only when a different position arrives, so
 * recompositions with the same spot keep any panning the user has done. Navigation is handed to
 * the Google Maps app through an intent; deleting is left entirely to onDelete.
 */
package com.alnevex.loop.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Directions
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

/**
 * Map centred on one saved spot (a meetup place or a parking spot) with its marker, a button that
 * starts Google Maps navigation there and a delete button that calls onDelete. Without a position
 * only a note is shown.
 */
@Composable
fun SelectedPlaceMapView(
    latLng: LatLng?,
    context: Context,
    onDelete: () -> Unit
) {
    // This early return comes before any remember call. If latLng goes from a position to null and
    // back, the camera state is created fresh when the position returns.
    if (latLng == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = "Location not available", style = MaterialTheme.typography.bodyLarge)
        }
        return
    }

    // The same zoom, 16, is used here and in the effect below, so a newly selected spot keeps the
    // same scale as the first one.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(latLng, 16f)
    }
    // Follows a new position when the caller's selection changes.
    LaunchedEffect(latLng) {
        // Assigning position moves the camera at once, without animation.
        cameraPositionState.position = CameraPosition.fromLatLngZoom(latLng, 16f)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState
        ) {
            // A new MarkerState is built from the current latLng on each recomposition, so the
            // marker always follows the position passed in.
            Marker(state = MarkerState(position = latLng))
        }
        // SpaceBetween puts Navigate at the start and Delete at the end, and the 24dp padding
        // keeps both off the map's edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(24.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The navigation URI carries the destination as "latitude,longitude" in q; for
            // example, 52.52 and 13.405 give google.navigation:q=52.52,13.405. setPackage sends
            // the intent only to the Google Maps app, not to any map viewer.
            ExtendedFloatingActionButton(
                onClick = {
                    // Opens turn-by-turn navigation to the spot in Google Maps.
                    val navigationUri = Uri.parse("google.navigation:q=${latLng.latitude},${latLng.longitude}")
                    val mapIntent = Intent(Intent.ACTION_VIEW, navigationUri)
                    mapIntent.setPackage("com.google.android.apps.maps")
                    context.startActivity(mapIntent)
                },
                icon = { Icon(Icons.Outlined.Directions, contentDescription = null) },
                text = { Text("Navigate") }
            )
            // onDelete runs straight away; this view asks for no confirmation.
            ExtendedFloatingActionButton(
                onClick = { onDelete() },
                icon = { Icon(Icons.Outlined.Delete, contentDescription = null) },
                text = { Text("Delete") },
                containerColor = Color.Red,
                contentColor = Color.White
            )
        }
    }
}
