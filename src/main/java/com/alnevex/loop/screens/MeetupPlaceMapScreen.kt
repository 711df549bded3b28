/*
 * Shows the selected meetup's location on a map and lets its owner delete it. Everything is read
 * from one ui state collected from the view model. The map's delete callback compares the current
 * user id with the meetup's owner id, then either asks the view model to delete or shows a toast.
 * The delete state that comes back drives an effect that goes back on Success or shows a toast on
 * Error. While the state is Loading, a dimmed spinner covers the map.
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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
import com.alnevex.loop.uiStates.DeleteMeetupState
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel

/**
 * @param navController - Allows us to navigate to different screens.
 * @param placesViewModel - Used to handle places data.
 */
@Composable
fun MeetupPlaceMapScreen(
    navController: NavHostController, placesViewModel: GetAllPlacesViewModel,
) {
    val mContext = LocalContext.current
    // Collection follows the screen's lifecycle, so state updates stop arriving while the screen
    // is not started.
    val placesScreenUiState by placesViewModel.placesScreenUiState.collectAsStateWithLifecycle()

    /**
     * Launched effect to monitor changes in deleteMeetupState
     * Success - Navigates to the previous page
     * Error - Shows an error toast
     */
    LaunchedEffect(placesScreenUiState.deleteMeetupState){
        // The effect restarts only when deleteMeetupState changes, so the same state arriving
        // again does not pop the back stack or show the toast a second time.
        if(placesScreenUiState.deleteMeetupState == DeleteMeetupState.Success){
            navController.popBackStack()
        }
        if(placesScreenUiState.deleteMeetupState == DeleteMeetupState.Error){
            Toast.makeText(mContext, "Error deleting meetup", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Coordinates of the selected meetup place, derived from the ui state.
     * Null when the selected meetup has no latitude or longitude.
     */
    val meetupPlaceCoordinates by remember {
        // derivedStateOf tracks its reads of the collected state, so the coordinates still update
        // when the selected meetup changes, even though remember has no keys.
        derivedStateOf {
            // Both values must be present, so the non-null assertions below are reached only after
            // these checks; if either is missing, the map receives null.
            if (placesScreenUiState.selectedMeetup?.lat != null && placesScreenUiState.selectedMeetup?.long != null) {
                LatLng(
                    placesScreenUiState.selectedMeetup?.lat!!.toDouble(),
                    placesScreenUiState.selectedMeetup?.long!!.toDouble()
                )
            } else {
                null
            }
        }
    }

    Scaffold(
        topBar = {
            Material3CenterTopBar(placesScreenUiState.selectedMeetup?.name ?: "") {
                navController.popBackStack()
            }
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ){
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ){
                SelectedPlaceMapView(latLng = meetupPlaceCoordinates, context = mContext) {
                    // Only the meetup's owner may delete it; any other user, including when no
                    // meetup is selected, gets the permission toast.
                    if(placesScreenUiState.currentUserId == placesScreenUiState.selectedMeetup?.userId){
                        // A missing meetup id is sent as an empty string.
                        placesViewModel.deleteMeetup(placesScreenUiState.selectedMeetup?.id ?: "")
                    }
                    else{
                        Toast.makeText(mContext, "You don't have permission to delete this meetup", Toast.LENGTH_SHORT).show()
                    }
                }
                // The overlay is declared after the map in the same Box, so it is drawn on top and
                // covers the map while the deletion runs.
                if(placesScreenUiState.deleteMeetupState == DeleteMeetupState.Loading){
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.5f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The transition is passed to ArcRotationAnimation as the with-scope
                        // receiver, and its label names it for tooling.
                        with(rememberInfiniteTransition("Deleting Place")) {
                            ArcRotationAnimation(this)
                        }
                    }
                }
            }
        }
    }
}
