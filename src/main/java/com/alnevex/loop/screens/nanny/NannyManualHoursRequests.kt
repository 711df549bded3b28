/*
 * Shows a scrollable list of manual hours requests held by NannyViewModel and lets the user
 * approve or deny each one. The composable collects the view model's StateFlows, starts a single
 * fetch of the requests when it enters composition, and renders one card per request with its
 * start, end and duration. The approve and deny buttons pass the request id back to the view
 * model. The view model's result and loading flags then come back through those flows and are
 * shown as toasts.
 */
package com.alnevex.loop.screens.nanny

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.components.nannyUiComponents.NannyManualHoursRequestCard
import com.alnevex.loop.viewmodels.NannyViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NannyManualHoursRequests(
    onBack: () -> Unit,
    viewModel: NannyViewModel
) {
    val context = LocalContext.current

    val nannyDetails by viewModel.selectedNannyDetails.collectAsStateWithLifecycle()
    val manualTimeRequests by viewModel.manualTimeRequests.collectAsStateWithLifecycle()
    val timeRequestApproved by viewModel.timeRequestApproved.collectAsStateWithLifecycle()
    val timeRequestDenied by viewModel.timeRequestDenied.collectAsStateWithLifecycle()
    val loadingApproveTimeRequests by viewModel.loadingApproveTimeRequests.collectAsStateWithLifecycle()
    val loadingDenyTimeRequests by viewModel.loadingDenyTimeRequests.collectAsStateWithLifecycle()

    // The effect restarts whenever either flag changes, and it checks both flags each time. So if
    // approval stays true while the deny flag toggles, the approval toast is shown again.
    LaunchedEffect(timeRequestApproved, timeRequestDenied) {
        if (timeRequestApproved) {
            Toast.makeText(
                context,
                "Time Request Approved",
                Toast.LENGTH_SHORT
            ).show()
        }
        if (timeRequestDenied) {
            Toast.makeText(
                context,
                "Time Request Denied",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // Uses the same restart rule as the result toasts, keyed on both loading flags. Each change to
    // either flag re-checks both of them.
    LaunchedEffect(loadingApproveTimeRequests, loadingDenyTimeRequests) {
        if (loadingApproveTimeRequests) {
            Toast.makeText(
                context,
                "Loading Approval",
                Toast.LENGTH_SHORT
            ).show()
        }
        if (loadingDenyTimeRequests) {
            Toast.makeText(
                context,
                "Loading Deny",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // Keyed on Unit, so the fetch runs once each time this screen enters composition rather than
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.getNannyTimeRequests()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                },
                navigationIcon = {
                    IconButton(
                        onClick = { onBack() }
                    ) {

                    }
                }
            )
        }
    ) { innerPadding ->

        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {

            Column(
                modifier = Modifier.fillMaxSize()
            ) {

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(20.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp)
                ) {
                    // While the list is null, nothing is rendered. An empty list also renders no
                    // cards.
                    if (manualTimeRequests != null) {

                        // The elvis is needed because manualTimeRequests is a delegated property,
                        // which Kotlin cannot smart-cast after the null check.
                        val nannyTimeReq = manualTimeRequests ?: emptyList()
                        items(nannyTimeReq) { reqItem ->

                            val parent = reqItem.userId

                            val nanny = reqItem.nannyId

                            // A request with no parent or nanny object gets an empty name rather
                            // than failing.
                            val parentName = parent?.name ?: ""

                            val nannyName = nanny?.name ?: ""

                            // Calling toString on a null URL gives the text "null", not an empty
                            // string.
                            val nannyPhotoUrl = nanny?.profilePhotoUrl.toString()

                            val parentPhotoUrl = parent?.profilePhotoUrl.toString()

                            // The result of convertNannyTimeReqTime is passed to the card's time
                            // slot, and convertNannyTimeReqDate's result to its date slot. A null
                            // startTime reaches both as a null Double.
                            val startTimeReqDate = viewModel.convertNannyTimeReqTime(reqItem.startTime?.toDouble())
                            val startTimeReqTime = viewModel.convertNannyTimeReqDate(reqItem.startTime?.toDouble())

                            // The end timestamp goes through the same two converters as the start,
                            // feeding timeFinish and dateFinish.
                            val endTimeReqDate = viewModel.convertNannyTimeReqTime(reqItem.endTime?.toDouble())
                            val endTimeReqTime = viewModel.convertNannyTimeReqDate(reqItem.endTime?.toDouble())

                            // The request's time field is treated as a count of seconds. A missing
                            // value is shown as zero.
                            val hours = viewModel.secondsToFormattedTime(
                                reqItem.time?.toInt() ?: 0
                            )


                            // Each callback captures its own reqItem, so a tap acts on that row's
                            // id. The id is sent as a string, and a null id becomes "null".
                            NannyManualHoursRequestCard(
                                parentName = parentName,
                                nannyName = nannyName,
                                nannyProfilePhoto = nannyPhotoUrl,
                                parentProfilePhoto = parentPhotoUrl,
                                time = startTimeReqDate,
                                date = startTimeReqTime,
                                timeFinish = endTimeReqDate,
                                dateFinish = endTimeReqTime,
                                hours = hours,
                                onApprove = { viewModel.approveNannyTimeRequests(reqItem.id.toString()) },
                                onDeny = { viewModel.denyNannyTimeRequests(reqItem.id.toString()) }
                            )
                        }

                    }
                }
            }
        }
    }
}
