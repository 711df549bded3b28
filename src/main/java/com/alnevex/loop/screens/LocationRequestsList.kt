/*
 * Shows a screen that lists users who have asked for the device's location and lets the user
 * accept or decline each request. On first composition it asks SettingsViewModel to load the
 * requests. Meanwhile it watches ApplicationViewModel's mapLocation and caches the latitude and
 * longitude as strings. Accept only sends an action once both coordinates are cached, while
 * Decline sends whatever is cached. The success and error flags then show a toast, reload the list
 * and clear the remembered name and action. LocationRequestCard draws each row and only forwards
 * its button taps to the callbacks built here.
 */
package com.alnevex.loop.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.R
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.data.responsemodels.responseModelsV2.LocationRequestUser
import com.alnevex.loop.location.LocationError
import com.alnevex.loop.location.LocationState
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
fun LocationRequestsList(
    onBack: () -> Unit,
    viewModel: SettingsViewModel,
    locationViewModel: ApplicationViewModel,
) {

    val ctx = LocalContext.current
    // Reading .value during composition means each new emission recomposes the screen. That
    // restarts the LaunchedEffect below, which is keyed on this state.
    val locationState = locationViewModel.mapLocation.collectAsStateWithLifecycle().value
    // These stay null until a Success state arrives. The Accept callback checks both for null
    // before sending anything.
    val currentLatValue = remember { mutableStateOf<String?>(null) }
    val currentLongValue = remember { mutableStateOf<String?>(null) }

    // The effect reruns only when a state that differs from the previous one is emitted.
    // Re-emitting an equal state shows no new toast and leaves the cached coordinates unchanged.
    LaunchedEffect(locationState) {
        // Any LocationState other than Success or Error falls to the else branch, which shows a
        // generic error toast.
        when (locationState) {
            is LocationState.Success -> {
                val location = locationState.currentLocation
                // The doubles are turned into text with toString, so 12.5 becomes "12.5". They are
                // kept as strings because locationReqAction takes lat and lng as strings.
                currentLatValue.value = location.latitude.toString()
                currentLongValue.value = location.longitude.toString()
            }

            is LocationState.Error -> {
                // The error is bound to a name so the UpdateFailed message can interpolate it
                // through its toString.
                when (val error = locationState.error) {
                    is LocationError.LocationDisabled -> {
                        Toast.makeText(
                            ctx,
                            "Location services are required for accurate location data",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    is LocationError.PermissionDenied -> {
                        Toast.makeText(
                            ctx,
                            "Location permission unavailable",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    is LocationError.UpdateFailed -> {
                        Toast.makeText(
                            ctx,
                            "Location error: $error",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            else -> {
                Toast.makeText(
                    ctx,
                    "Unexpected Error occurred",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // The constant key makes this run once each time the screen enters composition. Leaving and
    // coming back therefore reloads the list.
    LaunchedEffect(key1 = true) {
        viewModel.getLocationRequests()
    }

    // These two values are unwrapped with by, but the three action flags below keep their State
    // wrappers and are read through .value.
    val locationRequestsLoading by
        viewModel.loadingLocationRequests.collectAsStateWithLifecycle()
    val locationRequestsData by viewModel.locationRequestsData.collectAsStateWithLifecycle()
    val locationReqActionLoading =
        viewModel.loadingLocationReqAction.collectAsStateWithLifecycle()
    val locationReqActionSuccess =
        viewModel.successLocationReqAction.collectAsStateWithLifecycle()
    val locationReqActionError = viewModel.errorLocationReqAction.collectAsStateWithLifecycle()

    // The name and the action label are stored when a button is tapped, because the result flags
    // change later, outside the callback that knew which user was chosen. The toast in the effect
    // below reads them back.
    val locationReqName = remember {
        mutableStateOf("")
    }
    val locationReqAction = remember {
        mutableStateOf("")
    }

    // Keyed on both flags, so the effect reruns whenever either of them changes value.
    LaunchedEffect(
        locationReqActionSuccess.value,
        locationReqActionError.value
    ) {
        // The two checks are independent. If both flags are true at once, both toasts show and the
        // list is reloaded twice.
        if (locationReqActionSuccess.value) {
            Toast.makeText(
                ctx,
                "${locationReqName.value}'s Location Request ${locationReqAction.value}",
                Toast.LENGTH_SHORT
            ).show()
            // Reloading after the action makes the list reflect what the view model fetches next,
            // rather than keeping the old rows.
            viewModel.getLocationRequests()
            // Clearing the label and action here leaves them empty until the next tap sets them
            // again.
            locationReqName.value = ""
            locationReqAction.value = ""
        }
        // The error branch also reloads and clears, so a failed action leaves the same visible
        // state as a successful one, apart from the message.
        if (locationReqActionError.value) {
            Toast.makeText(
                ctx,
                "Failed to approve ${locationReqName.value}'s Location Request",
                Toast.LENGTH_SHORT
            ).show()
            viewModel.getLocationRequests()
            locationReqName.value = ""
            locationReqAction.value = ""
        }
    }

    Scaffold(
        topBar = {
            CenterTopBarNormal(
                title = "Location Requests",
                onClick = onBack
            )
        }
    ) { valuesP ->
        Surface(modifier = Modifier
            .fillMaxSize()
            .padding(valuesP)) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // If the data or its users is null, nothing is emitted and the list stays blank.
                // Only a non-null but empty users shows the message below.
                locationRequestsData?.let { locationRequest ->
                    locationRequest.users?.let { users ->
                        if (users.isEmpty()) {
                            item {
                                Text(
                                    text = "No location requests found",
                                    style = MaterialTheme.typography.labelLarge.copy(
                                        color = MaterialTheme.colorScheme.tertiary
                                    )
                                )
                            }
                        } else {
                            // The users are converted to a List so they can be passed to the
                            // LazyColumn items() overload.
                            val requests: List<LocationRequestUser> =
                                users.toList()

                            // The items have no key, so animateItem tracks rows by position and
                            // not by user.
                            items(requests) { singleUser ->
                                val modifier = Modifier.animateItem()
                                // Both callbacks send the id of the whole response,
                                // locationRequest.id, so every card in one load sends the same
                                // reqId. A null id becomes an empty string. Decline does not check
                                // the coordinates and sends an empty lat or lng when none are
                                // cached yet.
                                LocationRequestCard(
                                    modifier = modifier,
                                    context = ctx,
                                    name = singleUser.name ?: "NA",
                                    photoUrl = singleUser.profilePhotoUrl ?: "",
                                    onAccept = {
                                        if (currentLatValue.value != null && currentLongValue.value != null) {
                                            // The name and action are set before the view model
                                            // call so that the result effect can read them when a
                                            // flag changes.
                                            locationReqName.value = singleUser.name ?: "NA"
                                            locationReqAction.value = "Approved"
                                            // action = true marks approval. The null fallbacks
                                            // cannot apply here, because the if above has already
                                            // checked both coordinates.
                                            viewModel.locationReqAction(
                                                reqId = locationRequest.id?.toString() ?: "",
                                                action = true,
                                                lat = currentLatValue.value ?: "",
                                                lng = currentLongValue.value ?: ""
                                            )
                                        } else {
                                            // With no cached location nothing is sent and the
                                            // remembered name and action stay unchanged.
                                            Toast.makeText(
                                                ctx,
                                                "Current Location Unavailable",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    },
                                    onDecline = {
                                        locationReqName.value = singleUser.name ?: "NA"
                                        locationReqAction.value = "Declined"
                                        viewModel.locationReqAction(
                                            reqId = locationRequest.id?.toString() ?: "",
                                            action = false,
                                            lat = currentLatValue.value ?: "",
                                            lng = currentLongValue.value ?: ""
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one request as an outlined card with the requester's name and photo on one row and the two
 * action buttons on the next. It holds no state; taps go straight to onAccept and onDecline.
 */
@Composable
fun LocationRequestCard(
    modifier: Modifier,
    context: Context,
    name: String,
    photoUrl: String,
    onAccept: () -> Unit,
    onDecline: () -> Unit
) {
    OutlinedCard(
        modifier = modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 18.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // SpaceBetween pushes the text column to the start and the avatar to the end. Top
            // alignment keeps the avatar level with the first line of text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Location Requested by",
                        style = MaterialTheme.typography.labelLarge.copy(
                            color = Color.Gray
                        )
                    )
                    Text(
                        text = name,
                        style = MaterialTheme.typography.headlineMedium
                    )
                }
                // The same drawable is used as the placeholder while the image loads and as the
                // fallback when loading fails. Crop together with the circular clip fills the 56dp
                // circle without distortion.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(photoUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = "user_profile_picture",
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.avatar_1),
                    error = painterResource(R.drawable.avatar_1),
                    contentScale = ContentScale.Crop
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each button has weight(1f), so the two split the row width equally after the
                // 12dp gap.
                Button(
                    onClick = onAccept,
                    modifier = Modifier.fillMaxWidth().weight(1f),
                ) {
                    Text(
                        text = "Accept",
                        style = MaterialTheme.typography.labelLarge
                    )
                }
                FilledTonalButton(
                    onClick = onDecline,
                    modifier = Modifier.fillMaxWidth().weight(1f),
                ) {
                    Text(
                        text = "Decline",
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }

    }
}
