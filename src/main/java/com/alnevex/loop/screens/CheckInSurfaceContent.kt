/*
 * Lays out the check-in body as one column: a search button that starts the caller's intent
 * through the caller's launcher, an optional card for the current selection, and a nearby-places
 * section whose form is picked from uiState flags. The function only reads uiState and writes back
 * through checkInViewModel.setSelectedPlace, so the card and the highlighted row change only when
 * a new uiState arrives and recomposes it. The result of the launched activity is not handled
 * here; it goes to whatever callback the passed launcher was registered with.
 */
package com.alnevex.loop.screens

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alnevex.loop.uiStates.CheckInUiState
import com.alnevex.loop.viewmodels.CheckInViewModel

/**
 * Body of the check-in screen: a search button that opens the Places autocomplete overlay, the
 * selected place, and the nearby places found by initializePlaces; tapping one selects it. The
 * check-in button itself is the screen's floating action button.
 */
@Composable
internal fun checkInSurfaceContent(
    checkInLocationLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    checkInLocationIntent: Intent,
    uiState: CheckInUiState,
    checkInViewModel: CheckInViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        // The launcher and the intent both come from the caller, so this button only fires the
        // launch and takes no part in reading back the chosen place.
        OutlinedButton(
            onClick = { checkInLocationLauncher.launch(checkInLocationIntent) },
            modifier = Modifier.fillMaxWidth()
        ) {
            Icon(Icons.Filled.Search, contentDescription = null)
            Text(text = "Search a place", modifier = Modifier.padding(start = 8.dp))
        }

        // With no selected place, neither the card nor its spacer is composed, so the heading
        // moves up by the card's height.
        uiState.selectedPlace?.let { place ->
            Spacer(modifier = Modifier.height(12.dp))
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer
                )
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    // A place whose name is null falls back to uiState.checkInLocation, and
                    // likewise the address below falls back to checkInFormattedAddress, so a
                    // selection with missing fields still shows the screen's stored location text.
                    Text(
                        text = place.name ?: uiState.checkInLocation,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = place.address ?: uiState.checkInFormattedAddress,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "Nearby places",
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.fillMaxWidth()
        )

        // Branch order decides what wins: loading hides any error or list, an error hides the list
        // even when it holds entries, and the empty message shows only when neither flag is set.
        when {
            uiState.loadingNearbyPlaces -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }

            // An empty errorTextNearbyPlaces is replaced by the fixed message, so setting the
            // error flag without text still shows something readable.
            uiState.errorNearbyPlaces -> Text(
                text = uiState.errorTextNearbyPlaces.ifEmpty { "Could not load nearby places" },
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
            )

            uiState.nearbyPlaces.isEmpty() -> Text(
                text = "No nearby places found",
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
            )

            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                // Room for the check-in button floating over the list's end.
                contentPadding = PaddingValues(bottom = 96.dp)
            ) {
                // Selection is matched with ==, so the highlight depends on how the place type
                // defines equality; without an equals override only the very same instance held as
                // selectedPlace is highlighted.
                items(uiState.nearbyPlaces) { place ->
                    val isSelected = place == uiState.selectedPlace
                    // Unlike the selection card, rows have no fallback text: a null name or
                    // address renders as an empty line.
                    ListItem(
                        headlineContent = { Text(place.name ?: "") },
                        supportingContent = { Text(place.address ?: "") },
                        leadingContent = { Icon(Icons.Filled.Place, contentDescription = null) },
                        colors = ListItemDefaults.colors(
                            containerColor = if (isSelected) MaterialTheme.colorScheme.secondaryContainer
                            else MaterialTheme.colorScheme.surface
                        ),
                        modifier = Modifier.clickable { checkInViewModel.setSelectedPlace(place) }
                    )
                }
            }
        }
    }
}
