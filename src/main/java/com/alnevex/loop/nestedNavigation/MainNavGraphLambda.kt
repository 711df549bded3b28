/*
 * Wraps a call to MainNavGraph in an object, so the whole graph and its arguments can be passed
 * around and invoked like a composable lambda. The constructor captures the controller, the map
 * view, every ViewModel, the permission callback and the Health Connect manager. invoke then hands
 * them back to MainNavGraph in declared order. The captured values are read-only properties, so
 * each invoke uses the same instances given at construction.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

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
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.LoopSafetyViewModel
import com.alnevex.loop.viewmodels.NannyViewModel
import com.alnevex.loop.viewmodels.SelectImageViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel
import com.alnevex.loop.viewmodels.SignUpViewModel
import com.alnevex.loop.viewmodels.AlnevexAiViewModel
import com.alnevex.loop.viewmodels.ToDoViewModel

class MainNavGraphLambda(
    val navController: NavHostController,
    val mapView: @Composable () -> Unit,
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
    val openPermissionDialog: (() -> Unit),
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
) : @Composable () -> Unit {
    // The fields are passed by position, not by name. This list must therefore follow
    // MainNavGraph's parameter order exactly. Several parameters are plain lambdas or ViewModels,
    // so adding, removing or reordering one there means updating both the constructor and this
    // call to match.
    // The four changed Ints are Compose bookkeeping from where this was built; they are kept but
    // not forwarded, since the Compose compiler supplies its own.
    @Composable
    override fun invoke() {
        // Restarts MainNavGraph with the captured arguments on recomposition
        MainNavGraph(
            navController,
            mapView,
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
            openPermissionDialog,
            healthConnectManager,
            babyScheduleViewModel,
            alnevexAiViewModel,
            babyLogViewModel,
            addNewBabyViewModel,
            createTodoViewModel,
            billingViewModel,
        )
    }
}
