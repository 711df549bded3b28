/*
 * Passes the main graph's view models, a location-service callback, an app-settings callback and a
 * HealthConnectManager straight through to MainScreen. MainGraphContent keeps no state and makes
 * no decisions. It reads nothing from its arguments, so the instances the caller supplies are
 * exactly the ones MainScreen receives. The caller owns every object and decides how long each one
 * lives.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.screens.MainScreen
import com.alnevex.loop.stepCount.HealthConnectManager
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

/**
 * None of the thirty-two parameters has a default, so every caller must supply each one. A view
 * model added here must also be added to the MainScreen call below, in the matching position, and
 * to every call site of this function.
 */
@Composable
internal fun MainGraphContent(
    startLocationService: () -> Unit,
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
    openAppSettings: () -> Unit,
    healthConnectManager: HealthConnectManager,
    babyScheduleViewModel: BabyScheduleViewModel,
    alnevexAiViewModel: AlnevexAiViewModel,
    babyLogViewModel: BabyLogViewModel,
    addNewBabyViewModel: AddNewBabyViewModel,
    createTodoViewModel: CreateTodoViewModel,
    billingViewModel: BillingViewModel,
) {
    // Arguments are positional, so their order must follow MainScreen's parameter list. A wrongly
    // placed argument whose type differs from the slot fails to compile. startLocationService and
    // openAppSettings are both () -> Unit in this function, though, so their types alone would not
    // catch a swap between them. startLocationService is wrapped in a new lambda that calls it
    // when invoked, while openAppSettings is passed on as the same function value.
    MainScreen(
        { startLocationService() },
        loginViewModel,
        dashboardViewModel,
        settingViewModel,
        imageViewModel,
        generateInviteCodeVIewModel,
        getAllPlacesViewModel,
        addPlaceViewModel,
        addParkingSpotViewModel,
        addMeetupViewModel,
        chatViewModel,
        applicationViewModel,
        locationHistoryViewModel,
        loopListViewModel,
        loopSafetyViewModel,
        getInALoopViewModel,
        checkInViewModel,
        signUpViewModel,
        toDoViewModel,
        babyViewModel,
        addBabyLogViewModel,
        editBabyViewModel,
        aiViewModel,
        nannyViewModel,
        openAppSettings,
        healthConnectManager,
        babyScheduleViewModel,
        alnevexAiViewModel,
        babyLogViewModel,
        addNewBabyViewModel,
        createTodoViewModel,
        billingViewModel
    )
}
