package com.alnevex.loop.screens

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.maps.android.compose.CameraPositionState
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.uiStates.JoinLoopState
import com.alnevex.loop.uiStates.SwitchLoopState
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.utility.TodoUtils
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import com.alnevex.loop.viewmodels.AddMeetupViewModel
import com.alnevex.loop.viewmodels.AddNewBabyViewModel
import com.alnevex.loop.viewmodels.AddParkingSpotViewModel
import com.alnevex.loop.viewmodels.AddPlaceViewModel
import com.alnevex.loop.viewmodels.AiViewModel
import com.alnevex.loop.viewmodels.BabyLogViewModel
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import com.alnevex.loop.viewmodels.BabyViewModel
import com.alnevex.loop.viewmodels.BillingViewModel
import com.alnevex.loop.viewmodels.ChatViewModel
import com.alnevex.loop.viewmodels.CheckInViewModel
import com.alnevex.loop.viewmodels.CreateTodoViewModel
import com.alnevex.loop.viewmodels.DashboardViewModel
import com.alnevex.loop.viewmodels.EditBabyViewModel
import com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel
import com.alnevex.loop.viewmodels.GetAllPlacesViewModel
import com.alnevex.loop.viewmodels.GetInALoopViewModel
import com.alnevex.loop.viewmodels.LocationHistoryViewModel
import com.alnevex.loop.viewmodels.LoginViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.LoopSafetyViewModel
import com.alnevex.loop.viewmodels.NannyViewModel
import com.alnevex.loop.viewmodels.SelectImageViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel
import com.alnevex.loop.viewmodels.SignUpViewModel
import com.alnevex.loop.viewmodels.AlnevexAiViewModel
import com.alnevex.loop.viewmodels.ToDoViewModel
import com.alnevex.loop.stepCount.HealthConnectManager
import com.alnevex.loop.components.FabBottomSheet
import com.alnevex.loop.components.JoinLoopSheet
import com.alnevex.loop.components.UpgradeFullScreenPopup
import java.util.Calendar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * startLocationService is only used by the permission dialog's confirm button and openAppSettings
 * only by its dismiss button; every view model is passed down unchanged to the bars or the
 * navigation content.
 */
