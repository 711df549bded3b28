/*
 * Builds the main dashboard screen: a bottom-sheet scaffold whose sheet lists loop members (or a
 * loader while member data loads) and whose body passes a large set of state holders and callbacks
 * to DashboardScreenContent. State comes from several view models as lifecycle-aware State
 * objects, and keyed LaunchedEffects turn their success flags into toasts or refreshes. A
 * successful loop switch or leave re-fetches members, places and nanny status. On first
 * composition the screen fetches nanny status, marks itself visible to ApplicationViewModel and
 * starts battery updates after a short delay, while a DisposableEffect hands cleanup to
 * LocationDashboardDisposable. A shimmer modifier at the end sweeps a white gradient across a
 * shape.
 */
package com.alnevex.loop.screens

import android.widget.Toast
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.SheetValue
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.components.BottomSheetContent
import com.alnevex.loop.components.loadingIndicators.AbstractChaosLoader
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.uiStates.LeaveLoopState
import com.alnevex.loop.uiStates.SwitchLoopState
import com.alnevex.loop.viewmodels.DashboardViewModel
import com.alnevex.loop.viewmodels.LocationHistoryViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.NannyViewModel
import kotlinx.coroutines.delay

/**
 * The view models are passed in rather than created here, so the caller controls their lifetime,
 * and every screen change leaves through the lambda parameters.
 */
