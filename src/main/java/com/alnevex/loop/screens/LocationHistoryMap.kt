/*
 * Shows one loop member's location history: a top bar with their name, a bottom sheet with the
 * member's details and drive reports grouped by date, and a map behind the sheet with the member's
 * last position and the path of the selected drive. LocationHistoryViewModel supplies all the data
 * through flows. The screen reads those flows and calls back only through setPolyLineData and
 * setFABDialog. Tapping a drive stores its path in the view model, which the map then draws, and
 * it lowers the sheet to its peek height so the path can be seen. While loadingLocationHistory is
 * true, the sheet and the map both show loaders in place of their content.
 */
package com.alnevex.loop.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerInfoWindow
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.alnevex.loop.components.ArcRotationAnimation
import com.alnevex.loop.components.DrivingReportView
import com.alnevex.loop.components.LocationHistoryUseDetails
import com.alnevex.loop.components.OrbitalLoader
import com.alnevex.loop.components.getDateFormat
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersV2Entity
import com.alnevex.loop.viewmodels.LocationHistoryViewModel
import kotlinx.coroutines.launch

/**
 * navController is used only to pop back one screen. onNannyProfile receives the selected member,
 * and only from the top-bar action that appears for members flagged as nannies.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocationHistoryMap(
    navController: NavHostController,
    onNannyProfile: (LoopMembersV2Entity) -> Unit,
    viewModel: LocationHistoryViewModel
) {

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. The flows
    // collected with collectAsState below keep collecting for as long as this composable is in
    // composition.
    val locationHistoryUiState by viewModel.locationHistoryUiState.collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()
    // Holds the BitmapDescriptor used as the member's marker icon. While it is null, no marker is
    // drawn, even when a location is known.
    val userPin = viewModel.userPin.collectAsState()
    val showFABDialog = viewModel.showFABDialog.collectAsState()
    // Holds the points of the drive chosen in the sheet. While the value is null, the map draws no
    // path.
    val polyLineCoordinates =
        viewModel.polyLinesCoordinates.collectAsState()
    val context = LocalContext.current
    // With skipHiddenState false the sheet can be dragged down to Hidden, and the effect below
    // then raises it again.
    val sheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.Expanded,
        skipHiddenState = false
    )
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = sheetState
    )

    // Keyed on currentValue, so it runs each time the sheet settles in a new state. Partial expand
    // on Hidden means the user can never dismiss the sheet completely.
    LaunchedEffect(sheetState.currentValue) {
        if (sheetState.currentValue == SheetValue.Hidden) {
            scaffoldState.bottomSheetState.partialExpand()
        }
    }

    // Corners are square when the sheet is fully expanded and meets the top bar, and 20dp in any
    // other state. The value is recomputed on each recomposition as the sheet moves.
    val sheetCornerRadius =
        if (scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) 0.dp else 20.dp

    val sheetShape = RoundedCornerShape(
        topStart = sheetCornerRadius,
        topEnd = sheetCornerRadius
    )


    val config = LocalConfiguration.current

// Get screen height in dp
    val screenHeight = config.screenHeightDp.dp


    val minSheetPeak = 100.dp
    val sheetPeakHeight = screenHeight / 2 + minSheetPeak

    val sheetPeakHeightUse = screenHeight / 3

    // The outer Scaffold owns the top bar. The bottom sheet scaffold sits inside its padded
    // content, so the sheet never covers the bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        locationHistoryUiState.selectedLoopMember?.name ?: "",
                        style = MaterialTheme.typography.titleLarge
                    )
                },
                navigationIcon = {
                    IconButton(onClick = {
                        navController.popBackStack()
                    }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                    }
                },
                actions = {

                    locationHistoryUiState.selectedLoopMember?.let { member ->
                        if (member.isNanny == true) {
                            IconButton(onClick = {
                                onNannyProfile(
                                    member
                                )
                            }) {
                                Icon(Icons.Filled.Person, null)
                            }
                        }
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors()
            )
        }
    ) { paddingValues ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .imePadding()
        ) {


            // Uses the scaffoldState built around sheetState, so the partialExpand calls made on
            // sheetState move this sheet.
            BottomSheetScaffold(
                sheetContent = {

                    if (locationHistoryUiState.loadingLocationHistory) {
                        Column(
                            Modifier
                                .fillMaxSize()
                                .padding(16.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The sheet shows this loader for as long as the history is loading,
                            // in step with the map's animation below.
                            OrbitalLoader()
                        }


                    } else {

                        // Remembered inside the else branch, so it is created fresh, scrolled to
                        // the top, each time loading finishes.
                        val scrollState = rememberScrollState()

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .verticalScroll(scrollState),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {


                            // Arguments are positional: photo URL, name, last-update text,
                            // address, battery, charging flag, then the dial and message
                            // callbacks. The update time is formatted only when it is neither null
                            // nor the literal text "null"; otherwise "Not Available" is shown. Any
                            // other missing field becomes an empty string.
                            LocationHistoryUseDetails(
                                locationHistoryUiState.selectedLoopMember?.photoUrl ?: "",
                                locationHistoryUiState.selectedLoopMember?.name ?: "",
                                if (locationHistoryUiState.selectedLoopMember?.sharedLocationUpdatedAt != null && locationHistoryUiState.selectedLoopMember?.sharedLocationUpdatedAt != "null") getDateFormat(
                                    locationHistoryUiState.selectedLoopMember?.sharedLocationUpdatedAt
                                        ?: ""
                                ).toString() else "Not Available",
                                locationHistoryUiState.selectedMemberAddress ?: "",
                                locationHistoryUiState.selectedLoopMember?.batteryPercentage ?: "",
                                locationHistoryUiState.selectedLoopMember?.isCharging ?: "",
                                {
                                    // When the member has no phone, the tap does nothing.
                                    // ACTION_DIAL opens the dialer with the number already filled
                                    // in and places no call by itself.
                                    locationHistoryUiState.selectedLoopMember?.phone?.let {
                                        Intent(Intent.ACTION_DIAL).apply {
                                            data = Uri.parse("tel:$it")
                                        }.also { intent -> context.startActivity(intent) }
                                    }
                                },
                                {

                                    // ACTION_VIEW with an sms: URI opens a messaging app addressed
                                    // to the member's number. Without a phone number, the tap does
                                    // nothing.
                                    locationHistoryUiState.selectedLoopMember?.phone?.let {
                                        Intent(Intent.ACTION_VIEW).apply {
                                            data = Uri.parse("sms:$it")
                                        }.also { intent -> context.startActivity(intent) }
                                    }

                                }
                            )

                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {

                                // Draws one DrivingReportView per date entry. If
                                // locationHistoryData or its success list is null, no reports are
                                // drawn and only the spacer remains.
                                locationHistoryUiState.locationHistoryData?.success?.forEach { drivings ->

                                    DrivingReportView(
                                        drivings.date.toString(),
                                        list = drivings.drive,
                                        onDriveClick = {
                                            viewModel.setPolyLineData(it)//set poly lines from here
                                            coroutineScope.launch {
                                                // The path is set first, then the sheet drops to its
                                                // peek height so the map area showing it is
                                                // uncovered. partialExpand suspends while the sheet
                                                // animates, so it must run in the coroutine scope.
                                                sheetState.partialExpand()
                                            }
                                        },
                                        isSafetyGraphsEmpty = true
                                    )
                                }


                                // Leaves 60dp of empty space after the last report at the bottom
                                // of the scrolling list.
                                Spacer(
                                    modifier = Modifier
                                        .height(60.dp)
                                )
                            }
                        }


                    }

                },
                scaffoldState = scaffoldState,
                sheetShape = sheetShape,
                sheetShadowElevation = 8.dp,
                sheetDragHandle = { BottomSheetDefaults.DragHandle() },
            ) {
                Box(
                    modifier = Modifier
                        .padding(0.dp),
                    contentAlignment = Alignment.Center,
                ) {


                    // Follows the same loading flag as the sheet, so the map and the list switch
                    // between loader and content together.
                    if (locationHistoryUiState.loadingLocationHistory) {
                        Column(
                            Modifier
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The infinite transition exists only while this loading branch is
                            // composed and is dropped when loading ends.
                            val crystalAnalytics = rememberInfiniteTransition("locationHistoryLoading")

                            ArcRotationAnimation(
                                crystalAnalytics
                            )
                        }
                    } else {


                        val currentLat = locationHistoryUiState.selectedLoopMember?.currentLat
                        val currentLong = locationHistoryUiState.selectedLoopMember?.currentLong
                        val userLocation =
                            if (currentLat != null && currentLong != null) LatLng(
                                currentLat.toDouble(),
                                currentLong.toDouble()
                            ) else null

                        // CameraPositionState.Saver lets the camera position survive configuration
                        // changes. The initializer runs only when the state is first created, so
                        // later location updates do not move the camera. For example, with a known
                        // location the camera starts at zoom 12 centered on the member; without
                        // one it keeps CameraPositionState's default position.
                        val cameraPositionState = rememberSaveable(
                            saver = CameraPositionState.Saver,
                        ) {
                            CameraPositionState().apply {
                                if (userLocation != null) {
                                    position =
                                        CameraPosition.fromLatLngZoom(userLocation, 12f)
                                }
                            }

                        }


                        // Scroll gestures are turned on so the user can pan away from the member
                        // to follow a drawn path.
                        GoogleMap(
                            cameraPositionState = cameraPositionState,
                            uiSettings = MapUiSettings(scrollGesturesEnabled = true),
                        ) {

                            // geodesic = true draws each segment along the earth's curve instead
                            // of a straight screen line, and ROUND joints smooth the corners
                            // between points.
                            polyLineCoordinates.value?.let { pathData ->
                                Polyline(
                                    points = pathData,
                                    color = MaterialTheme.colorScheme.primary,
                                    geodesic = true,
                                    jointType = JointType.ROUND
                                )
                            }



                            // A marker is drawn only when both the location and the pin bitmap are
                            // available.
                            userLocation?.let {

                                fun userMapPinValue():
                                    BitmapDescriptor? =
                                    userPin.value

                                // Tapping the marker opens a custom info window that shows the
                                // marker title, which is the member's name. Tapping that window
                                // does nothing.
                                userMapPinValue()?.let { pin ->
                                    MarkerInfoWindow(
                                        state = MarkerState(position = userLocation),
                                        title = (locationHistoryUiState.selectedLoopMember?.name ?: ""),
                                        icon = (pin),
                                        onInfoWindowClick = {},
                                    ) { marker ->
                                        Text(marker.title ?: "")
                                    }
                                }
                            }
                        }

                    }
                }

                // The dialog is composed inside the sheet scaffold's content, on top of the map,
                // whenever the view model's showFABDialog flag is true.
                if (showFABDialog.value) {
                    // The slide does nothing here. The dialog stays until showFABDialog turns
                    // false, and its close button is routed to viewModel.setFABDialog().
                    FABDialog(
                        navController,
                        onSlide = {},
                        onDismiss = {
                            viewModel.setFABDialog()
                        },
                    )
                }


            }
        }
    }
}
