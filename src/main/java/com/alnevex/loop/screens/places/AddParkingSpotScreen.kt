/*
 * Lets the user choose a parking spot by panning a map, with the camera's center target taken as
 * the chosen location. Once the map reports loaded, a polling effect waits for a location from the
 * application view model and moves the camera there once. A second effect writes the camera target
 * into the view model each time movement stops. The Add button writes it again before opening the
 * details screen.
 */
package com.alnevex.loop.screens.places

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.rememberCameraPositionState
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.utility.TodoUtils
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel
import kotlinx.coroutines.delay

@Composable
fun AddParkingSpot(
    navController: NavHostController,
    viewModel: AddParkingSpotViewModel,
    locationViewModel: ApplicationViewModel
) {
    val context = LocalContext.current
    // Shared with AddParkingSpotContent; the polling loop below runs only while this is true.
    val isMapLoaded = remember {
        mutableStateOf(false)
    }
    val userCurrentLocation = locationViewModel.mapLocation.collectAsStateWithLifecycle()

    val currentCoordinates = remember {
        mutableStateOf<LatLng?>(null)
    }

    // Once true, the loop stops, so later location updates never pull the camera away from where
    // the user panned.
    val isInitialPositionSet = remember {
        mutableStateOf<Boolean>(false)
    }

    val cameraPositionState = rememberCameraPositionState()

    // Once the map is loaded, poll for the user's location and move the camera there a single time
    LaunchedEffect(Unit, isMapLoaded.value) {
        // The effect restarts when isMapLoaded changes, and userCurrentLocation is re-read on each
        // pass, so a location that arrives during the delay is picked up on the next pass.
        while (!isInitialPositionSet.value && isMapLoaded.value) {
            val currentLatLng = TodoUtils.getCurrentLatLng(userCurrentLocation.value)

            if (currentLatLng != null) {
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 14f)
                // animate suspends until the 1000 ms move to zoom 14 finishes, so the flag below
                // is set only after the camera arrives.
                cameraPositionState.animate(cameraUpdate, 1000)
                currentCoordinates.value = currentLatLng
                isInitialPositionSet.value = true
            } else {
                delay(1000L)
            }
        }
    }

    // Keep the selected spot in sync with the camera target whenever the camera stops moving
    LaunchedEffect(cameraPositionState.isMoving) {
        // Keyed on isMoving, this runs at each start and stop, but writes only on stop; after the
        // initial animation ends, the selection becomes the user's location.
        if (!cameraPositionState.isMoving) {
            viewModel.selectedParkingSpotLatLng.value = cameraPositionState.position.target
        }
    }


    // The button copies the target itself because a tap during a gesture comes before the stop
    // effect has run.
    Scaffold(
        topBar = {
            CenterTopBarNormal(
                title = "Add Parking Spot",
                onClick = {
                    navController.popBackStack()
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = {
                    viewModel.selectedParkingSpotLatLng.value = cameraPositionState.position.target
                    navController.navigate(NestedScreen.MainScreen.AddParkingSpotDetails.route) {
                        // Tapping Add twice does not stack a second details screen.
                        launchSingleTop = true
                    }
                }
            ) {
                Text(text = "Add")
            }
        },
        floatingActionButtonPosition = FabPosition.Center
    )
    {
        Surface(modifier = Modifier
            .padding(it)
            .fillMaxSize()) {
            AddParkingSpotContent(
                cameraPositionState = cameraPositionState,
                userCurrentLocation = userCurrentLocation,
                isMapLoaded = isMapLoaded
            )
        }
    }
}