@Composable
fun MainScreen(startLocationService:() -> Unit,
               loginViewModel: LoginViewModel,
               dashboardViewModel: DashboardViewModel,
               settingViewModel: SettingsViewModel,
               imageViewModel: SelectImageViewModel,
               generateInviteCodeVIewModel: GenerateInviteCodeViewModel,
               getAllPlacesViewModel: GetAllPlacesViewModel,
               addPlaceViewModel: AddPlaceViewModel,
               addParkingSpotViewModel: AddParkingSpotViewModel,
               addMeetupViewModel: AddMeetupViewModel,
               chatViewModel: ChatViewModel,
               applicationViewModel: ApplicationViewModel,
               locationHistoryViewModel: LocationHistoryViewModel,
               loopListViewModel: LoopListViewModel,
               loopSafetyViewModel: LoopSafetyViewModel,
               getInALoopViewModel: GetInALoopViewModel,
               checkInViewModel: CheckInViewModel,
               signUpViewModel: SignUpViewModel,
               toDoViewModel: ToDoViewModel,
               babyViewModel: BabyViewModel,
               addBabyLogViewModel: AddBabyLogViewModel,
               editBabyViewModel: EditBabyViewModel,
               aiViewModel: AiViewModel,
               nannyViewModel: NannyViewModel,
               openAppSettings:() -> Unit,
               healthConnectManager: HealthConnectManager,
               babyScheduleViewModel: BabyScheduleViewModel,
               alnevexAiViewModel: AlnevexAiViewModel,
               babyLogViewModel: BabyLogViewModel,
               addNewBabyViewModel: AddNewBabyViewModel,
               createTodoViewModel: CreateTodoViewModel,
               billingViewModel: BillingViewModel
){
    // One controller is shared by the bars, the navigation content, the FAB sheet, the join sheet
    // and the upgrade popup, and its current route decides bar visibility and map enter/exit.
    val navController = rememberNavController()


    val coroutineScope = rememberCoroutineScope()

    val context = LocalContext.current

    // Holds the current Density, used only to convert 40.dp to pixels for the top bar's slide-in
    // offset.
    val screenHeight = LocalDensity.current


    // Passed as skipPartiallyExpanded, so while it is true the join sheet has no half-open stop
    // and opens fully.
    var isSheetFullScreen by remember { mutableStateOf(true) }

    val joinLoopSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = isSheetFullScreen)

    // Its switchLoopState keys the timer-check effect below, and the whole state is handed to the
    // top bar.
    val loopListUiState by loopListViewModel.loopDataUiState.collectAsStateWithLifecycle()

    // Together with loopPremiumState this gates the upgrade popup at the end of the screen.
    val upgradePopUpState = dashboardViewModel.showUpgradePopup.collectAsState()


    val permissionDialog = loginViewModel.permissionDialog.collectAsStateWithLifecycle()

    // The premium flag is shown in the top bar and, when true, suppresses the upgrade popup.
    val currentLoop = loopListViewModel.isLoopPremium()
    val loopPremiumState = currentLoop.collectAsStateWithLifecycle()


    // The retry loops read .value on each pass, so every attempt sees the latest location rather
    // than the value current when the loop started.
    val mapLocationDataState = applicationViewModel.mapLocation.collectAsStateWithLifecycle()


    // Keyed on switchLoopState, so it restarts on every change and only Success starts polling; a
    // later change cancels a running loop at its delay.
    LaunchedEffect(loopListUiState.switchLoopState) {
        if(loopListUiState.switchLoopState == SwitchLoopState.Success){

            // Worked case with no location ever available: retries goes 0 to 29, the toast fires
            // when it is 29, it then becomes 30, which equals maxRetries, and the loop exits after
            // one last delay, about 30 seconds in total.
            var retries = 0
            val maxRetries = 30
            var success = false

            while (!success) {
                // Get the time in epoch seconds (UTC)
                val now = Calendar.getInstance()
                // A null result means no usable location yet; the first non-null result ends the
                // loop after a single status call.
                val loc = TodoUtils.getCurrentLatLng(mapLocationDataState.value)

                if(loc != null) {
                    // Epoch seconds come from Calendar via Instant and are therefore UTC; the
                    // coordinates are sent as strings.
                    nannyViewModel.checkTimerRunningStatus(
                        epochSeconds = now.toInstant().epochSecond,
                        latitude = loc.latitude.toString(),
                        longitude = loc.longitude.toString()
                    )
                    success = true
                }else{
                    // 29 is maxRetries minus one, so the toast appears only on the final failed
                    // attempt.
                    if(retries == 29){
                        Toast.makeText(context,"Could not start timer upon loop switch",
                            Toast.LENGTH_SHORT).show()
                    }
                    retries += 1
                    if(retries == maxRetries) {
                        success = true
                    }
                    delay(1000L)
                }
            }
        }
    }


    // Check the timer status once a location is available
    LaunchedEffect(Unit) {
        // Fetched once on first composition, before the location polling starts.
        alnevexAiViewModel.getCurrentUserData()


        var retries = 0
        val maxRetries = 30
        var success = false

        // Same bounded scheme as the loop-switch effect but with its own counter; if a switch
        // succeeds within the first 30 seconds, both loops run at once and each may call
        // checkTimerRunningStatus.
        while (!success) {
            val now = Calendar.getInstance()
            val loc = TodoUtils.getCurrentLatLng(mapLocationDataState.value)

            if (loc != null) {
                nannyViewModel.checkTimerRunningStatus(
                    epochSeconds = now.toInstant().epochSecond,
                    latitude = loc.latitude.toString(),
                    longitude = loc.longitude.toString()
                )
                success = true
            } else {
                // Fires only on the thirtieth failed attempt, just before the loop gives up.
                if(retries ==29){
                    Toast.makeText(context, "Timer status check failed",
                        Toast.LENGTH_SHORT).show()
                }
                retries += 1
                if (retries == maxRetries) {
                    success = true
                }

                // The delay is also the point where this coroutine is cancelled if MainScreen
                // leaves composition.
                delay(1000L) // wait 1 second before retrying
            }
        }
    }



    // Saveable, so an open FAB sheet is reopened after a configuration change.
    var isFABBottomSheetOpen by rememberSaveable { mutableStateOf(false) }
    // Kept true, so the FAB sheet skips its half-expanded state.
    var skipHalfExpanded by remember { mutableStateOf(true) }


    val fabBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipHalfExpanded)


    // Starts as true, so the top bar shows pins as loading until the flow emits; the add-place
    // flag below starts as false.
    val loadingMapPins = applicationViewModel.loadingMarkerData.collectAsState(true)

    val loadingAddPlaceFromMap by applicationViewModel.loadingAddPlace.collectAsState(false)

    val currentBackStack = navController.currentBackStackEntryAsState()
    // Null before the NavHost has a destination; null is in neither list, so both bars stay hidden
    // until a route is known.
    val destinationRoute = currentBackStack.value?.destination?.route

    // Both bar lists hold the same three routes, so the top and bottom bars show and hide
    // together.
    val topBarItems =
        listOf(
            NestedScreen.MainScreen.Dashboard.route,
            NestedScreen.MainScreen.Places.route,
            NestedScreen.MainScreen.Todo.route
        )

    val bottomBarItems =
        listOf(
            NestedScreen.MainScreen.Dashboard.route,
            NestedScreen.MainScreen.Places.route,
            NestedScreen.MainScreen.Todo.route
        )

    // Guards the map enter/exit calls so that two enters or two exits never happen in a row; plain
    // remember, so it resets if this screen is recreated.
    var wasMapScreenInComposition by remember { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current

// --- Logic for map screen enter/exit ---
    DisposableEffect(lifecycleOwner, destinationRoute) {
        val observer = LifecycleEventObserver { _, event ->
            val isDashboard = destinationRoute == NestedScreen.MainScreen.Dashboard.route

            when (event) {
                Lifecycle.Event.ON_START -> {
                    if (isDashboard && !wasMapScreenInComposition) {
                        applicationViewModel.onMapScreenEnter()
                        wasMapScreenInComposition = true
                    }
                }

                Lifecycle.Event.ON_STOP -> {
                    if (wasMapScreenInComposition) {
                        applicationViewModel.onMapScreenExit()
                        wasMapScreenInComposition = false
                    }
                }

                else -> {}
            }
        }

        // React to navigation changes
        if (destinationRoute == NestedScreen.MainScreen.Dashboard.route && !wasMapScreenInComposition) {
            applicationViewModel.onMapScreenEnter()
            wasMapScreenInComposition = true
        } else if (destinationRoute != NestedScreen.MainScreen.Dashboard.route && wasMapScreenInComposition) {
            applicationViewModel.onMapScreenExit()
            wasMapScreenInComposition = false
        }

        // A newly added observer is replayed the events up to the current state, so it may receive
        // ON_START right away; the flag already set above prevents a second enter.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }


    // Saved with CameraPositionState.Saver and passed down, so the map camera keeps its position
    // across configuration changes and trips away from the dashboard.
    val keepMapInstance = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState()
    }

    val placesUiState = getAllPlacesViewModel.placesScreenUiState.collectAsStateWithLifecycle()

    // Drives whether the join sheet is shown, the typed code, the loading indicator, the button
    // state and the result effect below.
    val joinLoopState by getInALoopViewModel.joinLoopUiState.collectAsStateWithLifecycle()

    // Show a toast and hide the join loop sheet when joining succeeds or fails
    LaunchedEffect(
        joinLoopState.joinLoopState
    ) {
        if (joinLoopState.joinLoopState == JoinLoopState.Success) {
            Toast.makeText(context, "Successfully joined loop", Toast.LENGTH_SHORT).show()
            // invokeOnCompletion also runs if the hide is cancelled; the isVisible check keeps the
            // sheet open if it did not actually close.
            coroutineScope.launch { joinLoopSheetState.hide() }.invokeOnCompletion {
                if (!joinLoopSheetState.isVisible) {
                    getInALoopViewModel.setJoinLoopSheetVisibility(false)
                }
            }
            // On success the reset and the refresh happen at once without waiting for the hide,
            // while on error the reset waits until the sheet is gone.
            getInALoopViewModel.resetUiState()
            // forceRefresh reloads the loop list after a successful join.
            loopListViewModel.getLoopsListAndSaveData(forceRefresh = true)
        }

        if(joinLoopState.joinLoopState == JoinLoopState.Error){
            Toast.makeText(context, "Error joining loop", Toast.LENGTH_SHORT).show()
            coroutineScope.launch { joinLoopSheetState.hide() }.invokeOnCompletion {
                if (!joinLoopSheetState.isVisible) {
                    getInALoopViewModel.setJoinLoopSheetVisibility(false)
                    getInALoopViewModel.resetUiState()
                }
            }
        }
    }





    Scaffold(
        topBar = {
            AnimatedVisibility(
                visible = destinationRoute in topBarItems,
                enter = slideInVertically(
                    initialOffsetY = { -with(screenHeight) { 40.dp.roundToPx() } }
                ) + expandVertically(expandFrom = Alignment.Top) + fadeIn(initialAlpha = 0.3f),
                exit = slideOutVertically() + shrinkVertically() + fadeOut()
            ) {
                TopBarContent(
                    loadingMapPins = loadingMapPins.value,
                    loadingAddPlace = loadingAddPlaceFromMap,
                    loopData = loopListUiState,
                    placesScreenUiState = placesUiState.value,
                    mapLocation = mapLocationDataState.value,
                    loopListViewModel = loopListViewModel,
                    navController = navController,
                    isCurrentLoopPremium = loopPremiumState,
                    signUpViewModel = signUpViewModel,
                    getInALoopViewModel = getInALoopViewModel
                )
            }
        },
        bottomBar = {
            AnimatedVisibility(
                visible = destinationRoute in bottomBarItems,
                enter = fadeIn(initialAlpha = 0f) + slideInVertically(),
                exit = slideOutVertically()
            ) {
                BottomBarContent(
                    screen = destinationRoute,
                    isFABBottomSheetOpen = isFABBottomSheetOpen,
                    onFABBottomSheetOpenChange = {isFABBottomSheetOpen = it},
                    dashboardViewModel = dashboardViewModel,
                    navController = navController
                )
            }
        }
    ) { innerPadding ->
        Surface(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
            MainNavigationContent(
                navController = navController,
                dashboardViewModel = dashboardViewModel,
                settingViewModel = settingViewModel,
                imageViewModel = imageViewModel,
                generateInviteCodeViewModel = generateInviteCodeVIewModel,
                getAllPlacesViewModel = getAllPlacesViewModel,
                addPlaceViewModel = addPlaceViewModel,
                addParkingSpotViewModel = addParkingSpotViewModel,
                addMeetupViewModel = addMeetupViewModel,
                chatViewModel = chatViewModel,
                applicationViewModel = applicationViewModel,
                locationHistoryViewModel = locationHistoryViewModel,
                loopListViewModel = loopListViewModel,
                loopSafetyViewModel = loopSafetyViewModel,
                getInALoopViewModel = getInALoopViewModel,
                checkInViewModel = checkInViewModel,
                signUpViewModel = signUpViewModel,
                todoViewModel = toDoViewModel,
                babyViewModel = babyViewModel,
                addBabyLogViewModel = addBabyLogViewModel,
                editBabyViewModel = editBabyViewModel,
                aiViewModel = aiViewModel,
                nannyViewModel = nannyViewModel,
                healthConnectManager = healthConnectManager,
                babyScheduleViewModel = babyScheduleViewModel,
                alnevexAiViewModel = alnevexAiViewModel,
                babyLogViewModel = babyLogViewModel,
                addNewBabyViewModel = addNewBabyViewModel,
                createTodoViewModel = createTodoViewModel,
                billingViewModel = billingViewModel,
                keepMapInstance = keepMapInstance,
                loginViewModel = loginViewModel
            )



            // The sheet is composed only while openSheet is true; every close path hides it first
            // so the animation finishes before it leaves composition.
            if (joinLoopState.openSheet) {

                // onJoin only starts the request; the outcome arrives through joinLoopState and is
                // handled by the effect keyed on the join result.
                JoinLoopSheet (
                    typedCode = joinLoopState.enteredInviteCode,
                    onInviteCodeChange = {inviteCode->
                        getInALoopViewModel.setEnteredInviteCode(inviteCode)
                    },
                    loadingIndicator = joinLoopState.joinLoopState == JoinLoopState.Loading,
                    enableJoinButton = joinLoopState.enableButton,
                    sheetState = joinLoopSheetState,
                    onDismiss = {
                        coroutineScope.launch { joinLoopSheetState.hide() }.invokeOnCompletion {
                            // Visibility and state are cleared only when the sheet really hid, so
                            // an interrupted hide leaves it open with its entered code.
                            if (!joinLoopSheetState.isVisible) {
                                getInALoopViewModel.setJoinLoopSheetVisibility(false)
                                getInALoopViewModel.resetUiState()
                            }
                        }
                    },
                    onJoin = {
                        getInALoopViewModel.joinLoop()
                    },
                    onCancel = {},
                    onCreateLoopClick = {
                        coroutineScope.launch { joinLoopSheetState.hide() }.invokeOnCompletion {
                            // Unlike the dismiss path, this runs without checking isVisible,
                            // because the app is leaving for the create-loop screen.
                            getInALoopViewModel.setJoinLoopSheetVisibility(false)
                            getInALoopViewModel.resetUiState()
                            navController.navigate(NestedScreen.MainScreen.CreateLoop.route){
                                popUpTo(0){
                                    inclusive = true
                                }
                                // Prevents a second create-loop entry when that screen is already
                                // on top.
                                launchSingleTop = true
                            }
                        }
                    }
                )
            }


            if(permissionDialog.value){
                // Back press and outside taps are disabled and onDismissRequest does nothing, so
                // the dialog stays until the user picks one of its two buttons.
                val properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
                AlertDialog(
                    onDismissRequest = {},
                    confirmButton = {
                        permissionConfirmButton(
                            startLocationService = startLocationService,
                            loginViewModel = loginViewModel)
                    },
                    dismissButton = {
                        permissionDismissButton(openAppSettings = openAppSettings,
                            loginViewModel = loginViewModel)
                    },
                    title = {mainScreenAlertTitle()},
                    text = {mainScreenAlertText()},
                    properties = properties
                )
            }


            if (isFABBottomSheetOpen) {
                // Same hide-then-clear pattern as the join sheet: isFABBottomSheetOpen turns false
                // only once the sheet is no longer visible.
                FabBottomSheet(
                    fabBottomSheetState = fabBottomSheetState,
                    navHostController = navController,
                    onDismissRequest = {
                        coroutineScope.launch { fabBottomSheetState.hide() }.invokeOnCompletion {
                            if (!fabBottomSheetState.isVisible) {
                                isFABBottomSheetOpen = false
                            }
                        }
                    }
                )
            }

            // Shown only when the current loop is not premium and the dashboard has asked for the
            // popup; both buttons close it through dashboardViewModel.
            if (!loopPremiumState.value && upgradePopUpState.value) {
                UpgradeFullScreenPopup(
                    onCancelClick = { dashboardViewModel.closeUpgradePopup() },
                    onUpgradeClick = {
                        dashboardViewModel.closeUpgradePopup()
                        navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                            // Repeated upgrade taps do not stack several membership screens.
                            launchSingleTop = true
                        }
                    }
                )
            }
        }
    }
}
