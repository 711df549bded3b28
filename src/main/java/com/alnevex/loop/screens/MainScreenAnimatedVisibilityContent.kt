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

/**
 * Builds the top bar from loop, places and location state. Clicks are routed to the view models or
 * to navigation.
 */
@Composable
internal fun AnimatedVisibilityScope.MainScreenAnimatedVisibilityContent(
    loadingMapPins: State<Boolean>,
    loadingAddPlaceFromMap: State<Boolean>,
    loopListUiState: State<LoopsDataUiState>,
    placesScreenUiState: State<PlacesScreenUiState>,
    userCurrentLocationV2: State<LocationState>,
    loopListViewModel: LoopListViewModel,
    navController: NavHostController,
    currentLoopPremiumStatus: State<Boolean>,
    signUpViewModel: SignUpViewModel,
    getInALoopViewModel: GetInALoopViewModel,
) {
    val currentLoopId = loopsDataUiState(loopListUiState).currentLoopId
    // A missing loop name is shown as an empty string, so the top bar never receives null.
    val currentLoopName = loopsDataUiState(loopListUiState).currentLoopName ?: ""
    // The dropdown only gets loops after a successful load. Loading, error and a null success list
    // all give an empty list.
    val availableLoopsList = when (val loopListState = loopsDataUiState(loopListUiState).loopListState) {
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
        loopsDataUiState(loopListUiState).loopListPopup
    // currentLoopData is null unless the current loop loaded successfully.
    val currentLoopData = when (val state = loopsDataUiState(loopListUiState).currentLoopState) {
        is CurrentLoopState.Success -> state.currentLoopData
        else -> null
    }
    val loopSafetyPremiumDialogState =
        loopsDataUiState(loopListUiState).loopSafetyPremiumDialog
    val onLoopListDropDownMenuRequest = {
        loopListViewModel.setLoopListPopup()
    }
    val loadingLoopList = loopsDataUiState(loopListUiState).loadingLoopList
    // Compares against the Loading singleton, so a current loop still loading counts as loading
    // here.
    val loadingCurrentLoop =
        loopsDataUiState(loopListUiState).currentLoopState == CurrentLoopState.Loading
    // One spinner covers all of these jobs. It shows while any map pin load, add-from-map or
    // delete of a place, meetup or parking spot is still running.
    val loading =
        loadingMapPins.value || loadingAddPlaceFromMap.value ||
                placesScreenUiState(placesScreenUiState).deletePlaceState == DeletePlaceDataState.Loading ||
                placesScreenUiState(placesScreenUiState).deleteMeetupState == DeleteMeetupState.Loading ||
                placesScreenUiState(placesScreenUiState).deleteParkingState == DeleteParkingState.Loading
    val locationState = locationState(userCurrentLocationV2)
    val onLoopSafetyPremiumDialogDismissRequest = {
        loopListViewModel.setLoopSafetyPremiumDialog()
    }
    // Reads the premium status at tap time, not at composition, so a change after the last
    // recomposition still applies.
    val onLoopSafetyButtonPressed = {

        val isPremiumUnlocked = isCurrentLoopPremium(currentLoopPremiumStatus)

        if (isPremiumUnlocked) {
            // launchSingleTop stops repeated taps from stacking copies of the screen on the back
            // stack.
            navController.navigate(NestedScreen.MainScreen.LoopSafety.route) {
                launchSingleTop = true
            }
        } else {
            // Without premium, the tap shows the upgrade dialog and logs the click instead of
            // navigating.
            loopListViewModel.setLoopSafetyPremiumDialog()
            loopListViewModel.logButtonClick("loop upgrade to premium dialog", "App top Bar")
        }
    }
    val loopListViewModel1 = loopListViewModel
    val signUpViewModel1 = signUpViewModel
    val navController1 = navController
    // fromSignupFlow is cleared before navigating, so the create-loop screen never reads a stale
    // true from sign-up.
    val onCreateNewLoopButtonClick = {
        signUpViewModel1.fromSignupFlow.value = false
        navController1.navigate(NestedScreen.MainScreen.CreateLoop.route) {
            launchSingleTop = true
        }
    }
    val getInALoopViewModel1 = getInALoopViewModel // Capture the viewModel instance
    // Only sets the join sheet's visibility. Showing and hiding the sheet happen where that state
    // is observed.
    val onJoinNewLoopButtonClick = {
        getInALoopViewModel1.setJoinLoopSheetVisibility(true)
    }
    val locationState2 = locationState
    val navController2 = navController
    // launchSingleTop stops a double tap from pushing Settings twice.
    val onLoopSettingsButtonClick = {
        navController2.navigate(NestedScreen.MainScreen.Settings.route) {
            launchSingleTop = true
        }
    }
    AppTopBar(
        currentLoopId = currentLoopId,
        currentLoopName = currentLoopName,
        availableLoopsList = availableLoopsList,
        isLoopListDropDownMenuExpanded = loopListDropDownVisibility,
        currentLoopData = currentLoopData,
        loopSafetyDialogVisibilityState = loopSafetyPremiumDialogState,
        onLoopSafetyPremiumDialogDismissRequest = onLoopSafetyPremiumDialogDismissRequest,
        onLoopSafetyButtonPressed = onLoopSafetyButtonPressed,
        onLoopListDropDownMenuRequest = onLoopListDropDownMenuRequest,
        onDifferentLoopSelection = { loopListViewModel1.switchLoop(it) },
        loadingLoopList = loadingLoopList,
        loadingCurrentLoop = loadingCurrentLoop,
        loading = loading,
        onCreateNewLoopButtonClick = onCreateNewLoopButtonClick,
        onJoinNewLoopButtonClick = onJoinNewLoopButtonClick,
        locationState = locationState2,
        onLoopSettingsButtonClick = onLoopSettingsButtonClick
    )
}
