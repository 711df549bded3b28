/*
 * Compose screen for adding a place: the map follows the user's location, jumps to a place picked
 * through Places autocomplete, and submits the camera centre as the new place's coordinates. A
 * single CameraPositionState is shared by several effects: location updates and search results
 * move it, and whenever it stops moving its centre is sent to the view model for an address
 * lookup. The view model's UI state drives what is shown. A loading flag swaps the button for
 * progress content, and a success flag sends the user to the Places list with the back stack
 * cleared.
 */
package com.alnevex.loop.screens.places

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MapProperties
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.location.LocationState
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.AddPlaceUiState
import com.alnevex.loop.viewmodels.AddPlaceViewModel
import kotlinx.coroutines.launch

@Composable
fun AddPlaceScreen(
    navController: NavHostController,
    addPlaceViewModel: AddPlaceViewModel,
    locationViewModel: ApplicationViewModel
) {

    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val addPlaceUiState by addPlaceViewModel.addPlaceUiState.collectAsState()
    val locationState by locationViewModel.mapLocation.collectAsStateWithLifecycle()

// Track if initial position is set
    var isInitialPositionSet by remember { mutableStateOf(false) }

// Initialize camera position state with location or fallback
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        // The initializer runs only when no saved state exists, so the user's location is applied
        // here only if it is already a Success at first composition; otherwise the camera keeps
        // its default position until the location effect moves it.
        val state = CameraPositionState()
        // If we have a location, set initial position
        if (locationState is LocationState.Success) {
            val location = (locationState as LocationState.Success).currentLocation
            state.position = CameraPosition.fromLatLngZoom(
                LatLng(location.latitude, location.longitude),
                14f
            )
        }
        state
    }

// Center camera on user location when it becomes available
    LaunchedEffect(locationState) {
        when (val state = locationState) {
            is LocationState.Success -> {
                // Only animate camera on initial location set or if not manually being moved by user
                if (!isInitialPositionSet || !cameraPositionState.isMoving) {
                    val userLocation = LatLng(
                        state.currentLocation.latitude,
                        state.currentLocation.longitude
                    )

                    // A missing speed counts as 0. Both range ends are inclusive and the first
                    // match wins: a speed of 10 gives zoom 16, 15 gives 15, and 25 gives 14.
                    val speed = state.movementData?.speed ?: 0f
                    val zoomLevel = when {
                        speed in 0f..10f -> 16f
                        speed in 10f..20f -> 15f
                        else -> 14f
                    }

                    val update = CameraUpdateFactory.newLatLngZoom(userLocation, zoomLevel)
                    // animate suspends for the full second. A new locationState restarts this
                    // effect and cancels the animation, and the flag below is then left unset.
                    cameraPositionState.animate(update, durationMs = 1000)
                    isInitialPositionSet = true
                }
            }

            is LocationState.Error -> {
                // A toast is shown every time an Error value is emitted.
                Toast.makeText(context, "Location error: ${state.error}", Toast.LENGTH_SHORT).show()
            }

            else -> {}
        }
    }

    LaunchedEffect(addPlaceUiState.searchedPlaceLat, addPlaceUiState.searchedPlaceLong) {
        // 0.0 on either axis means no place was searched, so a place with latitude or longitude
        // exactly 0.0 does not move the camera.
        if (addPlaceUiState.searchedPlaceLat != 0.0 && addPlaceUiState.searchedPlaceLong != 0.0) {
            // Launched in the composable's scope rather than this effect's coroutine, so a change
            // of keys does not cancel an animation already in flight.
            scope.launch {
                // Create a smooth camera animation to the newly selected location
                moveCameraToSearchedPlace(cameraPositionState, addPlaceUiState)
            }
        }
    }

// Dynamic map properties - update when location changes
    val mapProperties = MapProperties(
        isMyLocationEnabled = locationState is LocationState.Success,
    )

