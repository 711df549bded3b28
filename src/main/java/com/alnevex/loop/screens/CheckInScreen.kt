/*
 * Shows a check-in screen where the user picks a place through the Places autocomplete overlay and
 * then submits a check-in for it. The composable reads its state from the view model's flow and
 * starts Places once on first composition. It passes the autocomplete intent and result launcher
 * to checkInSurfaceContent, which draws the body. A picked place goes back through
 * setSelectedPlace, which reveals the check-in button; pressing it calls checkIn, and the success
 * or error flags then drive a toast and, on success, a return to the previous screen.
 */
package com.alnevex.loop.screens

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.alnevex.loop.viewmodels.CheckInViewModel

@Composable
fun CheckInScreen(
    navController: NavHostController,
    checkInViewModel: CheckInViewModel
) {

    val context = LocalContext.current

    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and each
    // new state value recomposes the screen.
    val uiState by checkInViewModel.checkInUiState.collectAsStateWithLifecycle()

    // The constant key means initializePlaces runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(key1 = true) {
        checkInViewModel.initializePlaces()
    }

    // Keying on both flags reruns the effect only when one of them changes, so a flag that stays
    // true does not repeat its toast on later recompositions.
    LaunchedEffect(key1 = uiState.successCheckIn, key2 = uiState.errorCheckIn) {
        if(uiState.successCheckIn) {
            Toast.makeText(context, "Checked In Successfully ", Toast.LENGTH_SHORT).show()
            // On success the screen leaves itself by popping the back stack.
            navController.popBackStack()
        }

        if(uiState.errorCheckIn) {
            // On error there is no navigation, so the user stays here with the chosen place and
            // can press the button again.
            Toast.makeText(context, "Error in Checking In, Try Again Later", Toast.LENGTH_SHORT).show()
        }
    }


    //CHECKIN LOCATION
    val checkInLocationIntent = Autocomplete.IntentBuilder(
        AutocompleteActivityMode.OVERLAY,
        checkInViewModel.defaultField
    ).build(context)

    // The callback only reaches setSelectedPlace when the overlay returns RESULT_OK with a data
    // intent; a cancelled or failed result is just logged.
    val checkInLocationLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                // getPlaceFromIntent reads the Place carrying the fields listed in defaultField
                // from the returned intent.
                val place = Autocomplete.getPlaceFromIntent(result.data ?: return@rememberLauncherForActivityResult)
                checkInViewModel.setSelectedPlace(place)
            }
        }
        else Log.d("CheckInScreen", "Error in getting places for check in")
    }


    // The top bar's back action calls clearValues before popping, whereas the success path pops
    // without it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Check In") },
                navigationIcon = {
                    IconButton(onClick = {
                        checkInViewModel.clearValues()
                        navController.popBackStack()
                    }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        },
        floatingActionButton = {
            AnimatedVisibility(visible = uiState.selectedPlace != null)
            {
                // This button is only composed while selectedPlace is non-null, so checkIn cannot
                // be started before a place is picked.
                ExtendedFloatingActionButton(
                    onClick = {
                        checkInViewModel.checkIn()
                    },
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = Color.White
                )
                {
                    // While loadingCheckIn is true, a white spinner replaces the label inside the
                    // same button.
                    if (uiState.loadingCheckIn) CircularProgressIndicator(color = Color.White)
                    else Text(
                        text = "Check In",
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        },
        floatingActionButtonPosition = FabPosition.Center
    ) { paddingValues ->

        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The body receives the launcher and intent, so it can open the autocomplete overlay
            // and show the current state.
            checkInSurfaceContent(
                checkInLocationLauncher = checkInLocationLauncher,
                checkInLocationIntent = checkInLocationIntent,
                uiState = uiState,
                checkInViewModel = checkInViewModel
            )
        }

    }

}

/**
 * Title text "Check In".
 */
private val checkInTitle: @Composable () -> Unit = {
    Text(
        text = "Check In"
    )
}

/**
 * Back button icon.
 */
private val backButtonIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBackIos,
        contentDescription = "back Button"
    )
}
