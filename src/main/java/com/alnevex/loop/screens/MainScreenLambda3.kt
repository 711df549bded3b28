package com.alnevex.loop.screens

import androidx.compose.runtime.Composable
import com.alnevex.loop.ApplicationViewModel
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
 * Holds every argument for MainScreen so it can be called later as composable content. The four
 * changed Ints are Compose bookkeeping from where this was built; they are kept but not forwarded,
 * since the Compose compiler supplies its own.
 */
internal class MainScreenLambda3(
    private val callback: () -> Unit,
    private val loginViewModel: LoginViewModel,
    private val dashboardViewModel: DashboardViewModel,
    private val settingsViewModel: SettingsViewModel,
    private val selectImageViewModel: SelectImageViewModel,
    private val generateInviteCodeViewModel: GenerateInviteCodeViewModel,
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
    private val callback1: () -> Unit,
    private val healthConnectManager: HealthConnectManager,
    private val babyScheduleViewModel: BabyScheduleViewModel,
    private val alnevexAiViewModel: AlnevexAiViewModel,
    private val babyLogViewModel: BabyLogViewModel,
    private val addNewBabyViewModel: AddNewBabyViewModel,
    private val createTodoViewModel: CreateTodoViewModel,
    private val billingViewModel: BillingViewModel,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
    private val changed3: Int,
) : @Composable () -> Unit {

    // Runs the stored call each time it is invoked.
    @Composable
    override fun invoke() {
        // Arguments are positional. callback and callback1 share a type, so swapping them still
        // compiles but passes the wrong action.
        MainScreen(
            callback,
            loginViewModel,
            dashboardViewModel,
            settingsViewModel,
            selectImageViewModel,
            generateInviteCodeViewModel,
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
            callback1,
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
