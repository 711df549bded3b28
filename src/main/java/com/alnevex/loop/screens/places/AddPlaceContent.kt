/*
 * Holds the add-place step's form and map, a progress pill for saving, and a camera helper.
 * AddPlaceContent draws everything from addPlaceUiState and sends name edits to addPlaceViewModel.
 * The autocomplete launcher, its intent, the camera state and the map properties all come from the
 * caller, which also handles the autocomplete result. The caller is meant to run
 * moveCameraToSearchedPlace from a coroutine after a search, which moves the same camera that this
 * map and its centre pin show. LoadingAddPlaceContent shows progress and toasts the outcome of the
 * save based on two flags in the UI state.
 */
package com.alnevex.loop.screens.places

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.alnevex.loop.uiStates.AddPlaceUiState
import com.alnevex.loop.viewmodels.AddPlaceViewModel

/**
 * The add-place form: a search box that opens the place autocomplete, the name of the new place,
 * the address of the map centre, and the map with a pin fixed at its centre. The place is saved at
 * the camera target, so the map is what picks the point.
 */
@Composable
fun AddPlaceContent(
    addPlaceUiState: AddPlaceUiState,
    addPlaceViewModel: AddPlaceViewModel,
    startAutoComplete: ManagedActivityResultLauncher<Intent, ActivityResult>,
    intent: Intent,
    cameraPositionState: CameraPositionState,
    mapProperties: MapProperties
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The form column is measured first, so the map Box below it fills only the height that is
        // left.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Every tap launches the same prebuilt intent, and the result is delivered to the
            // caller's launcher callback rather than handled here.
            OutlinedCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { startAutoComplete.launch(intent) },
                shape = RoundedCornerShape(12.dp)
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Icon(imageVector = Icons.Filled.Search, contentDescription = "Search place")
                    // takeIf turns an empty name into null, so a null or an empty
                    // searchedPlaceName both show the prompt.
                    Text(
                        text = addPlaceUiState.searchedPlaceName?.takeIf { it.isNotEmpty() }
                            ?: "Search for a place",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // The field shows only what the state holds. Each keystroke goes through setPlaceType
            // and appears only once the state updates, and a null newPlaceType shows as an empty
            // field.
            OutlinedTextField(
                value = addPlaceUiState.newPlaceType ?: "",
                onValueChange = { addPlaceViewModel.setPlaceType(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = "Place name") },
                placeholder = { Text(text = "Home, Work, School...") },
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )

            // The fallback works the same way as the search text: a null or empty address shows
            // the hint, and a long address is cut to two lines.
            Text(
                text = addPlaceUiState.searchedPlaceAddress?.takeIf { it.isNotEmpty() }
                    ?: "Move the map to pick the place",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }

        Box(modifier = Modifier.fillMaxSize()) {
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                properties = mapProperties,
                uiSettings = MapUiSettings(zoomControlsEnabled = false)
            )
            // The pin sits at the centre of the map, which is the camera target that is saved.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The centre of the 36dp icon's box lies on the map centre. The icon has no
                // content description, so accessibility services skip it.
                Icon(
                    imageVector = Icons.Filled.LocationOn,
                    contentDescription = null,
                    tint = Color.Red,
                    modifier = Modifier.size(36.dp)
                )
            }
        }
    }
}

/**
 * Stands in for the "Add Place" button while the place is being saved, and tells the user how the
 * request ended.
 */
@Composable
fun LoadingAddPlaceContent(
    context: Context,
    navController: NavHostController,
    addPlaceUiState: AddPlaceUiState,
) {
    // Keyed on the flag, so the toast appears when successAddingPlace is true on entry or turns
    // true, and does not repeat on recompositions while it stays true.
    LaunchedEffect(addPlaceUiState.successAddingPlace) {
        if (addPlaceUiState.successAddingPlace) {
            Toast.makeText(context, "Place added successfully", Toast.LENGTH_SHORT).show()
        }
    }
    // A null or empty addingPlaceApiErrorMsg falls back to "Error adding place". Like the success
    // toast, this one shows only when the flag is true on entry or turns true.
    LaunchedEffect(addPlaceUiState.addingPlaceApiErrorStatus) {
        if (addPlaceUiState.addingPlaceApiErrorStatus) {
            Toast.makeText(
                context,
                addPlaceUiState.addingPlaceApiErrorMsg?.takeIf { it.isNotEmpty() }
                    ?: "Error adding place",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    // A rounded primary-coloured pill in which both the spinner and the label are drawn in
    // onPrimary.
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
            Text(text = "Adding place...")
        }
    }
}

/**
 * Moves the camera to the place picked in the search, over one second.
 */
suspend fun moveCameraToSearchedPlace(
    cameraPositionState: CameraPositionState,
    addPlaceUiState: AddPlaceUiState
) {
    // A null latitude or longitude becomes 0.0 on its own. For example, a latitude of 12.5 with a
    // null longitude gives LatLng(12.5, 0.0).
    val searchedLatLng = LatLng(
        addPlaceUiState.searchedPlaceLat ?: 0.0,
        addPlaceUiState.searchedPlaceLong ?: 0.0
    )
    // With no map attached (not loaded yet, or never without Play services) animate would wait for
    // one, leaving the saved camera target unchanged; the target is then set directly.
    if (cameraPositionState.projection == null) {
        // Both branches use zoom 16, so the final view is the same whether the camera is set
        // directly or animated.
        cameraPositionState.position = CameraPosition.fromLatLngZoom(searchedLatLng, 16f)
    } else {
        // animate suspends the caller until the 1000 ms animation ends, and an interrupted
        // animation surfaces as an exception thrown from this call.
        cameraPositionState.animate(CameraUpdateFactory.newLatLngZoom(searchedLatLng, 16f), 1000)
    }
}
