/*
 * Shows the selected parking spot on a map under a top bar whose back action pops the back stack,
 * and lets the user who saved the spot delete it. State comes from the view model's
 * placesScreenUiState, collected with lifecycle awareness, so each change recomposes the screen.
 * Deletion goes through viewModel.deleteParking, and the screen then reacts to deleteParkingState:
 * Loading dims the map behind a spinner, Success pops the back stack, and Error shows a toast.
 */
package com.alnevex.loop.screens

import android.widget.Toast
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.android.gms.maps.model.LatLng
import com.alnevex.loop.components.ArcRotationAnimation
import com.alnevex.loop.components.Material3CenterTopBar
import com.alnevex.loop.components.SelectedPlaceMapView
import com.alnevex.loop.uiStates.DeleteParkingState
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel

@Composable
fun ParkingSpotMapScreen(
    navController: NavHostController,
    viewModel: GetAllPlacesViewModel,
) {
    val context = LocalContext.current
    val uiState by viewModel.placesScreenUiState.collectAsStateWithLifecycle()

    // Keyed on deleteParkingState, so this runs once per change of that value; two Error results
    // in a row with no other state between them show only one toast.
    LaunchedEffect(uiState.deleteParkingState) {
        if (uiState.deleteParkingState == DeleteParkingState.Success) {
            navController.popBackStack()
        }
        if (uiState.deleteParkingState == DeleteParkingState.Error) {
            Toast.makeText(context, "Error deleting parking spot", Toast.LENGTH_SHORT).show()
        }
    }

    // The title falls back to an empty string when there is no selected spot or its owner has no
    // name.
    Scaffold(
        topBar = {
            Material3CenterTopBar(
                uiState.selectedParking?.userId?.name.orEmpty()
            ) { navController.popBackStack() }
        }

    ) { paddingVal ->
        Surface(modifier = Modifier.fillMaxSize().padding(paddingVal)) {
            Box (modifier = Modifier.fillMaxSize(), contentAlignment = androidx.compose.ui.Alignment.Center) {
                // With no selected spot both coordinates fall back to 0.0, so the map centers on
                // latitude 0, longitude 0; the trailing lambda is the delete callback handed to
                // the map view.
                SelectedPlaceMapView(
                    latLng = LatLng(
                        uiState.selectedParking?.lat?.toDouble() ?: 0.0,
                        uiState.selectedParking?.long?.toDouble() ?: 0.0
                    ),
                    context = context
                ) {
                    // Only the user who saved the parking spot may delete it
                    if (uiState.currentUserId == uiState.selectedParking?.userId?.id) {
                        viewModel.deleteParking(uiState.selectedParking?.id.orEmpty())
                    } else {
                        Toast.makeText(
                            context,
                            "You don't have permission to delete this parking spot",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Declared after the map in the same Box, so this half-transparent black layer is
                // drawn over it while the state stays Loading.
                if (uiState.deleteParkingState == DeleteParkingState.Loading) {
                    Box (modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)), contentAlignment = androidx.compose.ui.Alignment.Center) {
                        val infiniteTransition = rememberInfiniteTransition("Deleting Parking")
                        ArcRotationAnimation(
                            infiniteTransition = infiniteTransition
                        )
                    }
                }
            }
        }
    }
}
