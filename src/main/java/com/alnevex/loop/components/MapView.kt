/*
 * Shows a Google Map whose camera, markers and dialogs are all driven by ApplicationViewModel
 * flows. Location states either move the camera or raise a toast, and the member and saved-place
 * lists become markers with custom info windows. A tap on a marker writes into the view model,
 * which flips a popup flag, and that flag decides which dialog is drawn over the map. On first
 * composition the view model is asked for the current user id, then for members (only if none are
 * loaded) and then for saved places. The member pin dialog and the add-place popup share one
 * placeName text value.
 */
package com.alnevex.loop.components

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.ComposeMapColorScheme
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerInfoWindow
import com.google.maps.android.compose.MarkerState
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.R
import com.alnevex.loop.data.MapStyle
import com.alnevex.loop.data.SavedPlaceForMap
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.location.LocationError
import com.alnevex.loop.location.LocationState
import kotlinx.coroutines.delay

/**
 * Recomposes whenever any collected flow emits, rebuilding the map properties and markers from the
 * latest values while the camera state is hoisted to the caller.
 */
@Composable
fun DashboardMapView(
    locationViewModel: ApplicationViewModel,
    mapCameraState: CameraPositionState,
) {
    // Used for the toasts, for the navigation intent and for setAddPlaceData, so it must be read
    // during composition rather than inside callbacks.
    val context = LocalContext.current
    val mapSettings by locationViewModel.mapSettingsState.collectAsStateWithLifecycle()
    val mapLocation by locationViewModel.mapLocation.collectAsStateWithLifecycle()
    // Lets the first location fix position the camera even if the camera state reports it is still
    // moving.
    var isInitialPositionSet by remember { mutableStateOf(false) }
    // Remembered so a repeated fix can jump instead of replaying the animation.
    var lastLocation by remember { mutableStateOf<LatLng?>(null) }
    // Keyed on mapLocation, so each new state cancels the running effect and starts again; the
    // delay(300) therefore works as a debounce, because a fix replaced within 300 ms never reaches
    // the camera.
    LaunchedEffect(mapLocation) {
        when (mapLocation) {
            is LocationState.Success -> {
                (mapLocation as LocationState.Success).run {
                    currentLocation.let { location ->
                        val newLatLng = LatLng(
                            location.latitude,
                            location.longitude
                        )

                        delay(300)
                        // Once the camera has been positioned, updates are skipped while the
                        // camera is moving, so a user drag is not overridden.
                        if (!isInitialPositionSet || !mapCameraState.isMoving) {
                            val speed = movementData?.speed ?: 0f
                            // Ranges are inclusive and checked in order: speed 5 or exactly 10
                            // gives 16, 15 gives 15, 25 gives 14, and a negative speed falls to
                            // else and gives 14; missing movement data counts as 0 and gives 16.
                            val zoomLevel = when (speed) {
                                in 0f..10f -> 16f  // Ultra-close for walking/slow movement
                                in 10f..20f -> 15f // Regular zoom for vehicle
                                else -> 14f        // Zoomed out for highway speeds
                            }

                            // Move camera when the location is unchanged, animate to a new location
                            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                newLatLng,
                                zoomLevel
                            )
                            // A repeated coordinate only snaps, which reapplies a new zoom without
                            // animation; a new one animates for 1000 ms. If the effect is
                            // cancelled during animate, lastLocation is not updated, so that
                            // coordinate animates again next time.
                            if (lastLocation == newLatLng) {
                                mapCameraState.move(cameraUpdate)
                            } else {
                                mapCameraState.animate(cameraUpdate, 1000)
                                lastLocation = newLatLng
                            }
                            isInitialPositionSet = true
                        }
                    }
                }
            }

            is LocationState.Error -> {
                // A toast appears each time mapLocation changes to an error state, not once per
                // session.
                when ((mapLocation as LocationState.Error).error) {
                    is LocationError.LocationDisabled -> {
                        Toast.makeText(
                            context,
                            "Location services are required for accurate tracking",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    is LocationError.PermissionDenied -> {
                        Toast.makeText(
                            context,
                            "Location permission denied",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    is LocationError.UpdateFailed -> {
                        // Re-casts because the branch check above does not narrow the delegated
                        // property.
                        val error = (mapLocation as LocationState.Error).error
                        Toast.makeText(context, "Location error: $error", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            else -> {
                // Keep last known position
            }
        }
    }


    // Membership drives the markers; an empty list also triggers the fetch below.
    val membersData by locationViewModel.members.collectAsStateWithLifecycle()
    locationViewModel.markerData.collectAsStateWithLifecycle()
    val loadingMarkerData by locationViewModel.loadingMarkerData.collectAsStateWithLifecycle()
    val loadingPlacesData by locationViewModel.loadingPlaces.collectAsStateWithLifecycle()
    // collectAsState with explicit initials, so each popup starts hidden and the URL starts empty
    // until the first emission.
    val showMemberPinPopup by locationViewModel.showMemberPinPopup.collectAsState(false)
    val showMemberPicPopup by locationViewModel.memberPicPopup.collectAsState(false)
    val currentPicUrl by locationViewModel.picUrl.collectAsState("")
    val showAddPlacePopup by locationViewModel.showAddPlacePopup.collectAsState(false)
    val addEnabled by locationViewModel.addEnabled.collectAsState(false)


    // Runs once for this composition; membersData is the value seen at first composition, so
    // members already loaded are not fetched again.
    LaunchedEffect(key1 = Unit) {
        locationViewModel.currentUserId()
        if (membersData.isEmpty()) {
            locationViewModel.getLoopMembers()
        }
        locationViewModel.getSavedPlaces_2()
    }

    // Survives configuration changes; cleared whenever the pin dialog opens the add-place flow or
    // is dismissed, so each new place starts blank.
    var placeName by rememberSaveable { mutableStateOf("") }

    // Rebuilt only when the toolbar setting changes; the other settings are fixed.
    val uiSettings by remember(mapSettings.mapToolbarEnabled) {
        mutableStateOf(
            MapUiSettings(
                compassEnabled = true,
                mapToolbarEnabled = mapSettings.mapToolbarEnabled,
                myLocationButtonEnabled = true,
                zoomControlsEnabled = true
            )
        )
    }
    var isMapLoaded by remember { mutableStateOf(false) }


    // The my-location layer is enabled only while a fix is available.
    val isLocationSuccess = mapLocation is LocationState.Success

    // Recreated on every recomposition, so traffic and map type follow the settings flow at once.
    val mapProperties = MapProperties(
        isBuildingEnabled = true,
        isMyLocationEnabled = isLocationSuccess,
        isTrafficEnabled = mapSettings.isTrafficEnabled,
        mapType = when (mapSettings.mapStyle) {
            // An exhaustive when over the enum, so a new MapStyle entry will not compile until it
            // is mapped here.
            MapStyle.NORMAL -> MapType.NORMAL
            MapStyle.SATELLITE -> MapType.SATELLITE
            MapStyle.HYBRID -> MapType.HYBRID
            MapStyle.TERRAIN -> MapType.TERRAIN
        }
    )

    // The map follows the system light or dark theme.
    val colorScheme = ComposeMapColorScheme.FOLLOW_SYSTEM

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The content padding insets controls and the camera's visual centre by 16 dp at the sides
        // and 62 dp at the top and bottom.
        GoogleMap(
            modifier = Modifier
                .fillMaxSize(),
            cameraPositionState = mapCameraState,
            properties = mapProperties,
            uiSettings = uiSettings,
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 62.dp
            ),
            mapColorScheme = colorScheme,
            onMapLoaded = { isMapLoaded = true },
        ) {
            // Member markers are left out entirely while marker data is loading.
            if (!loadingMarkerData) {
                if (membersData.isNotEmpty()) {
                    membersData.forEach { member ->
                        val lat = member.currentLat
                        val lon = member.currentLong
                        if (lat == null || lon == null) return@forEach
                        if (lat == "null" || lon == "null") return@forEach
                        val latLng = LatLng(lat.toDouble(), lon.toDouble())

                        // A member gets a marker only if a bitmap is cached under their user id;
                        // those without one are not drawn.
                        val icon = member.user?.id?.let { locationViewModel.markerBitmaps[it] }
                        if (icon != null) {
                            // A tap on the info window stores the member first, so the dialog
                            // below reads the right data when the flag turns on.
                            MarkerInfoWindow(
                                state = MarkerState(position = latLng),
                                icon = icon,// Custom icon
                                title = "${member.user?.name}",
                                onInfoWindowClick = {
                                    locationViewModel.memberPinPopupData.value = member
                                    locationViewModel.setShowMemberPinPopup()
                                },
                                content = {
                                    MemberMarkerContent(
                                        member = member
                                    )
                                }
                            )
                        }
                    }
                }
            }
            // Saved-place markers follow the same rule, hidden while places are loading.
            if (!loadingPlacesData) {
                if (locationViewModel.savedPlaces.isNotEmpty()) {
                    locationViewModel.savedPlaces.forEach { place ->
                        if (place.latitude == "null") return@forEach
                        if (place.longitude == "null") return@forEach
                        // The literal "null" checks above guard this parse; other non-numeric
                        // strings would throw.
                        val latLng = LatLng(place.latitude.toDouble(), place.longitude.toDouble())
                        // A tap on the info window opens a google.navigation intent limited to the
                        // Google Maps package, routing to the place's coordinates.
                        MarkerInfoWindow(
                            state = MarkerState(position = latLng),
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.saved_place_icon),
                            title = place.name,
                            onInfoWindowClick = {
                                println("marker clicked")
                                val gmmIntentUri =
                                    // route to the location with google maps
                                    Uri.parse(
                                        "google.navigation:q=" + place.latitude.toDouble() + "," + place.longitude.toDouble()
                                    )
                                val mapIntent =
                                    Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                mapIntent.setPackage("com.google.android.apps.maps")
                                context.startActivity(mapIntent)
                            },
                            content = {
                                SavedPlaceMarkerContent(
                                    place = place
                                )
                            }
                        )
                    }
                }
            }
        }


        // setShowMemberPinPopup is used both to open this dialog on a marker tap and to close it
        // in each callback below.
        if (showMemberPinPopup) {
            val memberPinPopupData = locationViewModel.memberPinPopupData.value
            // A null userId becomes the string "null" in the isCurrentUser check. Each action sets
            // its data before opening the next popup and closing this one.
            MemberPinDialog(
                member = memberPinPopupData,
                isCurrentUser = locationViewModel.isCurrentUser(
                    memberPinPopupData?.userId.toString()
                ),
                context = context,
                showProfilePic = { url ->
                    locationViewModel.setPicUrl(url)
                    locationViewModel.setMemberProfilePicPopup()
                    locationViewModel.setShowMemberPinPopup()
                },
                addPlace = { lat, long ->
                    locationViewModel.setAddPlaceData(
                        context,
                        lat,
                        long
                    )
                    locationViewModel.setAddPlacePopup()
                    locationViewModel.setShowMemberPinPopup()
                    placeName = ""
                },
                onDismiss = {
                    locationViewModel.setShowMemberPinPopup()
                    placeName = ""
                }
            )
        }

        // Shows currentPicUrl, which showProfilePic sets before opening this popup.
        if (showMemberPicPopup) {
            ImageFullScreenPopup(
                imageUrl = currentPicUrl,
                onDismiss = { locationViewModel.setMemberProfilePicPopup() }
            )
        }
        // onAddPlace passes the typed placeName to addPlace and then closes the popup; addEnabled
        // comes from the view model.
        if (showAddPlacePopup) {
            AddPlacePopup(
                placeNameValue = placeName,
                onValueChange = { placeName = it },
                onAddPlace = {
                    locationViewModel.addPlace(placeName)
                    locationViewModel.setAddPlacePopup()
                },
                addEnabled = addEnabled,
                onDismiss = { locationViewModel.setAddPlacePopup() }
            )
        }

    }
}

/**
 * Info window of a member's pin: the name, where the member is when known, and that a tap opens
 * the member's actions.
 */
@Composable
private fun MemberMarkerContent(member: UserList) {
    Card {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // The string template renders "null" when the user or the name is missing.
            Text(
                text = "${member.user?.name}",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold
            )
            val currentlyAt = member.currentlyAt
            // Hides the line when the value is null, empty or the literal "null".
            if (!currentlyAt.isNullOrEmpty() && currentlyAt != "null") {
                Text(text = currentlyAt, style = MaterialTheme.typography.bodySmall)
            }
            Text(
                text = "Tap for options",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}

/**
 * Info window of a saved place's pin: the place name and that a tap starts navigation there.
 */
@Composable
private fun SavedPlaceMarkerContent(place: SavedPlaceForMap) {
    Card {
        Column(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Text(
                text = place.name,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold
            )
            // This hint matches the tap handler in DashboardMapView that starts navigation.
            Text(
                text = "Tap to navigate",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}