@Composable
fun DashboardScreen(
    mapView:@Composable () -> Unit,
    viewModel: DashboardViewModel,
    locationViewModel: ApplicationViewModel,
    locationHistoryViewModel: LocationHistoryViewModel,
    loopListViewModel: LoopListViewModel,
    nannyViewModel: NannyViewModel,
    onAddNewMember: () -> Unit,
    onOpenLocationHistoryMap: () -> Unit,
    onMembershipAlertScreen: () -> Unit,
    onCheckInScreen: () -> Unit,
    navigateToBabyLogScreen: (String, BabyMemberDataModel) -> Unit,
    onAddBaby : () -> Unit,
    onStartTimer: (epochMillis: Long, googleMapsLink: String, address: String) -> Unit,
    onStopTimer: (timestamp: Long, googleMapsLink: String, address: String) -> Unit,
    openPermissionDialog: () -> Unit
){
    //Context
    val context = LocalContext.current

    //Dashboard UI State
    val uiState = viewModel.dashboardUiState.collectAsStateWithLifecycle()

    // Only forwarded to DashboardScreenContent; collection pauses while the lifecycle is below
    // STARTED, as with the other collectAsStateWithLifecycle calls.
    val currentLocation = locationViewModel.mapLocation.collectAsStateWithLifecycle()

    val elapsedTime = nannyViewModel.formattedElapsedTime.collectAsStateWithLifecycle()

    // The nanny flows get an explicit initial value of false, so until each flow first emits, the
    // screen treats the timer as stopped, not loading and the user as not a nanny.
    val isTimerRunning = nannyViewModel.isTimerRunning.collectAsStateWithLifecycle(initialValue = false)

    val loadingStartTimer = nannyViewModel.loadingStartTimer.collectAsStateWithLifecycle(initialValue = false)

    val successStartingTimer = nannyViewModel.successStartingTimer.collectAsStateWithLifecycle(initialValue = false)

    val successStoppingTimer = nannyViewModel.successStoppingTimer.collectAsStateWithLifecycle(initialValue = false)

    val loadingStopTimer = nannyViewModel.loadingStopTimer.collectAsStateWithLifecycle(initialValue = false)

    val isCurrentUserNanny = nannyViewModel.isCurrentUserNanny.collectAsStateWithLifecycle(initialValue = false)

    // Keyed on Unit, so this runs once each time the screen enters composition and again if it
    // leaves and comes back.
    LaunchedEffect(Unit) {
        //collect the nanny timer values as soon as the component is composed
        nannyViewModel.getNannyStatus()

        //update location logic
        locationViewModel.onDashboardScreen.value = true

        // If the screen leaves composition within these 500 ms, the effect is cancelled and
        // startBatteryUpdate never runs; LocationDashboardDisposable still clears onDashboardScreen.
        delay(500)
        // Reached only if the screen is still composed after the delay above.
        locationViewModel.startBatteryUpdate()
    }

    // Keyed on both flags, so it reruns when either changes and toasts only for flags that are
    // true. If both are true, both toasts show. If a flag is still true when the screen re-enters
    // composition, its toast shows again.
    LaunchedEffect(successStartingTimer.value, successStoppingTimer.value) {
        //toast messages to show if the nanny timer has successfully started or stopped
        if(successStartingTimer.value) {
            Toast.makeText(context, "Timer started", Toast.LENGTH_SHORT).show()
        }

        if(successStoppingTimer.value) {
            Toast.makeText(context, "Timer stopped", Toast.LENGTH_SHORT).show()
        }
    }


    val density = LocalDensity.current
    val scope = rememberCoroutineScope()

    // With partial expansion skipped, the SOS sheet is either hidden or fully expanded; it is only
    // created here and driven inside DashboardScreenContent.
    val sosSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true // Skip the partially expanded state
    )

    val loopListUiState = loopListViewModel.loopDataUiState.collectAsStateWithLifecycle()

    // Collect whether adding a place succeeded in ApplicationViewModel
    val successAddingPlace = locationViewModel.successAddingPlace.collectAsState(initial = false)

    // Forwarded to DashboardScreenContent, which decides what premium status unlocks.
    val currentLoopPremiumStatus = loopListViewModel.isLoopPremium.collectAsStateWithLifecycle()

    //Location Request Dialog vars
    val memberIdForLocationReq = remember { mutableStateOf("") }
    // This pair holds the target of a pending location request: the sheet callback below fills
    // both before opening the dialog, and DashboardScreenContent reads them.
    val memberNameForLocationReq = remember { mutableStateOf("") }

   // Unlike the other flows, successAddingPlace uses collectAsState, which keeps collecting while
   // this composable is composed regardless of lifecycle state.
   LaunchedEffect(successAddingPlace.value) {
        if (successAddingPlace.value) {
            Toast.makeText(context, "Place added successfully", Toast.LENGTH_SHORT).show()
        }
    }

    // Runs when the flag changes and toasts only when it has turned true.
    LaunchedEffect(uiState.value.locationRequestSuccess) {
        if(uiState.value.locationRequestSuccess) {
            Toast.makeText(context, "Location request sent", Toast.LENGTH_SHORT).show()
        }
    }

    // Either success is enough to reload members, places and nanny status for the new loop.
    // Because both states are keys, a change in one while the other is still Success also triggers
    // a reload.
    LaunchedEffect(loopListUiState.value.switchLoopState, loopListUiState.value.leaveLoopState) {
        if((loopListUiState.value.switchLoopState == SwitchLoopState.Success) || (loopListUiState.value.leaveLoopState == LeaveLoopState.Success)){
            viewModel.refreshDashboardMembersData()
            locationViewModel.getLoopMembers()
            locationViewModel.getSavedPlaces_2()
            nannyViewModel.getNannyStatus()
        }
    }

    // DisposableEffect's block must return a DisposableEffectResult, so the value returned by
    // LocationDashboardDisposable supplies the cleanup that runs when the screen leaves
    // composition.
    DisposableEffect(Unit) {
        LocationDashboardDisposable(locationViewModel)
    }

    // Bottom Sheet configuration
    val sheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.PartiallyExpanded,
        skipHiddenState = true // The sheet cannot be fully hidden
    )

    // The scaffold reads sheetState through this wrapper, so calls on
    // scaffoldState.bottomSheetState act on the same sheet configured above.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = sheetState
    )

    // Runs once per remembered sheet state and checks currentValue only at that moment; later
    // changes to the sheet are not observed here.
    LaunchedEffect(sheetState) {
        if(sheetState.currentValue == SheetValue.Hidden) {
            scaffoldState.bottomSheetState.partialExpand()
        }
    }

    // Pick the corner radius based on the sheet's expansion state
    val shape =
        if (scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
            // currentValue is snapshot state, so the shape recomposes with the sheet. Fully
            // expanded gives square top corners; any other state gives 20 dp corners.
            RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp)
        } else {
            RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
        }

    // Shared with DashboardScreenContent; while the menu is open, showTimeRunningState below
    // reports false.
    val showDashboardMenu = remember { mutableStateOf(false) }

    // The double braces make remember return a lambda, which reads the State values each time it
    // is called and so stays current without being recreated. Example: timer running, elapsed
    // "00:05", menu closed gives true; with elapsed "00:00" or the menu open it gives false.
    val showTimeRunningState = remember(elapsedTime, isTimerRunning) {{
        val areEqual = elapsedTime.value == "00:00"
        isTimerRunning.value && !areEqual && !showDashboardMenu.value
    }}

    BottomSheetScaffold(
        sheetContent = {
            Column(
                modifier =
                    Modifier
                        .animateContentSize(
                            animationSpec = tween(400, easing = LinearOutSlowInEasing)) // Smooth animation
                        .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The refresh button reloads both the map's loop members and the dashboard member
                // data.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {

                    //Refresh Data Button
                    TextButton(
                        onClick = {
                            locationViewModel.getLoopMembers()
                            viewModel.refreshDashboardMembersData()
                        },
                        content = {
                            Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
                        }
                    )
               }


                //Dashboard Members data and Chips
                if(uiState.value.membersGeocodedDataState.isLoading || uiState.value.loadingMembersV2) {
                   // The loader shows while either the geocoded member data or the second member
                   // load is still in progress.
                   Column(modifier = Modifier.fillMaxWidth().padding(vertical = 18.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally){
                        AbstractChaosLoader(modifier = Modifier.size(250.dp))
                    }
                    } else {
                    val membersSelected = uiState.value.isMembersSelected
                        // Arguments are positional, so their order must match BottomSheetContent's
                        // parameter list.
                        BottomSheetContent(
                            membersSelected,
                            { viewModel.setSelectedChip(it) },
                            uiState.value.currentUserId,
                            uiState.value.membersGeocodedDataState.geocodedUserData,
                            uiState.value.babyDataFinal,
                            { onAddNewMember() },
                            { onOpenLocationHistoryMap() },
                            { id, babyData -> navigateToBabyLogScreen(id, babyData) },
                            {
                                // Selecting a member for location history loads that member's data
                                // and gives the history view a map pin bitmap built from the
                                // current screen density.
                                locationHistoryViewModel.selectUserAndGetData(it)
                                locationHistoryViewModel.setUserBitmap(locationViewModel.getMapPinFromBitmap(id = it, density))
                            },
                            {
                                memberIdForLocationReq.value = it
                                // Takes the first member whose id matches; if none matches, the
                                // name becomes an empty string.
                                memberNameForLocationReq.value = uiState.value.membersGeocodedDataState.geocodedUserData.firstOrNull { user->
                                    user.id == it
                                }?.name ?: ""
                                // The dialog is opened only after id and name are stored, so it
                                // reads the filled values.
                                viewModel.setLocationRequestDialog()
                            }
                        )
                    }
            }
        },
        scaffoldState = scaffoldState,
        sheetShape = shape,
    ) { paddingValues ->

            // Main Screen Content
            Surface(
                modifier = Modifier.padding().fillMaxSize(),
            ) {

                // All arguments are positional, so their order must match DashboardScreenContent's
                // parameter list exactly.
                DashboardScreenContent(
                    mapView,
                    sosSheetState,
                    currentLoopPremiumStatus,
                    onMembershipAlertScreen,
                    onCheckInScreen,
                     viewModel,
                    uiState, // Pass the UI state
                    openPermissionDialog,
                    showDashboardMenu,
                    density,
                    onAddBaby,
                    isCurrentUserNanny,
                    loopListUiState,
                    loadingStartTimer,
                    loadingStopTimer,
                    isTimerRunning,
                    elapsedTime,
                    onStopTimer,
                    context,
                    onStartTimer,
                    currentLocation,
                    loopListViewModel,
                    locationViewModel,
                    nannyViewModel,
                    showTimeRunningState,
                    memberIdForLocationReq,
                    memberNameForLocationReq,
                    scope
                )

            }
        }
    }

