/*
 * Lets a user edit a saved place: they move a map under a fixed pin, rename the place, and set
 * per-member arrive and leave notifications. EditPlace reads placesScreenUiState from
 * GetAllPlacesViewModel and draws everything from it. EditPlaceMapView reports each settled camera
 * center, which EditPlace passes to getReverseGeoCode. Save sends the typed name through
 * editPlaceAddress, and a LaunchedEffect on updateAddressState shows the outcome and closes the
 * screen on success. Map editing stays locked until a long press, and the press unlocks it only
 * for editable places. Each MemberNotificationsCard keeps its own switch state and reports all
 * three flags to updatePlaceNotification on every change.
 */
package com.alnevex.loop.screens

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.alnevex.loop.R
import com.alnevex.loop.components.CenterTopBarPrimaryColor
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.UpdatePlaceAddressState
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel

/**
 * Draws a full-size map centered on latLong at zoom 16, then the optional content, then a red pin
 * fixed at the center. Later children draw on top, so the pin sits above both. The pin never moves
 * and the map slides under it, so the camera target is always the point under the pin.
 */
@Composable
fun EditPlaceMapView(
    latLong: LatLng,
    mapUiSettings: MapUiSettings,
    onMapMove : (LatLng) -> Unit,
    onAdClick: () -> Unit,
    content: @Composable (() -> Unit)? = null
) {
    // Normal map tiles with 3D buildings shown.
    val mapProperties =
        MapProperties(isBuildingEnabled = true, mapType = MapType.NORMAL)
    // The initializer runs only on first composition. Only the first latLong positions the camera,
    // and later values passed in do not move it.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(latLong, 16f)
    }
    // Report the map center once the camera has stopped moving
    LaunchedEffect (cameraPositionState.isMoving){
        // The effect restarts each time isMoving flips, and it reports only on the flip to false.
        // It also runs once at first composition while the camera is still, so the starting center
        // is reported even before any drag.
        if(!cameraPositionState.isMoving) {
            onMapMove(cameraPositionState.position.target)
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = mapProperties,
            uiSettings = mapUiSettings
        )
        // In EditPlace this slot holds EditPlaceMapOverlay, which covers the map for non-premium
        // loops.
        content?.invoke()
        // A full-size centered column places the icon's center, not its tip, on the camera target.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                Icons.Filled.LocationOn,
                contentDescription = null,
                tint = Color.Red
            )
        }
    }
}

/**
 * Screen body. It wires the map, the lock overlay, the save action, the name and address fields,
 * and the member notification list to the view model state. The local flags mapLongClick and
 * selectedPlaceType decide whether Save does anything.
 */
