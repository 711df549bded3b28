/*
 * Renders the app top bar by turning loop data, place-screen delete states and the map location
 * into AppTopBar arguments. Loop-list and current-loop states are reduced to plain values: a list,
 * nullable loop data and loading flags. Each top-bar action becomes a lambda that either navigates
 * with launchSingleTop or calls a view model to open a popup or dialog, switch loops or show the
 * join-loop sheet. The premium flag is read at click time, so the loop-safety button reacts to its
 * current value.
 */
package com.alnevex.loop.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.alnevex.loop.components.AppTopBar
import com.alnevex.loop.location.LocationState
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.CurrentLoopState
import com.alnevex.loop.uiStates.DeleteMeetupState
import com.alnevex.loop.uiStates.DeleteParkingState
import com.alnevex.loop.uiStates.DeletePlaceDataState
import com.alnevex.loop.uiStates.LoopListState
import com.alnevex.loop.uiStates.LoopsDataUiState
import com.alnevex.loop.uiStates.PlacesScreenUiState
import com.alnevex.loop.viewmodels.GetInALoopViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SignUpViewModel

@Composable
internal fun AnimatedVisibilityScope.TopBarContent(
    loadingMapPins: Boolean,
    loadingAddPlace: Boolean,
    loopData: LoopsDataUiState,
    placesScreenUiState: PlacesScreenUiState,
    mapLocation: LocationState,
    loopListViewModel: LoopListViewModel,
    navController: NavHostController,
    isCurrentLoopPremium: State<Boolean>,
    signUpViewModel: SignUpViewModel,
    getInALoopViewModel: GetInALoopViewModel,
) {
    val currentLoopId = loopData.currentLoopId
    // A null loop name becomes an empty string, so AppTopBar always receives non-null text.
    val currentLoopName = loopData.currentLoopName ?: ""
    // Only a Success state with a non-null list yields entries. Loading, Error or a null list all
    // give an empty list, so the dropdown shows no loops.
    val availableLoopsList = when (val loopListState = loopData.loopListState) {
        is LoopListState.Success -> {
            loopListState.loopsList ?: listOf()
        }

        is LoopListState.Loading -> {
            listOf()
        }

        is LoopListState.Error -> {
            listOf()
        }
    }
    val loopListDropDownVisibility =
        loopData.loopListPopup
    // Any state other than Success, including Loading, passes null as the current loop.
    val currentLoopData = when (val state = loopData.currentLoopState) {
        is CurrentLoopState.Success -> state.currentLoopData
        else -> null
    }
    val loopSafetyPremiumDialogState =
        loopData.loopSafetyPremiumDialog
    val onLoopListDropDownMenuRequest = {
        loopListViewModel.setLoopListPopup()
    }
    val loadingLoopList = loopData.loadingLoopList
    // This is true only while the current-loop state equals Loading. Success and Error both give
    // false.
    val loadingCurrentLoop =
        loopData.currentLoopState == CurrentLoopState.Loading
    // The top-bar spinner shows if any of the five sources is busy. For example, map pins and
    // add-place finished but a parking delete still Loading gives true.
    val loading =
        loadingMapPins || loadingAddPlace ||
                placesScreenUiState.deletePlaceState == DeletePlaceDataState.Loading ||
                placesScreenUiState.deleteMeetupState == DeleteMeetupState.Loading ||
                placesScreenUiState.deleteParkingState == DeleteParkingState.Loading
    val locationState = mapLocation
    val onLoopSafetyPremiumDialogDismissRequest = {
        loopListViewModel.setLoopSafetyPremiumDialog()
    }
    // The premium flag is read through .value inside the lambda. Each click therefore sees the
    // current value rather than the value at composition.
    val onLoopSafetyButtonPressed = {

        val isPremiumUnlocked = isCurrentLoopPremium.value

        if (isPremiumUnlocked) {
            // launchSingleTop keeps repeated taps from stacking duplicate LoopSafety destinations
            // on the back stack.
            navController.navigate(NestedScreen.MainScreen.LoopSafety.route) {
                launchSingleTop = true
            }
        } else {
            // For non-premium loops, the click calls the same setter used for dismissing the
            // dialog, then logs the click under fixed labels.
            loopListViewModel.setLoopSafetyPremiumDialog()
            loopListViewModel.logButtonClick("loop upgrade to premium dialog", "App top Bar")
        }
    }
    val loopListViewModel1 = loopListViewModel
    val signUpViewModel1 = signUpViewModel
    val navController1 = navController
    // Clears fromSignupFlow before navigating, so the flag reads false whenever CreateLoop is
    // reached from the top bar.
    val onCreateNewLoopButtonClick = {
        signUpViewModel1.fromSignupFlow.value = false
        navController1.navigate(NestedScreen.MainScreen.CreateLoop.route) {
            launchSingleTop = true
        }
    }
    val getInALoopViewModel1 = getInALoopViewModel // Capture the viewModel instance
    // Joining does not navigate. It only sets the join-loop sheet visibility to true.
    val onJoinNewLoopButtonClick = {
        getInALoopViewModel1.setJoinLoopSheetVisibility(true)
    }
    val locationState2 = locationState
    val navController2 = navController
    val onLoopSettingsButtonClick = {
        navController2.navigate(NestedScreen.MainScreen.Settings.route) {
            launchSingleTop = true
        }
    }
    // onLoopSwitch passes the selected loop straight to switchLoop.
    AppTopBar(
        currentLoopId = currentLoopId,
        currentLoopName = currentLoopName,
        loopListFlow = availableLoopsList,
        loopListPopup = loopListDropDownVisibility,
        currentLoop = currentLoopData,
        loopSafetyPremiumDialog = loopSafetyPremiumDialogState,
        setLoopSafetyPremiumDialog = onLoopSafetyPremiumDialogDismissRequest,
        onLoopSafetyClick = onLoopSafetyButtonPressed,
        setLoopListPopup = onLoopListDropDownMenuRequest,
        onLoopSwitch = { loopListViewModel1.switchLoop(it) },
        loopListLoading = loadingLoopList,
        currentLoopLoading = loadingCurrentLoop,
        topBarLoadingIndicator = loading,
        onCreateLoopFromPopup = onCreateNewLoopButtonClick,
        onJoinLoop = onJoinNewLoopButtonClick,
        currentLocation = locationState2,
        onSettingsClick = onLoopSettingsButtonClick
    )
}
