/*
 * Runs the first meetup step by reading two flows, the meetup UI state and the map location, and
 * building the screen from them. The nearby-places lookup starts as soon as the screen is shown,
 * and the saved-places lookup waits until a location exists. Each list then shows its own loading,
 * error or empty state. A place can be picked three ways: from the autocomplete result, a
 * saved-place row or a nearby-place row. Every path first stores the place in addMeetupViewModel
 * and only then calls goToNotes, because the notes step reads the choice from that same view model
 * instance.
 */
package com.alnevex.loop.screens.places

import android.app.Activity
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.components.CenterTopBarPrimaryColor
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.utility.TodoUtils
import com.alnevex.loop.viewmodels.AddMeetupViewModel

/**
 * First step of a new loop meetup: pick where it happens. The place can be searched, taken from the
 * places around the user, or from the loop's saved places near the user. Picking one stores it in
 * addMeetupViewModel and moves on to the notes step.
 */
@Composable
fun AddMeetupScreen(
    navController: NavHostController,
    addMeetupViewModel: AddMeetupViewModel,
    applicationViewModel: ApplicationViewModel
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so flow
    // updates are not read while the screen is in the background.
    val addMeetupUiState by addMeetupViewModel.addMeetupUiState.collectAsStateWithLifecycle()
    val locationState by applicationViewModel.mapLocation.collectAsStateWithLifecycle()
    // currentLatLng is recomputed from locationState on every recomposition and can be null, as
    // the check below shows, until a location is known.
    val currentLatLng = TodoUtils.getCurrentLatLng(locationState)

    // All three pickers share this lambda. launchSingleTop stops a second navigation from stacking
    // another notes screen when the notes screen is already on top of the back stack.
    val goToNotes = {
        navController.navigate(NestedScreen.MainScreen.NewLoopMeetupNotes.route) {
            launchSingleTop = true
        }
    }

    // Nearby places are looked up once each time the screen enters composition.
    LaunchedEffect(Unit) {
        addMeetupViewModel.initializeAndGetNearbyPlaces()
    }

    // The saved places are filtered by distance from the user, so they are asked for once the
    // location is known.
    LaunchedEffect(currentLatLng != null) {
        // The key is a Boolean, so the effect restarts only when the location switches between
        // unknown and known. Later moves that keep it non-null do not ask again, while losing the
        // location and getting it back does request the list once more.
        if (currentLatLng != null) {
            addMeetupViewModel.getSavedPlacesList(currentLatLng)
        }
    }

    // The launcher is remembered across recompositions. Only a RESULT_OK result carrying data
    // selects a place. A cancelled search or any other result code is ignored without a message,
    // so the user stays on this screen.
    val startAutoComplete =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent != null) {
                    // The place is stored before the navigation so that the notes screen sees it
                    // as soon as it composes.
                    addMeetupViewModel.setSelectedPlaceFromSearch(Autocomplete.getPlaceFromIntent(intent))
                    goToNotes()
                } else {
                    Log.e("AddMeetupScreen", "Error in getting the searched place")
                }
            }
        }

    // The top bar's back action pops this screen, and its action slot gets an empty title and a
    // no-op click.
    Scaffold(
        topBar = {
            CenterTopBarPrimaryColor(
                title = "New Loop Meetup",
                onBack = { navController.popBackStack() },
                actionTitle = "",
                onActionClick = {}
            )
        }
    ) { paddingValue ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValue),
            color = MaterialTheme.colorScheme.primary
        ) {
            // A primary-coloured Surface sits behind an inner Surface with rounded top corners, so
            // the primary colour shows in those corners beneath the top bar.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            ) {
                // One scrolling Column holds the search card and both lists, and the lists use
                // forEach rather than a lazy list. As a result every row of both lists is composed
                // at once.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // A new autocomplete intent is built on each tap, in OVERLAY mode and for
                    // addMeetupViewModel.defaultField. Its result comes back through
                    // startAutoComplete.
                    OutlinedCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 18.dp)
                            .clickable {
                                val intent = Autocomplete.IntentBuilder(
                                    AutocompleteActivityMode.OVERLAY, addMeetupViewModel.defaultField
                                ).build(context)
                                startAutoComplete.launch(intent)
                            },
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Row(
                            modifier = Modifier.padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            Icon(imageVector = Icons.Filled.Search, contentDescription = "Search place")
                            Text(text = "Search for a meetup place")
                        }
                    }

                    MeetupPlacesSectionTitle(title = "SAVED PLACES NEARBY")
                    // The branches are checked in order: loading or filtering wins over an error,
                    // and an error wins over an empty list. A null list and an empty list both
                    // show "No saved places nearby".
                    when {
                        addMeetupUiState.isSavedPlacesLoading || addMeetupUiState.isFilteringSavedPlaces ->
                            MeetupPlacesLoading()

                        addMeetupUiState.isSavedPlacesError ->
                            MeetupPlacesMessage(text = addMeetupUiState.errorTextSavedPlaces)

                        addMeetupUiState.nearbySavedPlacesList.isNullOrEmpty() ->
                            MeetupPlacesMessage(text = "No saved places nearby")

                        else -> addMeetupUiState.nearbySavedPlacesList?.forEach { savedPlace ->
                            MeetupPlaceRow(
                                name = savedPlace.type ?: "",
                                address = savedPlace.address ?: "",
                                saved = true,
                                onClick = {
                                    addMeetupViewModel.setSelectedPlaceDataForMeetup(
                                        lat = savedPlace.lat ?: "",
                                        long = savedPlace.long ?: "",
                                        address = savedPlace.address ?: ""
                                    )
                                    goToNotes()
                                }
                            )
                        }
                    }

                    MeetupPlacesSectionTitle(title = "NEARBY PLACES")
                    when {
                        // When the list is empty, the view model's errorMessage is shown, or the
                        // default text if that message is empty. For example, errorMessage "" with
                        // no places shows "No places found nearby". Once the list has items,
                        // errorMessage is not shown at all.
                        addMeetupUiState.isLoading -> MeetupPlacesLoading()

                        addMeetupUiState.nearbyPlaces.isEmpty() ->
                            MeetupPlacesMessage(
                                text = addMeetupUiState.errorMessage.ifEmpty { "No places found nearby" }
                            )

                        else -> addMeetupUiState.nearbyPlaces.forEach { place ->
                            MeetupPlaceRow(
                                name = place.name ?: "",
                                address = place.address ?: "",
                                saved = false,
                                onClick = {
                                    addMeetupViewModel.setSelectedPlaceFromSearch(place)
                                    goToNotes()
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a full-width surfaceVariant band; its 20dp top padding also separates each section from
 * whatever comes before it.
 */
@Composable
private fun MeetupPlacesSectionTitle(title: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .padding(start = 18.dp),
            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}

/**
 * The 24dp vertical padding gives the spinner roughly the height of a short message, so the
 * section keeps a similar size while it loads.
 */
@Composable
private fun MeetupPlacesLoading() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Uses the same 18dp horizontal inset as the search card and section titles, so messages line up
 * with them.
 */
@Composable
private fun MeetupPlacesMessage(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 18.dp, vertical = 16.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * The whole ListItem is the tap target. The name is cut to one line and the address to two, both
 * with an ellipsis. A bookmark icon marks a saved place and a pin marks a nearby one, and a
 * divider inset by 18dp follows every row.
 */
@Composable
private fun MeetupPlaceRow(
    name: String,
    address: String,
    saved: Boolean,
    onClick: () -> Unit
) {
    ListItem(
        modifier = Modifier.clickable { onClick() },
        headlineContent = { Text(text = name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        supportingContent = { Text(text = address, maxLines = 2, overflow = TextOverflow.Ellipsis) },
        leadingContent = {
            Icon(
                imageVector = if (saved) Icons.Outlined.Bookmark else Icons.Filled.Place,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
        }
    )
    HorizontalDivider(modifier = Modifier.padding(horizontal = 18.dp))
}
