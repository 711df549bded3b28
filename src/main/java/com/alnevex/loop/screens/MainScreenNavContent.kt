package com.alnevex.loop.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.google.maps.android.compose.CameraPositionState
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.nestedNavigation.MainNavGraph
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
 * Draws the nav host of the main screen. Nothing is navigated or loaded here:
 * every view model is handed straight to MainNavGraph, so a view model the graph needs must be
 * added both to this signature and to that call. LoginViewModel is the exception: the graph gets
 * only a wrapped openPermissionDialog callback rather than the view model itself, so screens can
 * ask for the permission dialog without holding login state. The map is passed as a composable
 * slot built from applicationViewModel and the caller's keepMapInstance, so the graph decides where
 * DashboardMapView is drawn. The camera state is never created here, which keeps the camera
 * position owned by the caller. healthConnectManager is a plain manager rather than a view model
 * and is forwarded unchanged.
 */
@Composable
fun MainNavigationContent(
    navController: NavHostController,
    dashboardViewModel: DashboardViewModel,
    settingViewModel: SettingsViewModel,
    imageViewModel: SelectImageViewModel,
    generateInviteCodeViewModel: GenerateInviteCodeViewModel,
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
    todoViewModel: ToDoViewModel,
    babyViewModel: BabyViewModel,
    addBabyLogViewModel: AddBabyLogViewModel,
    editBabyViewModel: EditBabyViewModel,
    aiViewModel: AiViewModel,
    nannyViewModel: NannyViewModel,
    healthConnectManager: HealthConnectManager,
    babyScheduleViewModel: BabyScheduleViewModel,
    alnevexAiViewModel: AlnevexAiViewModel,
    babyLogViewModel: BabyLogViewModel,
    addNewBabyViewModel: AddNewBabyViewModel,
    createTodoViewModel: CreateTodoViewModel,
    billingViewModel: BillingViewModel,
    keepMapInstance: CameraPositionState,
    loginViewModel: LoginViewModel,
) {
    MainNavGraph(
        navController = navController,
        mapView = MainScreenMapContent(applicationViewModel, keepMapInstance),
        dashboardViewModel = dashboardViewModel,
        settingViewModel = settingViewModel,
        imageViewModel = imageViewModel,
        generateInviteCodeVIewModel = generateInviteCodeViewModel,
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
        toDoViewModel = todoViewModel,
        babyViewModel = babyViewModel,
        addBabyLogViewModel = addBabyLogViewModel,
        editBabyViewModel = editBabyViewModel,
        aiViewModel = aiViewModel,
        nannyViewModel = nannyViewModel,
        openPermissionDialog = { loginViewModel.openPermissionDialog() },
        healthConnectManager = healthConnectManager,
        babyScheduleViewModel = babyScheduleViewModel,
        alnevexAiViewModel = alnevexAiViewModel,
        babyLogViewModel = babyLogViewModel,
        addNewBabyViewModel = addNewBabyViewModel,
        createTodoViewModel = createTodoViewModel,
        billingViewModel = billingViewModel
    )
}