@Composable
fun EditPlace(
    navController: NavHostController,
    placesViewModel: GetAllPlacesViewModel,
    isLoopPremium: State<Boolean?>
) {
    val context = LocalContext.current
    // Becomes true only through the long-press handler and is never reset while the screen stays
    // composed. It removes the lock overlay, shows the Save title and lets Save send updates.
    var mapLongClick by remember { mutableStateOf(false) }
    // Collection pauses while the lifecycle is below STARTED, so the state only changes while the
    // screen is visible.
    val placesUiState by placesViewModel.placesScreenUiState.collectAsStateWithLifecycle()
    // Zoom buttons and the my-location button are hidden. Scroll and rotation gestures stay on, so
    // the map can be dragged once nothing covers it.
    var mapUiSettings by remember {
        mutableStateOf(
            MapUiSettings(
                zoomControlsEnabled = false,
                myLocationButtonEnabled = false,
                rotationGesturesEnabled = true,
                scrollGesturesEnabled = true,
            )
        )
    }

    // Falls back to 0.0 when there is no selected place or no latitude. With no selected place,
    // placeLatLong becomes (0.0, 0.0).
    val lat by remember {
        derivedStateOf {
            placesUiState.selectedPlace?.lat?.toDouble() ?: 0.0
        }
    }
    // Same fallback as lat, for longitude.
    val long by remember {
        derivedStateOf {
            placesUiState.selectedPlace?.long?.toDouble() ?: 0.0
        }
    }

    // Rebuilt on every recomposition from the two derived values. This is both the starting camera
    // center and the reference that Save compares against.
    val placeLatLong = LatLng(lat, long)

    // Seeded once from the selected place's type, with "" when there is no place yet. Later
    // changes to selectedPlace do not refill the field. After that only typing changes it.
    var selectedPlaceType by remember { mutableStateOf(placesUiState.selectedPlace?.type ?: "") }


    // Keyed on updateAddressState, so it runs when that value changes. Success shows a toast and
    // pops the screen. Error shows a toast and stays, so the user can try again. Loading is
    // handled by the veil over the map.
    LaunchedEffect(placesUiState.updateAddressState) {
        if(placesUiState.updateAddressState == UpdatePlaceAddressState.Success) {
            Toast.makeText(context, "Place address updated successfully", Toast.LENGTH_SHORT).show()
            navController.popBackStack()
        }
        if(placesUiState.updateAddressState == UpdatePlaceAddressState.Error) {
            Toast.makeText(context, "Error updating place address", Toast.LENGTH_SHORT).show()
        }
    }


    // Back clears the selected place before popping. The action title is empty until the map is
    // unlocked. Save does nothing, not even a toast, unless the map is unlocked and the name is
    // non-empty. For example, a cleared name field makes a tap on Save silent.
    Scaffold(
        topBar = {
            CenterTopBarPrimaryColor(
                title = "Edit Place",
                onBack = {
                    placesViewModel.setSelectedPlace(null)
                    navController.popBackStack()
                },
                actionTitle = if(mapLongClick)"Save" else "",
                onActionClick = {
                    if(mapLongClick && selectedPlaceType.isNotEmpty()){
                        // placeLatLong is the stored position, and selectedPlaceNewLatLng is the
                        // last settled map center. Equal values and an unchanged name mean nothing
                        // was edited, so no update is sent. LatLng equality compares both coordinates.
                        if(placeLatLong != placesUiState.selectedPlaceNewLatLng || selectedPlaceType != placesUiState.selectedPlace?.type){
                            // Only the edited name is passed as an argument.
                            placesViewModel.editPlaceAddress(selectedPlaceType)
                        } else {
                            // Reached when the settled center equals the stored position and the
                            // name is unchanged.
                            Toast.makeText(context, "No changes made", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        }
    ) {
        // animateContentSize smooths height changes, such as notification cards expanding.
        // padding(it) keeps the content clear of the top bar.
        Column(modifier = Modifier
            .animateContentSize()
            .padding(it), horizontalAlignment = Alignment.CenterHorizontally) {
            // Fixed 300dp map area. Its children stack in order: the map with its premium overlay,
            // then the lock overlay, then the loading veil on top.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)){
                // Every settled center, including the one at first composition, triggers a reverse
                // geocode. This happens even while the lock overlay blocks dragging.
                EditPlaceMapView(
                    latLong = placeLatLong,
                    mapUiSettings = mapUiSettings,
                    onMapMove = {
                        placesViewModel.getReverseGeoCode(it)
                    },
                    onAdClick = {
                        navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route){
                            // launchSingleTop keeps a second copy of the membership screen off the
                            // top of the back stack.
                            launchSingleTop = true
                        }

                    },
                    content = {
                        EditPlaceMapOverlay(isLoopPremium = isLoopPremium, navController = navController)
                    }
                )
                // Covers the map until a long click unlocks address editing
                if(!mapLongClick){
                    // This full-size box takes the taps and long presses, so the map under it gets
                    // no gestures. A tap shows a hint. A long press unlocks editing only when
                    // isSelectedPlaceEditable is true. Once mapLongClick is true, the box leaves
                    // composition and the map, or the premium overlay for non-premium loops,
                    // receives touches.
                    Box(modifier = Modifier.fillMaxSize().combinedClickable(
                        onClick = {
                            Toast.makeText(context, "Long click map to edit place", Toast.LENGTH_SHORT).show()
                        },
                        onLongClick = {
                            if(placesUiState.isSelectedPlaceEditable){
                                // Unlocking also turns on the Save action title and Save's update
                                // path.
                                mapLongClick = true
                                Toast.makeText(context, "Drag the map to edit address", Toast.LENGTH_SHORT).show()
                            } else {
                                // Non-editable places stay locked, and the name field is read-only
                                // for them as well.
                                Toast.makeText(context, "You are not allowed to edit this place", Toast.LENGTH_SHORT).show()
                            }
                        }
                    ), contentAlignment = Alignment.BottomCenter){
                        // contentAlignment BottomCenter pins this half-transparent banner to the
                        // bottom edge of the map.
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top) {
                            Text(text = "Long Click the map to edit place", modifier = Modifier
                                .padding(start = 16.dp)
                                .padding(vertical = 10.dp), color = MaterialTheme.colorScheme.onPrimary)
                        }
                    }
                }
                // A half-transparent veil with a spinner covers the map while the address update
                // is Loading.
                if(placesUiState.updateAddressState == UpdatePlaceAddressState.Loading){
                    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f)) {
                        editPlaceLoadingContent()
                    }
                }
            }
            
            // Scrollable area holding the form and the member notification list under the
            // fixed-height map.
            Column(modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                ) {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 15.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    // Editable only for editable places. Typing alone does not unlock Save, so a
                    // rename still needs the long press on the map first.
                    OutlinedTextField(
                        value = selectedPlaceType,
                        onValueChange = {
                            selectedPlaceType = it
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        readOnly = !placesUiState.isSelectedPlaceEditable,
                        textStyle = LocalTextStyle.current.copy(fontWeight = FontWeight.SemiBold),
                        placeholder = {
                            editPlaceTypePlaceholder()
                        },
                        shape = RoundedCornerShape(18.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent, // Transparent background
                            unfocusedContainerColor = Color.Transparent // Transparent background
                        )
                    )
                    // Display only: it is readOnly and ignores input. It shows the
                    // reverse-geocoded address, or the "Address" placeholder when that is null.
                    OutlinedTextField(
                        value = placesUiState.selectedPlaceNewAddress ?: "",
                        onValueChange = {
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        readOnly = true,
                        placeholder = {
                            editPlaceAddressPlaceholder()
                        },
                        shape = RoundedCornerShape(18.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent, // Transparent background
                            unfocusedContainerColor = Color.Transparent // Transparent background
                        )
                    )
                }
                // Section header above the member notification cards.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceVariant)) {
                    Text(text = "GET NOTIFIED", style = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.W700), modifier = Modifier.padding(start = 20.dp).padding(vertical = 10.dp))
                }
                // Small gap between the header and the first card.
                Spacer(modifier = Modifier.height(5.dp))

                // One card per preference entry. A null list draws no cards.
                placesUiState.placeNotificationPreference?.forEach { placeNotificationPreference ->
                    MemberNotificationsCard(
                        memberName = placeNotificationPreference.userId?.name ?: "",
                        photoUrl = placeNotificationPreference.userId?.photoUrl.toString(),
                        masterSwitchStatus = placeNotificationPreference.placeNotificationsEnabled.toString(),
                        arriveSwitchStatus = placeNotificationPreference.placeArrive.toString(),
                        leaveSwitchStatus = placeNotificationPreference.placeLeave.toString(),
                        onMainCheckChange = { mC, aC, lC ->
                            placesViewModel.updatePlaceNotification(
                                mC,
                                aC,
                                lC,
                                placeNotificationPreference.userId?.id.toString(),
                                placesUiState.selectedPlace?.id?.toString() ?: "",
                            )
                                   },
                        onArriveCheckChange = { mC, aC, lC ->
                            placesViewModel.updatePlaceNotification(
                                mC,
                                aC,
                                lC,
                                placeNotificationPreference.userId?.id.toString(),
                                placesUiState.selectedPlace?.id?.toString() ?: "",
                            )
                   },
                        onLeaveCheckChange = { mC, aC, lC ->
                            placesViewModel.updatePlaceNotification(
                                mC,
                                aC,
                                lC,
                                placeNotificationPreference.userId?.id.toString(),
                                placesUiState.selectedPlace?.id?.toString() ?: "",
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * One member row with an avatar, a name and a master switch. Tapping the row toggles expanded,
 * which hides the master switch and shows the arrive and leave switches. Every switch change
 * passes the current (master, arrive, leave) triple to that switch's callback.
 */
@Composable
fun MemberNotificationsCard(
    memberName: String,
    photoUrl: String,
    masterSwitchStatus: String,
    arriveSwitchStatus: String,
    leaveSwitchStatus: String,
    onMainCheckChange: (Boolean,Boolean,Boolean) -> Unit,
    onArriveCheckChange: (Boolean,Boolean,Boolean) -> Unit,
    onLeaveCheckChange: (Boolean,Boolean,Boolean) -> Unit
    ) {
    // The three switch states are read from the parameters only on first composition. New
    // parameter values on later recompositions do not reset them.
    var mainSwitchCheck by remember { mutableStateOf(masterSwitchStatus == "yes") }
    var arriveSwitchCheck by remember { mutableStateOf(arriveSwitchStatus == "yes") }
    var leaveSwitchCheck by remember { mutableStateOf(leaveSwitchStatus == "yes") }

    // Collapsed at start. Only a tap on the card column flips it.
    var expanded by remember { mutableStateOf(false) }


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize(animationSpec = tween(300, easing = LinearOutSlowInEasing))
            .clickable {
                // Toggling this swaps the master switch for the arrive and leave rows.
                // animateContentSize then eases the height change over 300 ms.
                expanded = !expanded
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(vertical = 10.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Loads the photo into a 50dp circle with a crossfade. avatar_1 stands in
                    // while loading and on failure.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(photoUrl)
                            .crossfade(true)
                            .build(),
                        contentDescription = "user_profile_picture",
                        modifier = Modifier
                            .size(50.dp)
                            .clip(CircleShape),
                        placeholder = painterResource(R.drawable.avatar_1),
                        error = painterResource(R.drawable.avatar_1),
                        contentScale = ContentScale.Crop
                    )
                    Text(memberName)
                }
            }
            // The master switch is shown only while the card is collapsed.
            AnimatedVisibility(visible = !expanded, enter = expandVertically(), exit = shrinkVertically()) {
                // Switching the master off leaves arrive and leave as they are. For example,
                // starting from all on, the callback gets (false, true, true).
                Switch(
                    checked = mainSwitchCheck,
                    onCheckedChange = {
                        mainSwitchCheck = it
                        onMainCheckChange(
                            mainSwitchCheck,
                            arriveSwitchCheck,
                            leaveSwitchCheck
                        )
                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = MaterialTheme.colorScheme.primary,
                        checkedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                    )
                )
            }
        }
        // The arrive and leave switches exist only while the card is expanded.
        if (expanded) {
            Column (modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(vertical = 10.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Arrives at the location")
                    // Switching arrive on also forces the master on. For example, from (false,
                    // false, false), the callback gets (true, true, false). Switching arrive off
                    // never turns the master off, so (true, true, false) becomes (true, false,
                    // false).
                    Switch(
                        checked = arriveSwitchCheck,
                        onCheckedChange = {
                            arriveSwitchCheck = it
                            if (it) {
                                // Set before the callback runs, so the callback already sees the
                                // master on.
                                mainSwitchCheck = true
                            }
                            onArriveCheckChange(
                                mainSwitchCheck,
                                arriveSwitchCheck,
                                leaveSwitchCheck
                            )
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = MaterialTheme.colorScheme.primary,
                            checkedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
                        )
                    )

                }
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth()
                )
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(vertical = 10.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Leaves the location")
                    // Follows the same rule as arrive. Turning leave on forces the master on, and
                    // turning it off leaves the master unchanged.
                    Switch(
                        checked = leaveSwitchCheck,
                        onCheckedChange = {
                            leaveSwitchCheck = it
                            if (it) {
                                // Set before the callback runs, for the same reason as on the
                                // arrive switch.
                                mainSwitchCheck = true
                            }
                            onLeaveCheckChange(
                                mainSwitchCheck,
                                arriveSwitchCheck,
                                leaveSwitchCheck
                            )
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = MaterialTheme.colorScheme.primary,
                            checkedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
                        )
                    )
                }
            }
        }
        // Separates this card from the next one whether it is expanded or not.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Drawn over the edit-place map for loops without premium: it covers the map and sends a tap to the
 * membership screen. Premium loops see nothing here.
 */
@Composable
fun EditPlaceMapOverlay(
    isLoopPremium: State<Boolean?>,
    navController: NavHostController
) {
    // A null value, meaning premium status is not known yet, counts as not premium, so the cover
    // is shown.
    if (isLoopPremium.value != true) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.6f))
                .clickable {
                    // launchSingleTop keeps repeated taps from stacking copies of the membership
                    // screen.
                    navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                        launchSingleTop = true
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Upgrade your membership to edit places",
                modifier = Modifier.padding(horizontal = 20.dp),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}

// Spinner shown over the map while the new address is saved.
@Composable
fun editPlaceLoadingContent() {
    // Fills the map area so the spinner sits at its center.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * Placeholder for the name field. That field holds the place's type value.
 */
@Composable
fun editPlaceTypePlaceholder() {
    Text(text = "Place name")
}

/**
 * Placeholder for the read-only address field, shown while no new address is present.
 */
@Composable
fun editPlaceAddressPlaceholder() {
    Text(text = "Address")
}
