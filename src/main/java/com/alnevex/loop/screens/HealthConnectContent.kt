/*
 * Renders the Health Connect screen from values and callbacks handed in from outside, with the
 * composable body in the class's invoke() operator. All inputs are fixed private vals, so the
 * class holds no state of its own, and a changed value only shows once the caller builds a new
 * instance. Control narrows in three steps: uiState decides between a loading text and the rest,
 * the SDK availability code picks one of three panels, and permissionsGranted picks between the
 * step actions and a permission request. The buttons do no work themselves but call insertSteps,
 * onDelete or onPermissionsLaunch, so reading and writing step data stays with the caller.
 */
package com.alnevex.loop.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.health.connect.client.HealthConnectClient
import com.alnevex.loop.stepCount.StepsData
import com.alnevex.loop.viewmodels.HealthConnectViewModel

/**
 * healthConnectAvailability is compared against HealthConnectClient SDK status codes, and a value
 * matching none of the three branches below leaves the centered Box empty.
 */
class HealthConnectContent(private val uiState: HealthConnectViewModel.UiState,
                           private val healthConnectAvailability: Int, private val permissionsGranted: Boolean,
                           private val stepsCount: List<StepsData>, private val insertSteps: () -> Unit,
                           private val onDelete: () -> Unit,
                           private val onPermissionsLaunch: (Set<String>) -> Unit,private val permissions: Set<String>,
                            private val context: Context, private val uriString: String
) {
    @Composable
    operator fun invoke(){
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Every state other than Uninitialized falls to the else branch, so availability and
            // permissions are looked at only once the view model has left its initial state.
            when (uiState) {
                HealthConnectViewModel.UiState.Uninitialized -> {
                    Text("Loading...")
                }

                else -> {
                    when (healthConnectAvailability) {
                        HealthConnectClient.SDK_UNAVAILABLE -> {
                            Text("Health Connect SDK is unavailable on this device.")
                        }

                        HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> {
                            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                Text("Health Connect is supported on this device, but is either not installed, or requires an update.")
                                // Opens uriString in the store app, and the click uses the passed
                                // context as the launcher, so that context has to be able to start
                                // an activity.
                                Button(onClick = {
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.apply {
                                        // setPackage restricts the intent to the store app's
                                        // package, so the URI opens there and not in whatever app
                                        // would otherwise handle it.
                                        setPackage("com.android.vending")
                                        data = Uri.parse(uriString)
                                        putExtra("overlay", true)
                                        // The caller id is this app's own package name.
                                        putExtra("callerId", context.packageName)
                                    }
                                    context.startActivity(intent)
                                }){
                                    Text("Install or Update Health Connect")
                                }
                            }
                        }

                        // The steps card and the insert and delete buttons appear only in this
                        // branch, and only when permissionsGranted is true.
                        HealthConnectClient.SDK_AVAILABLE -> {
                            // Main view
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp),
                                horizontalAlignment = Alignment.CenterHorizontally) {
                                Text("Health Connect SDK is available on this device.")

                                // permissions already granted, display "Permissions Granted"
                                if (permissionsGranted) {
                                    Text("Permissions Granted")

                                    // An empty list hides the card entirely, so no empty card
                                    // frame shows before any steps exist.
                                    if (stepsCount.isNotEmpty()) {
                                        Card {
                                            HealthConnectStepsCardContent(stepsCount)
                                        }
                                    }

                                    // Step button to insert steps
                                    Button(
                                        onClick = { insertSteps() }
                                    ) {
                                        Text("Insert Steps")
                                    }

                                    // Step button to delete steps
                                    FilledTonalButton(
                                        onClick = {onDelete()}
                                    ) {
                                        Text("Delete Steps")
                                    }

                                } else {
                                    // display "Request Permissions" button to allow user to grant permissions
                                    Button(
                                        onClick = { onPermissionsLaunch(permissions) }
                                    ) {
                                        Text("Request Permissions")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The steps read from Health Connect, one row a record: its count and the span it covers. */
@Composable
fun HealthConnectStepsCardContent(stepsCount: List<StepsData>) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        stepsCount.forEach { steps ->
            Text("${steps.stepValue} steps")
            // Each record gives two Text rows, the count and then the span, so three records
            // produce six rows spaced 8.dp apart; the datetimes print in their own string form.
            Text("${steps.fromDatetime} – ${steps.toDatetime}")
        }
    }
}