/**
 * composed is needed because the modifier remembers an infinite transition, giving each element
 * that uses it its own animation.
 */
fun Modifier.shimmerAnimation(
    widthOfShadowBrush: Int = 500,
    angleOfAxisY: Float = 270f,
    durationMillis: Int = 1000,
    shape : RoundedCornerShape
): Modifier = composed {

    // The alpha values rise and fall symmetrically, so the fully opaque white sits in the middle
    // of the band.
    val shimmerColors = listOf(
        Color.White.copy(alpha = 0.3f),
        Color.White.copy(alpha = 0.5f),
        Color.White.copy(alpha = 1.0f),
        Color.White.copy(alpha = 0.5f),
        Color.White.copy(alpha = 0.3f),
    )

    val transition = rememberInfiniteTransition(label = "")

    // The offset runs from 0 to widthOfShadowBrush plus durationMillis over durationMillis,
    // restarting each cycle. With the defaults it runs from 0 to 1500 in 1000 ms, linearly.
    val translateAnimation by transition.animateFloat(
        initialValue = 0f,
        targetValue = (widthOfShadowBrush + durationMillis).toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing,

                ),
            repeatMode = RepeatMode.Restart
        ), label = "Shimmer loading animation"
    )
  // The gradient spans from the offset minus widthOfShadowBrush to the offset, so the band moves
  // right as it animates. With the defaults, at offset 0 it covers x from -500 to 0, and at 1500
  // it covers x from 1000 to 1500. angleOfAxisY sets the end point's y, which tilts the gradient.
  background(
        brush = Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(x = translateAnimation - widthOfShadowBrush, y = 0f),
            end = Offset(x = translateAnimation, y = angleOfAxisY)
        ),
       shape = shape
    )
}
