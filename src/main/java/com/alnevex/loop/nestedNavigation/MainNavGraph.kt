package com.alnevex.loop.nestedNavigation

import android.content.Intent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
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

/**
 * Each parameter is an instance owned by the caller and shared with whichever destinations receive
 * it; nothing here creates a view model, so moving a screen to a fresh instance would cut it off
 * from state the rest of its flow writes. mapView, openPermissionDialog and the captured context
 * reach only DashboardContent, healthConnectManager is used only by the startup effect, and
 * billingViewModel, alnevexAiViewModel, addNewBabyViewModel, signUpViewModel, checkInViewModel,
 * getInALoopViewModel and generateInviteCodeVIewModel each feed exactly one destination.
 */
@Composable
fun MainNavGraph(
    navController: NavHostController,
    mapView: @Composable () -> Unit,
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
    // Permission handling
    openPermissionDialog: () -> Unit,
    healthConnectManager: HealthConnectManager,
    babyScheduleViewModel: BabyScheduleViewModel,
    alnevexAiViewModel: AlnevexAiViewModel,
    babyLogViewModel: BabyLogViewModel,
    addNewBabyViewModel: AddNewBabyViewModel,
    createTodoViewModel: CreateTodoViewModel,
    billingViewModel: BillingViewModel
) {
    // Read once per composition of this graph and handed only to the dashboard, so every screen it
    // starts from uses the context of the composition hosting this NavHost.
    val context = LocalContext.current
    // Keyed on Unit, so these run once when the graph first enters composition (once per app
    // start), not on the recompositions every navigation causes. The app-open counter behind the
    // upgrade popup therefore counts app starts, not route changes.
    LaunchedEffect(Unit) {
        dashboardViewModel.updateAppOpenNumber()
        healthConnectManager.checkAvailability()
    }
    // Remembered, so recompositions caused by route changes reuse one controller instead of
    // creating a new one each time the back stack moves.
    val systemUiController = rememberSystemUiController()
    // Both colours are read from the theme at composition and captured by the route-keyed effect
    // below; because that effect is keyed only on the route, a theme change while staying on one
    // screen takes effect on the bars at the next route change.
    val primaryColor = MaterialTheme.colorScheme.primary
    val surfaceColor = MaterialTheme.colorScheme.surface

    // Screens that need primaryColor background
    val primaryColorScreens = listOf(
        NestedScreen.MainScreen.TaskDescription,
        NestedScreen.MainScreen.AddMeetupScreen,
        NestedScreen.MainScreen.NewLoopMeetupNotes,
        NestedScreen.MainScreen.AddMeetupDetails,
        NestedScreen.MainScreen.EditPlace,
        NestedScreen.MainScreen.AddParkingSpotDetails,
        NestedScreen.MainScreen.ChattingScreen,
        NestedScreen.MainScreen.TodoFrequency,
        NestedScreen.MainScreen.TodoCustomFrequency
    )

    // Reading .value subscribes this composable to back stack changes, so every push or pop
    // recomposes it and refreshes currentRoute; before the NavHost has set its graph on the first
    // composition the entry is null.
    val currentBackStack = navController.currentBackStackEntryAsState().value
    // This is the destination's declared route pattern, not the filled-in path, so a destination
    // with arguments reports its placeholders; the colour check and the screen-view log both see
    // this pattern, and type-safe destinations report the route string their class generates.
    val currentRoute = currentBackStack?.destination?.route

    // Restarts on the first composition and on every route change, cancelling the previous run;
    // for example Dashboard to ChattingScreen sets primary bars, and popping back to Dashboard
    // sets surface bars again.
    LaunchedEffect(currentRoute) {
        // Exact string equality against each listed screen's route, scanned in list order; a null
        // route before the graph is ready matches nothing and falls to the surface branch.
        if (primaryColorScreens.any { screen -> screen.route == currentRoute }) {
            // Sets status and navigation bars together, so both bars follow the screen's
            // primary-coloured header.
            systemUiController.setSystemBarsColor(primaryColor)
        } else {
            // Every destination not in primaryColorScreens, including all type-safe routes unless
            // one happens to produce an equal string, gets surface-coloured bars.
            systemUiController.setSystemBarsColor(surfaceColor)
        }
    }

    // Kept as a separate effect with the same key so logging does not depend on the colour branch;
    // it also fires once for the start destination when the first non-null route appears.
    LaunchedEffect(currentRoute) {
        // Skips the initial null route and any empty route, so nothing is logged before the
        // NavHost has resolved its start destination.
        if (!currentRoute.isNullOrEmpty()) {
            // Logs the route pattern, so two visits to one destination with different arguments
            // are logged as the same screen.
            dashboardViewModel.logScreenView(currentRoute)
        }
    }

    // Nested navigation
    NavHost(
        navController = navController,
        startDestination = NestedScreen.MainScreen.Dashboard.route,
        route = "main_graph",
        enterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(500)
            )
        },
        exitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(500)
            )
        },
        popEnterTransition = {
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(500)
            )
        },
        popExitTransition = {
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(500)
            )
        },
    ) {
        // Dashboard is the start destination of this graph. Forward navigation from any screen
        // here slides the new screen in from the right and the old one out to the left over 500
        // ms, and a pop reverses both directions, because the transitions are set once on the
        // NavHost rather than per destination.
        composable(NestedScreen.MainScreen.Dashboard.route) {
            // The widest fan-in in the graph with thirteen arguments; it is the only receiver of
            // mapView, context and openPermissionDialog, and it shares the baby, baby log,
            // schedule and nanny view models with their detail screens so what the dashboard shows
            // and what those screens edit come from the same objects.
            DashboardContent(
                mapView = mapView,
                dashboardViewModel = dashboardViewModel,
                applicationViewModel = applicationViewModel,
                locationHistoryViewModel = locationHistoryViewModel,
                loopListViewModel = loopListViewModel,
                nannyViewModel = nannyViewModel,
                navController = navController,
                babyLogViewModel = babyLogViewModel,
                context = context,
                babyViewModel = babyViewModel,
                addBabyLogViewModel = addBabyLogViewModel,
                babyScheduleViewModel = babyScheduleViewModel,
                openPermissionDialog = openPermissionDialog
            )
        }

        // getAllPlacesViewModel is shared with EditPlace and the two map screens, and
        // loopListViewModel with most settings and list screens, so all of them read the same
        // place and loop state.
        composable(NestedScreen.MainScreen.Places.route) {
            PlacesContent(
                navController = navController,
                getAllPlacesViewModel = getAllPlacesViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        composable(NestedScreen.MainScreen.Todo.route) {
            TodoContent(
                navController = navController,
                toDoViewModel = toDoViewModel,
                loopListViewModel = loopListViewModel,
                createTodoViewModel = createTodoViewModel
            )
        }

        // chatViewModel is shared with NewMessage and ChattingScreen, so a conversation picked in
        // the list is visible to the screens opened from it.
        composable(NestedScreen.MainScreen.Chats.route) {
            ChatsContent(
                navController = navController,
                chatViewModel = chatViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        composable(NestedScreen.MainScreen.Settings.route) {
            SettingsContent(
                navController = navController,
                settingsViewModel = settingViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // loopSafetyViewModel is shared with EmergencyContacts and AddEmergencyContact, so
        // contacts added there are held in the same object this screen reads.
        composable(NestedScreen.MainScreen.LoopSafety.route) {
            LoopSafetyContent(
                navController = navController,
                loopSafetyViewModel = loopSafetyViewModel
            )
        }

        // EMERGENCY CONTACTS
        composable(NestedScreen.MainScreen.EmergencyContacts.route) {
            EmergencyContactsContent(
                navController = navController,
                loopSafetyViewModel = loopSafetyViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // Also receives nannyViewModel, the same instance the dashboard and the nanny screens use.
        composable(NestedScreen.MainScreen.LocationHistoryMap.route) {
            LocationHistoryMapContent(
                navController = navController,
                locationHistoryViewModel = locationHistoryViewModel,
                nannyViewModel = nannyViewModel
            )
        }

        // NEW MESSAGE COMPOSABLE
        composable(NestedScreen.MainScreen.NewMessage.route) {
            NewMessageContent(
                navController = navController,
                chatViewModel = chatViewModel
            )
        }

        // TO DO DETAILS SCREEN
        composable(NestedScreen.MainScreen.TodoDetails.route) {
            TodoDetailsContent(
                navController = navController,
                toDoViewModel = toDoViewModel
            )
        }

        // One of the primary-coloured screens, so the route effect above turns the bars primary
        // while it is on top.
        composable(NestedScreen.MainScreen.ChattingScreen.route) {
            ChattingScreenContent(
                navController = navController,
                chatViewModel = chatViewModel
            )
        }

        // Like the meetup and parking spot add screens, it receives applicationViewModel alongside
        // its own add view model.
        composable(NestedScreen.MainScreen.AddPlaceScreen.route) {
            AddPlaceScreenContent(
                navController = navController,
                addPlaceViewModel = addPlaceViewModel,
                applicationViewModel = applicationViewModel
            )
        }

        // Starts the meetup flow; AddMeetupScreen, NewLoopMeetupNotes and AddMeetupDetails all
        // share addMeetupViewModel and are all listed as primary-coloured screens, so the bars
        // stay primary through the whole flow.
        composable(NestedScreen.MainScreen.AddMeetupScreen.route) {
            AddMeetupScreenContent(
                navController = navController,
                addMeetupViewModel = addMeetupViewModel,
                applicationViewModel = applicationViewModel
            )
        }

        // PARKING SPOT ROUTES
        composable(NestedScreen.MainScreen.AddParkingSpot.route) {
            AddParkingSpotContent(
                navController = navController,
                addParkingSpotViewModel = addParkingSpotViewModel,
                applicationViewModel = applicationViewModel
            )
        }

        // Shares addParkingSpotViewModel with AddParkingSpot, so the spot chosen on the previous
        // screen is already in the view model here; listed as a primary-coloured screen.
        composable(NestedScreen.MainScreen.AddParkingSpotDetails.route) {
            AddParkingSpotDetailsContent(
                navController = navController,
                addParkingSpotViewModel = addParkingSpotViewModel
            )
        }

        // NEW LOOP MEETUP NOTES
        composable(NestedScreen.MainScreen.NewLoopMeetupNotes.route) {
            NewLoopMeetupNotesContent(
                navController = navController,
                addMeetupViewModel = addMeetupViewModel
            )
        }

        // ADD MEETUP DETAILS
        composable(NestedScreen.MainScreen.AddMeetupDetails.route) {
            AddMeetupDetailsContent(
                navController = navController,
                addMeetupViewModel = addMeetupViewModel
            )
        }

        // EDIT PLACE
        composable(NestedScreen.MainScreen.EditPlace.route) {
            // Listed as a primary-coloured screen; it edits through the same getAllPlacesViewModel
            // the Places list reads.
            EditPlaceContent(
                navController = navController,
                getAllPlacesViewModel = getAllPlacesViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // LOOP MANAGEMENT SCREEN
        composable(NestedScreen.MainScreen.LoopManagement.route) {
            LoopManagementContent(
                navController = navController,
                loopListViewModel = loopListViewModel
            )
        }

        // EDIT LOOP
        composable(NestedScreen.MainScreen.EditLoop.route) {
            // One of three places dashboardViewModel reaches a screen, with Dashboard and
            // ChangeNannyStatus; imageViewModel is shared with EditProfile and CreateLoop, so an
            // image picked on one is held in the same instance the others read.
            EditLoopContent(
                navController = navController,
                imageViewModel = imageViewModel,
                loopListViewModel = loopListViewModel,
                dashboardViewModel = dashboardViewModel
            )
        }

        // CHANGE ADMIN STATUS
        composable(NestedScreen.MainScreen.ChangeAdminStatus.route) {
            ChangeAdminStatusContent(
                navController = navController,
                settingsViewModel = settingViewModel
            )
        }

        // GET PEOPLE IN LOOP
        composable(NestedScreen.MainScreen.GetPeopleInLoop.route) {
            // The oddly cased parameter generateInviteCodeVIewModel is passed under the argument
            // name generateInviteCodeViewModel; this is its only destination.
            GetPeopleInLoopContent(
                navController = navController,
                generateInviteCodeViewModel = generateInviteCodeVIewModel
            )
        }

        // DELETE LOOP MEMBERS
        composable(NestedScreen.MainScreen.DeleteLoopMembers.route) {
            // settingViewModel is passed as settingsViewModel to this and every other settings
            // destination, so all settings screens share one instance.
            DeleteLoopMembersContent(
                navController = navController,
                settingsViewModel = settingViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // ACCOUNT SETTINGS
        composable(NestedScreen.MainScreen.AccountSetting.route) {
            AccountSettingContent(
                navController = navController,
                settingsViewModel = settingViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // LOCATION SHARING
        composable(NestedScreen.MainScreen.LocationSharing.route) {
            LocationSharingContent(
                navController = navController,
                settingsViewModel = settingViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // LOCATION REQUESTS LIST
        composable(NestedScreen.MainScreen.LocationRequestsList.route) {
            // Passes the settings and application view models in a different order than the
            // neighbouring destinations; named arguments make that order irrelevant.
            LocationRequestsListContent(
                settingsViewModel = settingViewModel,
                applicationViewModel = applicationViewModel,
                navController = navController
            )
        }

        // EDIT PROFILE
        composable(NestedScreen.MainScreen.EditProfile.route) {
            // Receives only the image view model and no settings view model, unlike the other
            // account screens around it.
            EditProfileContent(
                navController = navController,
                imageViewModel = imageViewModel
            )
        }

        // SMART NOTIFICATION
        composable(NestedScreen.MainScreen.SmartNotification.route) {
            SmartNotificationContent(
                navController = navController,
                settingsViewModel = settingViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // EDIT PHONE NUMBER
        composable(NestedScreen.MainScreen.EditPhoneNumber.route) {
            EditPhoneNumberContent(
                navController = navController,
                settingsViewModel = settingViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // EDIT EMAIL
        composable(NestedScreen.MainScreen.EditEmail.route) {
            EditEmailContent(
                navController = navController,
                settingsViewModel = settingViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // CHANGE PASSWORD
        composable(NestedScreen.MainScreen.ChangePassword.route) {
            ChangePasswordContent(
                navController = navController,
                settingsViewModel = settingViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // DELETE ACCOUNT
        composable(NestedScreen.MainScreen.DeleteAccount.route) {
            DeleteAccountContent(
                navController = navController,
                settingsViewModel = settingViewModel
            )
        }

        // FEEDBACK SCREEN
        composable(NestedScreen.MainScreen.FeedbackScreen.route) {
            FeedbackScreenContent(
                navController = navController,
                settingsViewModel = settingViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // PRIVACY SECURITY
        composable(NestedScreen.MainScreen.PrivacySecurity.route) {
            PrivacySecurityContent(
                navController = navController,
                settingsViewModel = settingViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // A type-safe destination matched by the CreateTodoScreenV2Route class; it renders the
        // same content with the same createTodoViewModel as the string route below, so input
        // already stored in that view model shows whichever route opened the screen.
        composable<CreateTodoScreenV2Route> {
            CreateTodoScreenV2Content(
                createTodoViewModel = createTodoViewModel,
                navController = navController
            )
        }

        // CREATE TODO: the FAB sheet's "Create To-do" navigates by this string route; it opens the
        // same create screen as CreateTodoScreenV2Route.
        composable(NestedScreen.MainScreen.CreateTodo.route) {
            CreateTodoScreenV2Content(
                createTodoViewModel = createTodoViewModel,
                navController = navController
            )
        }

        // Shares createTodoViewModel with the create screen, so notes entered here land in the
        // same object the create screen later reads.
        composable<CreateTodoNotesScreenRoute> {
            CreateTodoNotesScreenContent(
                createTodoViewModel = createTodoViewModel,
                navController = navController
            )
        }

        // TODO FREQUENCY SCREEN
        composable(NestedScreen.MainScreen.TodoFrequency.route) {
            TodoFrequencyContent(
                navController = navController,
                toDoViewModel = toDoViewModel,
                createTodoViewModel = createTodoViewModel
            )
        }

        // ADD EMERGENCY CONTACT
        composable(NestedScreen.MainScreen.AddEmergencyContact.route) {
            AddEmergencyContactContent(
                navController = navController,
                loopSafetyViewModel = loopSafetyViewModel
            )
        }

        // CREATE LOOP
        composable(NestedScreen.MainScreen.CreateLoop.route) {
            // The only destination that receives signUpViewModel; it shares imageViewModel with
            // EditLoop and EditProfile.
            CreateLoopContent(
                navController = navController,
                imageViewModel = imageViewModel,
                signUpViewModel = signUpViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // GET IN A LOOP
        composable(
            NestedScreen.MainScreen.GetInALoop.route,
            arguments = listOf(navArgument("inviteCode") { type = NavType.StringType; defaultValue = "" }),
            deepLinks = listOf(
                navDeepLink { uriPattern = "https://app.example/invite/{inviteCode}"; action = Intent.ACTION_VIEW }
            )
        ) {
            // Its destination declares a string inviteCode argument that defaults to an empty
            // string, so plain navigation by route needs no code; an ACTION_VIEW intent whose URI
            // fits the deep link pattern opens this destination with inviteCode taken from the
            // matching path segment.
            GetInALoopContent(
                navController = navController,
                getInALoopViewModel = getInALoopViewModel,
                loopListViewModel = loopListViewModel
            )
        }

        // CHECK IN SCREEN
        composable(NestedScreen.MainScreen.CheckInScreen.route) {
            CheckInScreenContent(
                navController = navController,
                checkInViewModel = checkInViewModel
            )
        }

        // MEETUP PLACE MAP SCREEN
        composable(NestedScreen.MainScreen.MeetupPlaceMapScreen.route) {
            MeetupPlaceMapScreenContent(
                navController = navController,
                getAllPlacesViewModel = getAllPlacesViewModel
            )
        }

        // MEMBERSHIP ALERT SCREEN
        composable(NestedScreen.MainScreen.MembershipAlertScreen.route) {
            // The only destination that receives billingViewModel.
            MembershipAlertScreenContent(
                navController = navController,
                billingViewModel = billingViewModel
            )
        }

        // PARKING SPOT MAP SCREEN
        composable(NestedScreen.MainScreen.ParkingSpotMapScreen.route) {
            ParkingSpotMapScreenContent(
                navController = navController,
                getAllPlacesViewModel = getAllPlacesViewModel
            )
        }

        // BABY LOG SCREEN
        composable(NestedScreen.MainScreen.BabyLogScreen.route) {
            // Both baby log screens share babyViewModel, babyScheduleViewModel and
            // editBabyViewModel; only the V2 screen below also gets babyLogViewModel, the instance
            // the dashboard uses.
            BabyLogScreenContent(
                navController = navController,
                babyViewModel = babyViewModel,
                babyScheduleViewModel = babyScheduleViewModel,
                editBabyViewModel = editBabyViewModel
            )
        }

        // BABY LOG SCREEN V2
        composable(NestedScreen.MainScreen.BabyLogScreenV2.route) {
            BabyLogScreenV2Content(
                navController = navController,
                babyViewModel = babyViewModel,
                babyLogViewModel = babyLogViewModel,
                babyScheduleViewModel = babyScheduleViewModel,
                editBabyViewModel = editBabyViewModel
            )
        }

        // FEEDING LOG SCREEN
        composable(NestedScreen.MainScreen.FeedingLogScreen.route) {
            // The feeding, diaper, sleep, weight and developmental list screens each receive only
            // babyViewModel, the same instance the dashboard and add screens use.
            FeedingLogScreenContent(
                navController = navController,
                babyViewModel = babyViewModel
            )
        }

        //DIAPER LOG SCREEN
        composable(NestedScreen.MainScreen.DiaperLogScreen.route) {
            DiaperLogScreenContent(navController = navController, babyViewModel = babyViewModel)
        }

        // SLEEP LOG SCREEN
        composable(NestedScreen.MainScreen.SleepLogScreen.route) {
            SleepLogScreenContent(navController = navController, babyViewModel = babyViewModel)
        }

        // WEIGHT LOG SCREEN
        composable(NestedScreen.MainScreen.WeightLogScreen.route) {
            WeightLogScreenContent(navController = navController, babyViewModel = babyViewModel)
        }

        // DEVELOPMENTAL LOG SCREEN
        composable(NestedScreen.MainScreen.DevelopmentalLogScreen.route) {
            DevelopmentalLogScreenContent(
                navController = navController,
                babyViewModel = babyViewModel
            )
        }

        // ADD FEEDING SCREEN
        composable(NestedScreen.MainScreen.AddFeedingScreen.route) {
            // Unlike the diaper, sleep, weight and developmental add screens, it receives only
            // babyViewModel and not addBabyLogViewModel.
            AddFeedingScreenContent(
                navController = navController,
                babyViewModel = babyViewModel
            )
        }
        // ADD DIAPER LOG SCREEN
        composable(NestedScreen.MainScreen.AddDiaperLogScreen.route) {
            // The diaper, sleep, weight and developmental add screens share addBabyLogViewModel
            // with the dashboard and AddBabyScreen, and babyViewModel with the list screens.
            AddDiaperLogScreenContent(
                navController = navController,
                addBabyLogViewModel = addBabyLogViewModel,
                babyViewModel = babyViewModel
            )
        }

        // ADD SLEEP LOG SCREEN
        composable(NestedScreen.MainScreen.AddSleepLogScreen.route) {
            AddSleepLogScreenContent(
                navController = navController,
                addBabyLogViewModel = addBabyLogViewModel,
                babyViewModel = babyViewModel
            )
        }
        // ADD WEIGHT LOG SCREEN
        composable(NestedScreen.MainScreen.AddWeightLogScreen.route) {
            AddWeightLogScreenContent(
                navController = navController,
                addBabyLogViewModel = addBabyLogViewModel,
                babyViewModel = babyViewModel
            )
        }
        // ADD DEVELOPMENTAL LOG SCREEN
        composable(NestedScreen.MainScreen.AddDevelopmentalLogScreen.route) {
            AddDevelopmentalLogScreenContent(
                navController = navController,
                addBabyLogViewModel = addBabyLogViewModel,
                babyViewModel = babyViewModel
            )
        }
        // ADD BABY SCREEN
        composable(NestedScreen.MainScreen.AddBabyScreen.route) {
            // Uses addBabyLogViewModel, while the typed AddNewBabyScreenRoute destination further
            // down uses addNewBabyViewModel.
            AddBabyScreenContent(
                navController = navController,
                addBabyLogViewModel = addBabyLogViewModel
            )
        }
        // EDIT BABY SCREEN
        composable(NestedScreen.MainScreen.EditBabyScreen.route) {
            // editBabyViewModel is shared with AddBabyPictureScreen and both baby log screens, so
            // an edit or picture set here is visible to them.
            EditBabyScreenContent(navController = navController, editBabyViewModel = editBabyViewModel)
        }

        // ADD BABY PICTURE SCREEN
        composable(NestedScreen.MainScreen.AddBabyPictureScreen.route) {
            AddBabyPictureScreenContent(
                editBabyViewModel = editBabyViewModel,
                navController = navController
            )
        }

        // BABY SCHEDULE GENERATE SCREEN
        composable(NestedScreen.MainScreen.BabyScheduleGenerateScreen.route) {
            // Every schedule screen from here to the custom schedule screens shares
            // babyScheduleViewModel with the dashboard and the baby log screens, so a schedule
            // generated here is the one they show.
            BabyScheduleGenerateScreenContent(
                babyScheduleViewModel = babyScheduleViewModel,
                navController = navController
            )
        }
        // GENERATED SCHEDULE DETAILS SCREEN
        composable(NestedScreen.MainScreen.GeneratedScheduleDetailsScreen.route) {
            GeneratedScheduleDetailsScreenContent(
                babyScheduleViewModel = babyScheduleViewModel,
                navController = navController
            )
        }

        // AVAILABLE SCHEDULE DETAILS SCREEN
        composable(NestedScreen.MainScreen.AvailableScheduleDetailsScreen.route) {
            AvailableScheduleDetailsScreenContent(
                babyScheduleViewModel = babyScheduleViewModel,
                navController = navController
            )
        }

        // EDIT SCHEDULE ITEM SCREEN
        composable<EditScheduleItemScreenRoute> {
            // Typed destination matched by the EditScheduleItemScreenRoute class; like
            // ScheduleDelayScreenRoute below it works on the shared babyScheduleViewModel.
            EditScheduleItemScreenContent(
                babyScheduleViewModel = babyScheduleViewModel,
                navController = navController
            )
        }

        // SCHEDULE DELAY SCREEN
        composable<ScheduleDelayScreenRoute> {
            ScheduleDelayScreenContent(
                babyScheduleViewModel = babyScheduleViewModel,
                navController = navController
            )
        }

        // ADD NEW BABY SCREEN
        composable<AddNewBabyScreenRoute> {
            // The only destination that receives addNewBabyViewModel.
            AddNewBabyScreenContent(
                addNewBabyViewModel = addNewBabyViewModel,
                navController = navController
            )
        }

        // ADD CUSTOM FEEDING SCHEDULE
        composable(NestedScreen.MainScreen.AddCustomFeedingSchedule.route) {
            // The five custom schedule screens differ only in content; all write into the shared
            // babyScheduleViewModel.
            AddCustomFeedingScheduleContent(
                babyScheduleViewModel = babyScheduleViewModel,
                navController = navController
            )
        }

        // ADD CUSTOM SLEEP SCHEDULE
        composable(NestedScreen.MainScreen.AddCustomSleepSchedule.route) {
            AddCustomSleepScheduleContent(
                babyScheduleViewModel = babyScheduleViewModel,
                navController = navController
            )
        }

        // ADD CUSTOM DIAPER SCHEDULE
        composable(NestedScreen.MainScreen.AddCustomDiaperSchedule.route) {
            AddCustomDiaperScheduleContent(
                babyScheduleViewModel = babyScheduleViewModel,
                navController = navController
            )
        }

        // ADD CUSTOM WEIGHT SCHEDULE
        composable(NestedScreen.MainScreen.AddCustomWeightSchedule.route) {
            AddCustomWeightScheduleContent(
                babyScheduleViewModel = babyScheduleViewModel,
                navController = navController
            )
        }

        // ADD CUSTOM DEVELOPMENTAL SCHEDULE
        composable(NestedScreen.MainScreen.AddCustomDevelopmentalSchedule.route) {
            AddCustomDevelopmentalScheduleContent(
                babyScheduleViewModel = babyScheduleViewModel,
                navController = navController
            )
        }

        // AI PLAYGROUND
        composable(NestedScreen.MainScreen.AiPlayground.route) {
            // aiViewModel is shared with GeminiChat, so state from this screen is the same object
            // that screen reads.
            AiPlaygroundContent(
                navController = navController,
                aiViewModel = aiViewModel,
                applicationViewModel = applicationViewModel
            )
        }

        composable(NestedScreen.MainScreen.GeminiChat.route) {
            GeminiChatContent(
                navController = navController,
                aiViewModel = aiViewModel
            )
        }

        // CHANGE NANNY STATUS
        composable(NestedScreen.MainScreen.ChangeNannyStatus.route) {
            // Receives five shared instances, including the only dashboardViewModel and
            // applicationViewModel pair handed to a nanny screen.
            ChangeNannyStatusContent(
                navController = navController,
                nannyViewModel = nannyViewModel,
                loopListViewModel = loopListViewModel,
                dashboardViewModel = dashboardViewModel,
                applicationViewModel = applicationViewModel
            )
        }

        // NANNY DETAILS SCREEN
        composable(NestedScreen.MainScreen.NannyDetailsScreen.route) {
            // NannyDetailsScreen, AddManualNannyHours and NannyManualHoursRequests share
            // nannyViewModel with the dashboard, LocationHistoryMap and ChangeNannyStatus.
            NannyDetailsScreenContent(
                nannyViewModel = nannyViewModel,
                navController = navController
            )
        }

        // ADD MANUAL NANNY HOURS SCREEN
        composable(NestedScreen.MainScreen.AddManualNannyHours.route) {
            AddManualNannyHoursContent(
                nannyViewModel = nannyViewModel,
                navController = navController
            )
        }

        // NANNY MANUAL HOURS REQUESTS
        composable(NestedScreen.MainScreen.NannyManualHoursRequests.route) {
            NannyManualHoursRequestsContent(
                nannyViewModel = nannyViewModel,
                navController = navController
            )
        }

        // EDIT ROLE
        composable(NestedScreen.MainScreen.EditRole.route) {
            // The only destination that receives just the navController and no view model.
            EditRoleContent(
                navController = navController
            )
        }

        // AI SCREEN
        composable(NestedScreen.MainScreen.AlnevexAiScreen.route) {
            // The only destination that receives alnevexAiViewModel.
            AlnevexAiScreenContent(
                alnevexAiViewModel = alnevexAiViewModel,
                navController = navController
            )
        }
        // Typed destination matched by the AppLocalSettingsScreenRoute class; it shares
        // settingViewModel with the settings screens and applicationViewModel with the add and
        // dashboard screens.
        composable<AppLocalSettingsScreenRoute> {
            AppLocalSettingsScreenContent(
                settingsViewModel = settingViewModel,
                applicationViewModel = applicationViewModel,
                navController = navController
            )
        }
    }
}
