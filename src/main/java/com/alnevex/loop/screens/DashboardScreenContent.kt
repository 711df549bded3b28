/*
 * Draws the dashboard as layers in one Box: the map first, then an overlay column with a top
 * action row and a bottom menu area, then the location request dialog and the SOS sheet. Screen
 * data arrives as State holders and is read through .value, so a change recomposes the parts that
 * read it. User actions leave through the callbacks or calls on DashboardViewModel.
 * showDashboardMenu is shared mutable state: the bottom button flips it, the menu animates on it
 * and the timer button also receives it. Dismissing the SOS sheet first runs a hide job and clears
 * the view model flag only after that job completes.
 */
package com.alnevex.loop.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.components.dashboardComponents.DashboardBottomMenuButton
import com.alnevex.loop.location.LocationState
import com.alnevex.loop.uiStates.DashboardUiState
import com.alnevex.loop.uiStates.LoopsDataUiState
import com.alnevex.loop.viewmodels.DashboardViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.NannyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Dashboard body: the map with the top action row and the bottom menu laid over it,
// plus the location request dialog and the SOS sheet.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DashboardScreenContent(
    mapView: @Composable () -> Unit,
    sosSheetState: SheetState,
    currentLoopPremiumStatus: State<Boolean>,
    onMembershipAlertScreen: () -> Unit,
    onCheckInScreen: () -> Unit,
    viewModel: DashboardViewModel,
    uiState: State<DashboardUiState>,
    openPermissionDialog: () -> Unit,
    showDashboardMenu: MutableState<Boolean>,
    density: Density,
    onAddBaby: () -> Unit,
    isCurrentUserNanny: State<Boolean>,
    loopListUiState: State<LoopsDataUiState>,
    loadingStartTimer: State<Boolean>,
    loadingStopTimer: State<Boolean>,
    isTimerRunning: State<Boolean>,
    elapsedTime: State<String>,
    onStopTimer: (Long, String, String) -> Unit,
    context: Context,
    onStartTimer: (Long, String, String) -> Unit,
    currentLocation: State<LocationState>,
    loopListViewModel: LoopListViewModel,
    locationViewModel: ApplicationViewModel,
    nannyViewModel: NannyViewModel,
    showTimeRunningState: () -> Boolean,
    memberIdForLocationReq: MutableState<String>,
    memberNameForLocationReq: MutableState<String>,
    scope: CoroutineScope,
) {
    // The only child is a Box that fills all the space, so this Column mostly passes the
    // full-screen size on to it.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A Box stacks its children in call order. The map is drawn first and lies underneath, the
        // overlay column sits above it, and the dialog and sheet come last so they draw over
        // everything.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 0.dp, bottom = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The map is drawn before the overlays, so controls added after it receive touches
            // where they overlap it.
            mapView()
            // SpaceBetween pushes the first child column to the top and the second to the bottom.
            // The 50 dp bottom padding keeps the menu button that far above the lower edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 50.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The membership banner is composed only while the current loop lacks premium
                    // status. When the status turns true, this branch leaves composition.
                    if (!currentLoopPremiumStatus.value) {
                        val visible = !currentLoopPremiumStatus.value
                        AnimatedVisibility(
                            visible = visible,
                            enter = slideInVertically(
                                animationSpec = tween(
                                    durationMillis = 1200,
                                    easing = LinearOutSlowInEasing
                                )
                            ),
                            exit = shrinkVertically()
                        ) {
                            DashboardMembershipBannerContent(onMembershipAlertScreen)
                        }
                    }
                    // SpaceBetween puts the SOS button at the left edge and the check-in button at
                    // the right. The permission button, when present, sits between them.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The sheet is not opened through sosSheetState here. The button calls the
                        // view model, and the sheet is composed further down whenever
                        // uiState.showSosSheet is true.
                        FilledIconButton(
                            onClick = { viewModel.setSosSheetStatus(true) },
                            colors = IconButtonDefaults.iconButtonColors(
                                containerColor = Color.Red
                            )
                        ) { SosButtonContent() }
                        // The permission button is present only while uiState reports that the
                        // permission is not granted. Once it is granted, the row holds two
                        // buttons.
                        if (!uiState.value.isPermissionGranted) {
                            FilledIconButton(
                                onClick = {
                                    if (!uiState.value.isPermissionGranted) {
                                        // uiState is read again at click time, not at composition
                                        // time, so the click acts on the latest value.
                                        openPermissionDialog()
                                    } else {
                                        viewModel.showHealthConnectPermissionDialog(true)
                                    }
                                }
                            ) {
                                PermissionButtonContent()
                            }
                        }
                        // Check-in only calls the navigation callback and does not touch any view
                        // model state.
                        FilledIconButton(
                            onClick = onCheckInScreen,
                            colors = IconButtonDefaults.filledIconButtonColors(
                                containerColor = MaterialTheme.colorScheme.primary,
                                contentColor = MaterialTheme.colorScheme.onPrimary
                            )
                        ) { CheckInButtonContent() }
                    }
                }
                // Horizontal End alignment pins both the expanding menu and the row below it to
                // the right edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // The enter animation combines three transitions with plus. The menu starts 40
                    // dp above its place, with the dp converted to pixels through density; at
                    // density 2.0 that is 80 px, so the offset is -80. It also grows downward from
                    // the top and fades in from 0.3 alpha. Exit reverses these with default specs.
                    AnimatedVisibility(
                        visible = showDashboardMenu.value,
                        enter = slideInVertically(
                            initialOffsetY = { -with(density) { 40.dp.roundToPx() } }
                        ).plus(
                            expandVertically(expandFrom = Alignment.Top)
                        ).plus(
                            fadeIn(initialAlpha = 0.3f)
                        ),
                        exit = slideOutVertically().plus(
                            shrinkVertically()
                        ).plus(
                            fadeOut()
                        )
                    ) {
                        // The menu receives the timer, loop list, location and user state together
                        // with all three view models. This composable only forwards them and reads
                        // none of them except uiState and viewModel.
                        DashboardColumnContent(
                            onAddBaby = onAddBaby,
                            isCurrentUserNanny = isCurrentUserNanny,
                            loopListUiState = loopListUiState,
                            loadingStartTimer = loadingStartTimer,
                            loadingStopTimer = loadingStopTimer,
                            isTimerRunning = isTimerRunning,
                            elapsedTime = elapsedTime,
                            onStopTimer = onStopTimer,
                            context = context,
                            onStartTimer = onStartTimer,
                            currentLocation = currentLocation,
                            uiState = uiState,
                            viewModel = viewModel,
                            loopListViewModel = loopListViewModel,
                            locationViewModel = locationViewModel,
                            nannyViewModel = nannyViewModel
                        )
                    }
                    // A Row with End arrangement places the timer chip just left of the menu
                    // button, and both stay right-aligned.
                    Row(
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // showTimeRunningState is a function, not a State. It is called on every
                        // recomposition, and whatever State it reads inside decides when the chip
                        // recomposes. The chip uses the same enter and exit transitions as the
                        // menu.
                        AnimatedVisibility(
                            visible = showTimeRunningState(),
                            enter = slideInVertically(
                                initialOffsetY = { -with(density) { 40.dp.roundToPx() } }
                            ).plus(
                                expandVertically(expandFrom = Alignment.Top)
                            ).plus(
                                fadeIn(initialAlpha = 0.3f)
                            ),
                            exit = slideOutVertically().plus(
                                shrinkVertically()
                            ).plus(
                                fadeOut()
                            )
                        ) { DashboardTimerButtonContent(showDashboardMenu, elapsedTime) }
                        // Flipping showDashboardMenu both opens and closes the menu above. The
                        // same holder is handed to the timer button, so that button can also
                        // change the menu's state.
                        DashboardBottomMenuButton(
                            isMenuOpen = showDashboardMenu.value
                        ) { showDashboardMenu.value = !showDashboardMenu.value }
                    }
                }
            }
            // The dialog is composed while uiState.showLocationRequestDialog is true. A tap
            // outside or the back button calls setLocationRequestDialog. The confirm and dismiss
            // buttons share the same member id and name holders, so whichever button runs sees the
            // values set before the dialog opened.
            if (uiState.value.showLocationRequestDialog) {
                AlertDialog(
                    onDismissRequest = { viewModel.setLocationRequestDialog() },
                    confirmButton = {
                        SendLocationRequestButton(
                            viewModel = viewModel,
                            context = context,
                            memberIdForLocationReq = memberIdForLocationReq,
                            memberNameForLocationReq = memberNameForLocationReq
                        )
                    },
                    dismissButton = {
                        DismissLocationRequestButton(
                            viewModel = viewModel,
                            memberIdForLocationReq = memberIdForLocationReq,
                            memberNameForLocationReq = memberNameForLocationReq
                        )
                    },
                    title = { LocationDialogTitleContent() },
                    text = { LocationRequestDialogText(memberNameForLocationReq) }
                )
            }
            // SOSAlert stays composed for as long as the flag is true, so its sheet state can
            // animate out before removal.
            if (uiState.value.showSosSheet) {
                SOSAlert(
                    onDismiss = {
                        scope.launch {
                            // This runs inside scope.launch because it is suspending work tied to
                            // the sheet state. invokeOnCompletion fires when the job ends, whether
                            // it finished normally or was cancelled.
                            HideSosSheetAction(sosSheetState)()
                        }.invokeOnCompletion {
                            // The flag is cleared only if the sheet is actually hidden. If the job
                            // was cancelled with the sheet still showing, the flag stays true and
                            // the sheet remains composed. Clearing it first would remove the sheet
                            // mid-animation.
                            if (!sosSheetState.isVisible) {
                                // Setting the flag false drops SOSAlert from composition on the
                                // next recomposition of the showSosSheet check.
                                viewModel.setSosSheetStatus(false)
                            }
                        }
                    },
                    sheetState = sosSheetState,
                    onSend = {
                        viewModel.activateSOS(locationViewModel.locationInstance)
                        Toast.makeText(context, "ALERT SENT", Toast.LENGTH_SHORT)
                            .show()
                    }
                )
            }
        }
    }
}
