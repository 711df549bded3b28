package com.alnevex.loop.nestedNavigation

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

// Holds the captured arguments and forwards them to RootNavGraph when invoked.
class RootNavGraphRestartLambda(
    val callback: Function0<Unit>,
    val secondCallback: Function0<Unit>,
    val loginViewModel: LoginViewModel,
    val dashboardViewModel: DashboardViewModel,
    val settingsViewModel: SettingsViewModel,
    val selectImageViewModel: SelectImageViewModel,
    val generateInviteCodeViewModel: GenerateInviteCodeViewModel,
    val getAllPlacesViewModel: GetAllPlacesViewModel,
    val addPlaceViewModel: AddPlaceViewModel,
    val addParkingSpotViewModel: AddParkingSpotViewModel,
    val addMeetupViewModel: AddMeetupViewModel,
    val chatViewModel: ChatViewModel,
    val applicationViewModel: ApplicationViewModel,
    val locationHistoryViewModel: LocationHistoryViewModel,
    val loopListViewModel: LoopListViewModel,
    val loopSafetyViewModel: LoopSafetyViewModel,
    val getInALoopViewModel: GetInALoopViewModel,
    val checkInViewModel: CheckInViewModel,
    val signUpViewModel: SignUpViewModel,
    val toDoViewModel: ToDoViewModel,
    val babyViewModel: BabyViewModel,
    val addBabyLogViewModel: AddBabyLogViewModel,
    val editBabyViewModel: EditBabyViewModel,
    val aiViewModel: AiViewModel,
    val nannyViewModel: NannyViewModel,
    val thirdCallback: Function0<Unit>,
    val healthConnectManager: HealthConnectManager,
    val babyScheduleViewModel: BabyScheduleViewModel,
    val alnevexAiViewModel: AlnevexAiViewModel,
    val babyLogViewModel: BabyLogViewModel,
    val addNewBabyViewModel: AddNewBabyViewModel,
    val createTodoViewModel: CreateTodoViewModel,
    val billingViewModel: BillingViewModel,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val changed3: Int,
    val defaults: Int,
    val defaults1: Int
) : @Composable () -> Unit {

    // Passes every captured field to RootNavGraph. The Int fields changed through changed3,
    // defaults and defaults1 are Compose bookkeeping from where this was built; they are never
    // read here, since the Compose compiler supplies its own.
    @Composable
    override fun invoke() {
        // Arguments are positional and three share a type: the Function0 callbacks. Reordering
        // them still compiles but hands the wrong callback to RootNavGraph, so this list must
        // follow that function's parameter order exactly. thirdCallback sits after
        // nannyViewModel, not beside the other two callbacks.
        return RootNavGraph(callback, secondCallback, loginViewModel, dashboardViewModel, settingsViewModel, selectImageViewModel, generateInviteCodeViewModel, getAllPlacesViewModel, addPlaceViewModel, addParkingSpotViewModel, addMeetupViewModel, chatViewModel, applicationViewModel, locationHistoryViewModel, loopListViewModel, loopSafetyViewModel, getInALoopViewModel, checkInViewModel, signUpViewModel, toDoViewModel, babyViewModel, addBabyLogViewModel, editBabyViewModel, aiViewModel, nannyViewModel, thirdCallback, healthConnectManager, babyScheduleViewModel, alnevexAiViewModel, babyLogViewModel, addNewBabyViewModel, createTodoViewModel, billingViewModel)
    }
}
