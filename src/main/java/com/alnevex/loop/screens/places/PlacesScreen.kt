/*
 * Renders the places tab as a pull-to-refresh list of three expandable cards: the user's places,
 * meetup places and parking spots, plus upgrade prompts while the loop is not premium. Data flows
 * one way, from GetAllPlacesViewModel's UI state into the cards, while taps call view-model
 * setters before navigating so the next screen can read the chosen item. Data is loaded once when
 * the screen enters composition and again whenever LoopListViewModel reports a successful loop
 * switch. Deletes are allowed only when the stored current user id equals the item's owner id, and
 * three local flags drive the matching error dialogs.
 */
package com.alnevex.loop.screens.places

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.ErrorPopUpM3
import com.alnevex.loop.components.ExpandableCard
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.components.UpgradeMembershipForPlaces
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.SwitchLoopState
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun PlacesScreen(
    navController: NavHostController,
    placesViewModel: GetAllPlacesViewModel,
    loopListViewModel: LoopListViewModel
) {
    // Captured here because Toasts are shown from inside the delete coroutines, where composition
    // locals cannot be read.
    val context = LocalContext.current
    // Scope belongs to this composition, so a delete coroutine still running is cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    // These flags survive recomposition only, not configuration changes, since they use remember
    // rather than rememberSaveable; a rejected delete sets its flag and the dialog's OK button
    // clears it.
    var deletePlaceErrorPopup by remember { mutableStateOf(false) }
    var deleteMeetupErrorPopup by remember { mutableStateOf(false) }
    var deleteParkingErrorPopup by remember { mutableStateOf(false) }

    // Collection pauses while the lifecycle is below STARTED and resumes with the latest value
    // when the screen is visible again.
    val placesScreenUiState by placesViewModel.placesScreenUiState.collectAsStateWithLifecycle()
    val loopDataUiState by loopListViewModel.loopDataUiState.collectAsStateWithLifecycle()


    // Starts as false, so the banner and the bottom upgrade button show until the flow first emits
    // true.
    val currentLoopPremiumStatus by loopListViewModel.isLoopPremium.collectAsState(initial = false)
    val addPlacesPremiumNavCount by placesViewModel.addPlacesPremiumNavCount.collectAsState()

    // The indicator spins while loading is true; a pull calls getAllPlacesData, which is expected
    // to drive loading back to false.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = placesScreenUiState.loading,
        onRefresh = { placesViewModel.getAllPlacesData() }
    )

    // The Unit key runs this once per entry into composition, not on recomposition; the user id
    // request is issued before the data load.
    LaunchedEffect (Unit){
        placesViewModel.getCurrentUserId()
        placesViewModel.getAllPlacesData()
    }
    // Re-runs each time switchLoopState changes; on first composition it also runs, so an already
    // successful switch state causes a second getAllPlacesData call next to the one above.
    LaunchedEffect(loopDataUiState.switchLoopState) {
        if (loopDataUiState.switchLoopState is SwitchLoopState.Success) {
            placesViewModel.getAllPlacesData()
        }
    }

    // Children are drawn in order, so the bottom upgrade button, the dialogs and then the refresh
    // indicator sit above the list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
            .padding(horizontal = 0.dp, vertical = 0.dp),
        contentAlignment = Alignment.Center
    ) {
        val lazyListState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            state = lazyListState,
            verticalArrangement = Arrangement.spacedBy(1.dp),
        ) {

            // This item is always present; when the loop is premium it emits nothing, which keeps
            // the positions of the other items unchanged.
            item {
                if (!currentLoopPremiumStatus) {
                    Row(
                        modifier = Modifier
                            .animateItem()
                    ) {
                        UpgradeMembershipBanner {
                            // launchSingleTop avoids pushing a second copy of a destination that
                            // is already on top of the back stack, for example after a double tap.
                            navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                                launchSingleTop = true
                            }
                        }
                    }
                }
            }

            item {
                PlacesScreenHeading()
            }
            // Each card receives only the callbacks and list for its own type; the others keep
            // ExpandableCard's defaults.
            item {
                ExpandableCard(
                    modifier = Modifier.animateItem(),
                    cardTitle = "YOUR PLACES",
                    cardButtonText = "+ ADD PLACE",
                    cardType = "places",
                    onAddButton = {
                        navController.navigate(NestedScreen.MainScreen.AddPlaceScreen.route) {
                            launchSingleTop = true
                        }
                    },
                    onSelectedPlace = { selectedPlaceData ->
                        placesViewModel.setSelectedPlace(selectedPlaceData)
                        placesViewModel.getPlaceNotificationPreference(selectedPlaceData.id.toString())
                        navController.navigate(NestedScreen.MainScreen.EditPlace.route) {
                            launchSingleTop = true
                        }
                    },
                    onDeletePlace = { placeId, placeUserId ->
                        scope.launch {
                            // The delegated state is read when the coroutine runs, so the check
                            // uses the latest user id; for example, currentUserId "u1" against
                            // placeUserId "u2" shows the error dialog and a toast instead of
                            // deleting.
                            if (placesScreenUiState.currentUserId == placeUserId) {
                                placesViewModel.deletePlace(placeId)
                                // The toast only reports that deletion has started; it does not
                                // wait for the view model's result.
                                Toast.makeText(context, "Deleting Place...", Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                deletePlaceErrorPopup = true
                                Toast.makeText(
                                    context,
                                    "You can't delete this place",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    },
                    places = placesScreenUiState.placesList
                )
            }

            item {
                ExpandableCard(
                    modifier = Modifier.animateItem(),
                    cardTitle = "MEETUP PLACES",
                    cardButtonText = "+ ADD MEETUP",
                    cardType = "meetup",
                    onAddButton = {
                        navController.navigate(NestedScreen.MainScreen.AddMeetupScreen.route) {
                            launchSingleTop = true
                        }
                    },
                    onSelectedMeetup = { selectedMeetupData ->
                        placesViewModel.setSelectedMeetup(selectedMeetupData)
                        navController.navigate(NestedScreen.MainScreen.MeetupPlaceMapScreen.route) {
                            launchSingleTop = true
                        }
                    },
                    onDeleteMeetup = { meetupId, meetupUserId ->
                        scope.launch {
                            // Same owner check as for places; a mismatch sets the meetup dialog
                            // flag and shows a long toast.
                            if (placesScreenUiState.currentUserId == meetupUserId) {
                                placesViewModel.deleteMeetup(meetupId)
                                Toast.makeText(context, "Deleting Meetup", Toast.LENGTH_LONG).show()
                            } else {
                                deleteMeetupErrorPopup = true
                                Toast.makeText(
                                    context,
                                    "You can only delete your meetups",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    },
                    upcomingMeetups = placesScreenUiState.meetupsList
                )
            }

            item {
                ExpandableCard(
                    modifier = Modifier.animateItem(),
                    cardTitle = "PARKING SPOTS",
                    cardButtonText = "+ ADD SPOT",
                    cardType = "parking",
                    onAddButton = {
                        navController.navigate(NestedScreen.MainScreen.AddParkingSpot.route) {
                            launchSingleTop = true
                        }
                    },
                    onSelectedParking = { selectedParking ->
                        placesViewModel.selectParkingSpot(selectedParking)
                        navController.navigate(NestedScreen.MainScreen.ParkingSpotMapScreen.route) {
                            launchSingleTop = true
                        }
                    },
                    onDeleteParking = { parkingId, parkingUserId ->
                        scope.launch {
                            // Same owner check as for places; only the owner's parking spot is
                            // passed to deleteParking.
                            if (placesScreenUiState.currentUserId == parkingUserId) {
                                placesViewModel.deleteParking(parkingId)
                                Toast.makeText(
                                    context,
                                    "Deleting parking spot...",
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                deleteParkingErrorPopup = true
                                Toast.makeText(
                                    context,
                                    "You can only delete your parking spots",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    },
                    parkingSpots = placesScreenUiState.parkingList
                )
            }

            item {
                PlacesScreenFooter()
            }
        }
        // Equivalent to the negation used for the top banner; both prompts hide together once the
        // loop is premium.
        if (currentLoopPremiumStatus != true) {
            // Fills the box but aligns content to the bottom with 35dp padding, so the button
            // floats above the end of the list.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 35.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Bottom
            ) {
                UpgradeMembershipForPlaces(onClick = {
                    if (addPlacesPremiumNavCount < 3) {
                        placesViewModel.addPlacesPremiumNavCount()
                        navController.navigate(NestedScreen.MainScreen.AddPlaceScreen.route) {
                            launchSingleTop = true
                        }
                    } else {
                        navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                            launchSingleTop = true
                        }
                    }
                })
            }
        }

        // Shown above the list while the flag is true; OK resets the flag, which removes the
        // dialog on the next recomposition.
        if (deletePlaceErrorPopup) {
            ErrorPopUpM3(
                heading = "Error",
                description = "You can only delete places created by you.",
                buttonText = "OK",
                onButtonClicked = {
                    deletePlaceErrorPopup = false
                }
            )
        }

        // Same pattern for meetups: OK clears the flag set by a rejected meetup delete.
        if (deleteMeetupErrorPopup) {
            ErrorPopUpM3(
                heading = "Error",
                description = "You can only delete meetups created by you.",
                buttonText = "OK",
                onButtonClicked = {
                    deleteMeetupErrorPopup = false
                }
            )
        }

        // Same pattern for parking spots: OK clears the flag set by a rejected parking delete.
        if (deleteParkingErrorPopup) {
            ErrorPopUpM3(
                heading = "Error",
                description = "You can only delete parking spots created by you.",
                buttonText = "OK",
                onButtonClicked = {
                    deleteParkingErrorPopup = false
                }
            )
        }

        // Placed last so it draws above the list and dialogs; it reads the same loading flag as
        // the pull state so both agree on when refreshing ends.
        PullRefreshIndicator(
            refreshing = placesScreenUiState.loading,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}
