/*
 * Builds the app's root NavHost, whose start route comes from LoginViewModel and which holds a
 * nested auth graph of sign-in and sign-up steps plus a single main_graph destination that
 * delegates to MainGraphContent. Three effects run beside the host: one recolors the system bars
 * on auth routes, one loads backend data and starts location tracking when the login state becomes
 * Authenticated, and one tears the session down and resets the back stack after logout or account
 * deletion. Every view model is created by the caller and the same instance is passed to each
 * screen that takes it. The RootNavGraph object gathers the three graph route strings.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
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
import com.alnevex.loop.viewmodels.LoginCheckState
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
 * Takes every view model as a parameter so that all screens share the caller's instances;
 * stopLocationService defaults to null, in which case logout skips stopping the service.
 */
@Composable
fun RootNavGraph(
    startLocationService: () -> Unit,
    stopLocationService: (() -> Unit)? = null,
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
    billingViewModel: BillingViewModel
) {
    // One controller drives both the auth graph and the main_graph destination, and the logout
    // effect also navigates with it, so it is remembered across recompositions.
    val controller = rememberNavController()
    val context = LocalContext.current

    /*********************** LOGIN ***********************************/

    val isLoggedIn = loginViewModel.loginCheckState.collectAsStateWithLifecycle() // 1️⃣ Check if the user is logged in

    // The emitted string becomes the NavHost start destination, so it must match a route declared
    // in the host below, such as auth_graph or main_graph.
    val startDestination = loginViewModel.startDestination.collectAsStateWithLifecycle() // Start destination of the root graph

    // This flow needs an explicit initial value; until it emits, the logout effect sees false and
    // does nothing.
    val logoutState = settingViewModel.successLogout.collectAsStateWithLifecycle(initialValue = false) // 🔟 Logout successful collect state

    // Either this flag or the logout flag being true starts the same teardown below.
    val deleteAccountState = settingViewModel.successDeleteAccount.collectAsStateWithLifecycle() // 1⃣1⃣ Delete account successful collect state

    val dashboardUiStateCollected = dashboardViewModel.dashboardUiState.collectAsStateWithLifecycle()

    // Used by the route effect to recolor both system bars.
    val systemUiController = rememberSystemUiController() // Remember a SystemUiController
    val primaryColor = MaterialTheme.colorScheme.primary
    // The theme colour is read here during composition because MaterialTheme cannot be read inside
    // the non-composable LaunchedEffect block.
    val statusBarColorSurface = MaterialTheme.colorScheme.surface // Status bar color for the auth screens

    // Auth routes whose system bars get the surface color; no colour is set for any other route
    // here, so the last one applied stays in place after leaving these screens.
    val surfaceColorStatusBarScreensList =
        listOf(
            NestedScreen.AuthScreens.WelcomeScreen.route,
            NestedScreen.AuthScreens.LoginOne.route,
            NestedScreen.AuthScreens.LoginTwo.route,
            NestedScreen.AuthScreens.SignUpOne.route,
            NestedScreen.AuthScreens.SignUpUserDetails.route,
            NestedScreen.AuthScreens.CreateLoop.route,
            NestedScreen.AuthScreens.CreateLoopSignup.route,
            NestedScreen.AuthScreens.SignUpWelcomeScreen.route,
            NestedScreen.AuthScreens.SignUpJoinOrCreateLoop.route,
            NestedScreen.AuthScreens.SignUpJoinedLoopWelcome.route,
            NestedScreen.AuthScreens.SignUpSelectRole.route,
            NestedScreen.AuthScreens.SignUpLoopMembers.route,
            NestedScreen.AuthScreens.GetInALoop.route,
        )

    // Reading the back stack as state makes this composable recompose on each navigation; before
    // the graph is set, entry and route are null.
    val entry = controller.currentBackStackEntryAsState().value
    // Get the current navigation route
    val route = entry?.destination?.route
    // Keyed on the route, so the effect restarts on each destination change; a null route is never
    // in the list and changes nothing.
    LaunchedEffect(route) {
        if (surfaceColorStatusBarScreensList.contains(route)) {
            systemUiController.setSystemBarsColor(color = statusBarColorSurface) // Change the status bar color
        }


    }

    /********************************************************************
     *
     *      CHECK FOR THE LOGIN STATE GLOBALLY, AND GET DATA FROM BACKEND ACCORDINGLY
     *
     ********************************************************************/
    LaunchedEffect(
        key1 = isLoggedIn.value,
    ) {
        // Only the Authenticated state loads data; because the effect is keyed on the state value,
        // these five calls run again each time the state moves back to Authenticated from another
        // value.
        if (isLoggedIn.value is LoginCheckState.Authenticated) {
            applicationViewModel.getMapSettings() // Get map settings
            dashboardViewModel.refreshDashboardMembersData() // Refresh loop members data
            loopListViewModel.getLoopsListAndSaveData(forceRefresh = true) // Get the list of all loops and save it
            // Location tracking starts only after the data requests above have been issued, and
            // again on every return to Authenticated.
            startLocationService() // Start location service
            dashboardViewModel.setCrashlyticsUser() // Set user field on firebase crashlytics
        }
    }


    // The first key is named and the second is positional, so the block restarts whenever either
    // flag changes; it will not rerun while both stay unchanged at true.
    LaunchedEffect(
        key1 = logoutState.value,
        deleteAccountState.value
    ) {
        // Teardown order: clear the login session, stop tracking, clear location data, then reset
        // navigation so no screen of the old session stays on the stack.
        if (logoutState.value || deleteAccountState.value) {
            loginViewModel.logout()
            // Skipped when the caller passed no stop callback.
            stopLocationService?.invoke() // Stop location service on logout
            applicationViewModel.cleanupLocationLiveDataV2()
            // Navigating to the host's own route while popping up to the start destination
            // inclusively empties the back stack and rebuilds the root graph from
            // startDestination; restoreState and saveState set to false keep state from the
            // previous session from being saved or restored.
            controller.navigate("root_graph") {
                launchSingleTop = true
                restoreState = false
                // findStartDestination follows nested graphs down to the leaf start destination,
                // and inclusive removes that entry too.
                popUpTo(controller.graph.findStartDestination().id) {
                    inclusive = true
                    saveState = false
                }
            }
        }
    }



    // The host route is the same literal as RootNavGraph.ROOT; the graph routes are written as
    // strings here, so a change to the constants does not reach this code.
    NavHost(
        navController = controller,
        startDestination = startDestination.value,
        route = "root_graph"
    ) {

        // Forward navigation slides in from the left in 500 ms and out in 700 ms, while pops slide
        // right in 700 ms; these apply to auth destinations that set no transitions of their own.
        // Entering the graph opens the welcome screen.
        navigation(
            startDestination = NestedScreen.AuthScreens.WelcomeScreen.route,
            route = "auth_graph",
            enterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Left,
                    animationSpec = tween(500)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Left,
                    animationSpec = tween(700),
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Right,
                    animationSpec = tween(700)
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Right,
                    animationSpec = tween(
                        700,
                    )
                )
            },
        ) {

            /*********************** LOGIN ***********************************/
            composable(NestedScreen.AuthScreens.WelcomeScreen.route) {

                // The welcome screen gets only the controller and no view model.
                WelcomeScreenContent(
                    navController = controller,
                )
            }
            composable(NestedScreen.AuthScreens.LoginOne.route) {
                // Both login steps receive the same loginViewModel instance.
                LoginOneContent(
                    navController = controller,
                    loginViewModel = loginViewModel,
                )
            }
            composable(NestedScreen.AuthScreens.LoginTwo.route) {
                LoginTwoContent(
                    navController = controller,
                    loginViewModel = loginViewModel,
                )
            }


            /*********************** SIGN UP ***********************************/
            composable(NestedScreen.AuthScreens.SignUpOne.route) {
                // The same signUpViewModel instance is passed to every sign-up step below.
                SignUpOneContent(
                    navController = controller,
                    signUpViewModel = signUpViewModel,
                )
            }

            composable(NestedScreen.AuthScreens.SignUpUserDetails.route) {
                SignUpUserDetailsContent(
                    navController = controller,
                    signUpViewModel = signUpViewModel,
                )
            }
            composable(NestedScreen.AuthScreens.CreateLoop.route) {
                // Loop creation is the only sign-up step that also receives the image view model.
                CreateLoopContent(
                    navController = controller,
                    imageViewModel = imageViewModel,
                    signUpViewModel = signUpViewModel,
                )
            }

            composable(NestedScreen.AuthScreens.CreateLoopSignup.route) {
                CreateLoopSignupContent(
                    navController = controller,
                    signUpViewModel = signUpViewModel,
                )
            }

            composable(NestedScreen.AuthScreens.SignUpWelcomeScreen.route) {
                SignUpWelcomeScreenContent(
                    navController = controller,
                    signUpViewModel = signUpViewModel,
                )
            }


            composable(NestedScreen.AuthScreens.SignUpJoinOrCreateLoop.route) {

                SignUpJoinOrCreateLoopContent(
                    navController = controller,
                    signUpViewModel = signUpViewModel,
                )
            }

            composable(NestedScreen.AuthScreens.SignUpJoinedLoopWelcome.route) {
                SignUpJoinedLoopWelcomeContent(
                    navController = controller,
                    signUpViewModel = signUpViewModel,
                )

            }

            composable(NestedScreen.AuthScreens.SignUpSelectRole.route) {
                SignUpSelectRoleContent(
                    navController = controller,
                    signUpViewModel = signUpViewModel,
                )
            }

            composable(NestedScreen.AuthScreens.SignUpLoopMembers.route) {
                SignUpLoopMembersContent(
                    navController = controller,
                    signUpViewModel = signUpViewModel,
                )
            }

            composable(NestedScreen.AuthScreens.GetInALoop.route) {
                // This is the same getInALoopViewModel instance that main_graph receives.
                GetInALoopContent(
                    navController = controller,
                    getInALoopViewModel = getInALoopViewModel,
                )
            }

        }


        // main_graph is one composable destination rather than a nested navigation graph, so it
        // gets no transitions from the auth graph.
        composable(
            "main_graph",
        ) {
            // Receives every dependency of this function except stopLocationService.
            MainGraphContent(
                startLocationService = startLocationService,
                loginViewModel = loginViewModel,
                dashboardViewModel = dashboardViewModel,
                settingViewModel = settingViewModel,
                imageViewModel = imageViewModel,
                generateInviteCodeVIewModel = generateInviteCodeVIewModel,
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
                toDoViewModel = toDoViewModel,
                babyViewModel = babyViewModel,
                addBabyLogViewModel = addBabyLogViewModel,
                editBabyViewModel = editBabyViewModel,
                aiViewModel = aiViewModel,
                nannyViewModel = nannyViewModel,
                openAppSettings = openAppSettings,
                healthConnectManager = healthConnectManager,
                babyScheduleViewModel = babyScheduleViewModel,
                alnevexAiViewModel = alnevexAiViewModel,
                babyLogViewModel = babyLogViewModel,
                addNewBabyViewModel = addNewBabyViewModel,
                createTodoViewModel = createTodoViewModel,
                billingViewModel = billingViewModel
            )
        }
    }


}

/**
 * Routes of the root-level navigation graphs.
 */
object RootNavGraph {
    /**
     * Same string as the NavHost route and the logout navigation target, both of which use the
     * literal.
     */
    const val ROOT = "root_graph"
    /**
     * Matches the route of the nested auth navigation block.
     */
    const val AUTH = "auth_graph"
    /**
     * Matches the route of the single main composable destination.
     */
    const val MAIN = "main_graph"
}
