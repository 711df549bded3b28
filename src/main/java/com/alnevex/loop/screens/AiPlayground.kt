/*
 * Renders a test screen that asks the AI view model for text about the user's current position and
 * shows the reply. The composable collects the application view model's map location and the AI
 * view model's generation result as lifecycle-aware state. A launched effect copies the latitude
 * and longitude from each successful location into remembered state. The button reads those values
 * when pressed, so it can request generation only after a success has arrived. The reply appears
 * below the button and updates whenever the AI view model emits a new value.
 */
package com.alnevex.loop.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.location.LocationState
import com.alnevex.loop.viewmodels.AiViewModel
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme

@Composable
fun AiPlayground(
    navController: NavHostController,
    aiViewModel: AiViewModel,
    viewModel: ApplicationViewModel
) {
    // Collection follows the lifecycle, so updates stop while the screen is not at least started
    // and resume when it returns.
    val mapLocationState by viewModel.mapLocation.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Both coordinates stay null until the first successful location; remember keeps them across
    // recompositions but not after the screen leaves the composition.
    val currentLat = remember {
        mutableStateOf<Double?>(null)
    }
    val currentLong = remember {
        mutableStateOf<Double?>(null)
    }

    val response by aiViewModel.textGenerationResult.collectAsStateWithLifecycle()
    // Keyed on the location state, so the effect reruns for every new state. Any state other than
    // Success, including one present before the first fix, shows the error toast. Such a state
    // leaves the last stored coordinates untouched, so the button keeps using them.
    LaunchedEffect(mapLocationState) {
        when (val state = mapLocationState) {
            is LocationState.Success -> {
                val location = state.currentLocation
                currentLat.value = location.latitude
                currentLong.value = location.longitude
            }
            else -> Toast.makeText(context, "Location error occurred", Toast.LENGTH_SHORT).show()
        }
    }

    // The Scaffold's inner padding goes to the Surface so the content is not drawn under the top
    // bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text("AI Playground")
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            navController.popBackStack()
                        }
                    ) {
                        Icon(
                            contentDescription = "Back",
                            imageVector = Icons.Filled.ArrowBackIosNew
                        )
                    }
                }
            )
        },
        content = {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
            ) {
                // Scrolling lets a long generated reply stay reachable below the button.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // A request goes out only when both coordinates are set. For example, after a
                    // success at 48.85, 2.35 the call receives exactly those two values. If either
                    // is still null, only a toast is shown.
                    Button(
                        onClick = {
                            if (currentLat.value != null && currentLong.value != null) {
                                aiViewModel.generateAIResponse(
                                    currentLat.value ?: 0.0,
                                    currentLong.value ?: 0.0
                                )
                            } else {
                                Toast.makeText(context, "Location not available", Toast.LENGTH_SHORT).show()
                            }
                        },
                        content = {
                            Text("Test AI")
                        }
                    )

                    // A null result, as before any generation has finished, shows as empty text.
                    Text(response ?: "")
                }
            }
        }
    )
}

/**
 * Title text "AI Playground".
 */
private val aiPlaygroundTitle: @Composable () -> Unit = {
    Text(
        "AI Playground",
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * Back navigation icon.
 */
private val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowBackIosNew,
        contentDescription = "Back"
    )
}

/**
 * Button content: the "Generate things to do in this area" text.
 */
private val generateButtonContent: @Composable RowScope.() -> Unit = {
    Text("Generate things to do in this area")
}
