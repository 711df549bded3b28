/*
 * Lays out the dashboard's right-aligned action column, which animates with its enclosing
 * AnimatedVisibility and resizes smoothly when its contents change. A nanny sees a clock-in
 * button, and its tap reads the device location and the current time, then calls either the start
 * or the stop callback. Everyone sees add-baby and refresh buttons. The column only reads the
 * loading flags it is given from several view models' states, and it triggers reloads on those
 * same view models.
 */
package com.alnevex.loop.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.components.dashboardComponents.ClockInButton
import com.alnevex.loop.components.dashboardComponents.DashboardAddBabyButton
import com.alnevex.loop.components.dashboardComponents.DashboardRefreshButton
import com.alnevex.loop.location.LocationState
import com.alnevex.loop.uiStates.CurrentLoopState
import com.alnevex.loop.uiStates.DashboardUiState
import com.alnevex.loop.uiStates.LoopsDataUiState
import com.alnevex.loop.uiStates.SwitchLoopState
import com.alnevex.loop.utility.TodoUtils
import com.alnevex.loop.viewmodels.DashboardViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.NannyViewModel
import java.util.Calendar

/**
 * The AnimatedVisibilityScope receiver is what makes animateEnterExit available, so this can only
 * be called inside an AnimatedVisibility content block.
 */
@Composable
internal fun AnimatedVisibilityScope.DashboardColumnContent(
    onAddBaby: () -> Unit,
    isCurrentUserNanny: State<Boolean>,
    loopListUiState: State<LoopsDataUiState>,
    loadingStartTimer: State<Boolean>,
    loadingStopTimer: State<Boolean>,
    isTimerRunning: State<Boolean>,
    elapsedTime: State<String>,
    onStopTimer: (startTimeInEpoch: Long, latitude: String, longitude: String) -> Unit,
    context: Context,
    onStartTimer: (startTimeInEpoch: Long, latitude: String, longitude: String) -> Unit,
    currentLocation: State<LocationState>,
    uiState: State<DashboardUiState>,
    viewModel: DashboardViewModel,
    loopListViewModel: LoopListViewModel,
    locationViewModel: ApplicationViewModel,
    nannyViewModel: NannyViewModel
) {
    Column(
        modifier = Modifier.animateEnterExit().animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // Only nannies get the clock-in control, and for everyone else the column starts with the
        // add-baby button.
        if (isCurrentUserNanny.value) {
            // The button is disabled while any loop switch, current-loop load, loop-list load or
            // timer request is pending, but its spinner covers only the timer start and stop
            // requests.
            ClockInButton(
                enabled = loopListUiState.value.switchLoopState != SwitchLoopState.Loading &&
                        loopListUiState.value.currentLoopState != CurrentLoopState.Loading &&
                        !loopListUiState.value.loadingLoopList &&
                        !loadingStartTimer.value &&
                        !loadingStopTimer.value,
                isClockedIn = isTimerRunning.value,
                timer = elapsedTime.value,
                isLoading = loadingStartTimer.value || loadingStopTimer.value
            ) {
                // A running timer means this tap clocks out; otherwise it clocks in.
                if (isTimerRunning.value) {
                    // The epoch value is whole seconds from the current time, and it is passed
                    // even when stopping, despite the callback's startTimeInEpoch parameter name.
                    val calendar = Calendar.getInstance()
                    // This returns null when no location fix is available, and nothing is sent in
                    // that case.
                    val current =
                        TodoUtils.getCurrentLatLng(currentLocation.value)
                    if (current != null) {
                        onStopTimer(
                            calendar.toInstant().epochSecond,
                            current.latitude.toString(), current.longitude.toString()
                        )
                    } else {
                        // Without coordinates the timer stays as it was, and only a short toast
                        // tells the user why.
                        Toast.makeText(context, "Location not available", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    val calendar = Calendar.getInstance()
                    val current =
                        TodoUtils.getCurrentLatLng(currentLocation.value)
                    if (current != null) {
                        // Coordinates are passed as strings, for example 12.5 becomes "12.5".
                        onStartTimer(
                            calendar.toInstant().epochSecond,
                            current.latitude.toString(), current.longitude.toString()
                        )
                    } else {
                        Toast.makeText(context, "Location not available", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        DashboardAddBabyButton { onAddBaby() }

        // The spinner shows while members, their geocoded data or any loop state is still loading.
        DashboardRefreshButton(
            isLoading = uiState.value.loadingMembersV2 ||
                    uiState.value.membersGeocodedDataState.isLoading || loopListUiState.value.switchLoopState == SwitchLoopState.Loading
                    || loopListUiState.value.currentLoopState == CurrentLoopState.Loading ||
                    loopListUiState.value.loadingLoopList,
            onclick = {
                viewModel.refreshDashboardMembersData()
                loopListViewModel.getLoopsListAndSaveData(true)
                locationViewModel.getLoopMembers()
                locationViewModel.getSavedPlaces_2()
                nannyViewModel.getNannyStatus()
            }
        )
    }
}