// Initialize Places


    LaunchedEffect(true) {
        // Keyed on a constant, so this runs once each time the screen enters composition.
        addPlaceViewModel.initializePlaces()
    }

    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // Rebuilt on every recomposition, in overlay mode, with the fields the view model exposes.
    val intent = Autocomplete.IntentBuilder(
        AutocompleteActivityMode.OVERLAY, addPlaceViewModel.defaultField
    ).build(context)

    // SearchPlace launcher to handle the result of the Autocomplete activity
    val startAutoComplete =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                // Shadows the outer autocomplete intent; this is the returned result data. A
                // result other than RESULT_OK, such as a cancel, is ignored.
                val intent = result.data
                if (intent != null) {
                    val place = Autocomplete.getPlaceFromIntent(intent)
                    addPlaceViewModel.setSearchedPlaceData(place)
                } else {
                    Log.e("CheckInScreen", "Error in getting places for check in")
                }
            }

        }

    // Also runs on first composition, when isMoving is false, so the initial centre is looked up.
    // It then runs again after every pan or programmatic animation ends.
    LaunchedEffect(cameraPositionState.isMoving) {
        if (!cameraPositionState.isMoving) {
            // When camera stops moving, get the current center location
            val center = cameraPositionState.position.target
            addPlaceViewModel.getAddressFromMap(center)
        }
    }

    LaunchedEffect(addPlaceUiState.successAddingPlace) {
        if (addPlaceUiState.successAddingPlace){

            // popUpTo(0) removes every back-stack entry, so Back cannot return to this form.
            // launchSingleTop prevents a second copy of the Places screen.
            navController.navigate(NestedScreen.MainScreen.Places.route) {
                popUpTo(0)
                launchSingleTop = true
            }
        }
    }


    Scaffold(
        topBar = { CenterTopBarNormal(
            title = "Add New Place",
            onClick = {
                navController.popBackStack()
            }
        ) },
        floatingActionButton = {
            if (addPlaceUiState.loadingAddPlace) {
                // Only reached while loading, when the loading content takes the place of the Add
                // button.
                AnimatedVisibility(visible = addPlaceUiState.loadingAddPlace) {
                    LoadingAddPlaceContent(
                        context = context,
                        navController = navController,
                        addPlaceUiState = addPlaceUiState,
                    )
                }
            } else {
                ExtendedFloatingActionButton(
                    onClick = {
                        onAddPlaceClick(
                            context,
                            softwareKeyboardController,
                            addPlaceViewModel,
                            cameraPositionState,
                            addPlaceUiState,
                        )
                    },
                    containerColor = MaterialTheme.colorScheme.primary,
                ) {
                    Text("Add Place")
                }
            }
        },
        floatingActionButtonPosition = FabPosition.Center,
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {
            AddPlaceContent(
                addPlaceUiState,
                addPlaceViewModel,
                startAutoComplete,
                intent,
                cameraPositionState,
                mapProperties
            )
        }
    }
}

/**
 * Requires a non-empty newPlaceType before submitting. It then hides the keyboard, if a controller
 * exists, and passes the current camera centre, not the searched place's stored coordinates, to
 * addNewPlace.
 */
private fun onAddPlaceClick(
    context: Context,
    softwareKeyboardController: SoftwareKeyboardController?,
    addPlaceViewModel: AddPlaceViewModel,
    cameraPositionState: CameraPositionState,
    addPlaceUiState: AddPlaceUiState,

    ) {

    val addPlaceName = addPlaceUiState.newPlaceType
    if (!addPlaceName.isNullOrEmpty()) {

        //Remove the keyboard from the screen
        softwareKeyboardController?.hide()

        addPlaceViewModel.addNewPlace(
            cameraPositionState.position.target.latitude,
            cameraPositionState.position.target.longitude,
        )

    } else {
        // An empty or null value only shows this toast and submits nothing.
        Toast.makeText(
            context, "Please enter a name for your place", Toast.LENGTH_SHORT
        ).show()
    }
}
