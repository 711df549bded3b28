package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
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
 * Holds every dependency MainScreen needs, so the route creates nothing itself; view model
 * lifetimes are set by whoever builds this object, not by the back stack entry.
 */
internal class MainScreenRoute(
    private val startLocationService: () -> Unit,
    private val loginViewModel: LoginViewModel,
    private val dashboardViewModel: DashboardViewModel,
    private val settingViewModel: SettingsViewModel,
    private val imageViewModel: SelectImageViewModel,
    private val generateInviteCodeVIewModel: GenerateInviteCodeViewModel,
    private val getAllPlacesViewModel: GetAllPlacesViewModel,
    private val addPlaceViewModel: AddPlaceViewModel,
    private val addParkingSpotViewModel: AddParkingSpotViewModel,
    private val addMeetupViewModel: AddMeetupViewModel,
    private val chatViewModel: ChatViewModel,
    private val applicationViewModel: ApplicationViewModel,
    private val locationHistoryViewModel: LocationHistoryViewModel,
    private val loopListViewModel: LoopListViewModel,
    private val loopSafetyViewModel: LoopSafetyViewModel,
    private val getInALoopViewModel: GetInALoopViewModel,
    private val checkInViewModel: CheckInViewModel,
    private val signUpViewModel: SignUpViewModel,
    private val toDoViewModel: ToDoViewModel,
    private val babyViewModel: BabyViewModel,
    private val addBabyLogViewModel: AddBabyLogViewModel,
    private val editBabyViewModel: EditBabyViewModel,
    private val aiViewModel: AiViewModel,
    private val nannyViewModel: NannyViewModel,
    private val openAppSettings: () -> Unit,
    private val healthConnectManager: HealthConnectManager,
    private val babyScheduleViewModel: BabyScheduleViewModel,
    private val alnevexAiViewModel: AlnevexAiViewModel,
    private val babyLogViewModel: BabyLogViewModel,
    private val addNewBabyViewModel: AddNewBabyViewModel,
    private val createTodoViewModel: CreateTodoViewModel,
    private val billingViewModel: BillingViewModel,


    ) {
    // Matches the composable() content lambda shape; scope and backStackEntry feed no argument, so
    // navigation state never changes what MainScreen receives.
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry

    ) {
        // Arguments are positional, so this order must track MainScreen's parameter list exactly.
        // Most types differ and a slip fails to compile, but startLocationService and
        // openAppSettings are both () -> Unit: swapping them still compiles and calls the wrong
        // action. Adding a dependency means changing the constructor, this call and MainScreen
        // together.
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
}
