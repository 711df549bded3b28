/*
 * Starts the app's single activity and hands its UI to Compose. onCreate asks the settings and
 * login view models to load their state, then holds the splash screen until login reports ready
 * with a start destination. It also builds the location permission handler, a fused location
 * client and a Beacon, and checks Google Play services. Finally it composes onCreateContent inside
 * the app theme. That content gets the activity-scoped view models below and the application's
 * Health Connect manager.
 */
package com.alnevex.loop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.melvinia.beacon.Beacon
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.ui.theme.LoopAppThemeNew
import com.alnevex.loop.utility.LocationPermissionHandler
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
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt can supply injected view models to this activity, and to the viewModels() delegates below,
 * only when the class is annotated as an entry point.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Assigned in onCreate, so reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Public so code outside the class can use it, and set in onCreate before any content is
     * composed.
     */
    lateinit var locationPermissionHandler: LocationPermissionHandler

    /**
     * Each delegate creates its view model lazily on first access, scoped to this activity, so it
     * survives configuration changes. They are internal so composable content in this module can
     * share the same instances.
     */
    internal val loopsListViewModel: LoopListViewModel by viewModels()
    internal val addBabyLogViewModel: AddBabyLogViewModel by viewModels()
    internal val applicationViewModel: ApplicationViewModel by viewModels()
    internal val loginViewModel: LoginViewModel by viewModels()
    internal val dashboardViewModel: DashboardViewModel by viewModels()
    internal val settingsViewModel: SettingsViewModel by viewModels()
    internal val selectImageViewModel: SelectImageViewModel by viewModels()
    internal val toDoViewModel: ToDoViewModel by viewModels()
    internal val generateInviteCodeVIewModel: GenerateInviteCodeViewModel by viewModels()
    internal val getPlacesVIewModel: GetAllPlacesViewModel by viewModels()
    internal val addNewBabyViewModel: AddNewBabyViewModel by viewModels()
    internal val addPlaceViewModel: AddPlaceViewModel by viewModels()
    internal val addParkingSpotViewModel: AddParkingSpotViewModel by viewModels()
    internal val addMeetupViewModel: AddMeetupViewModel by viewModels()
    internal val chatViewModel: ChatViewModel by viewModels()
    internal val locationHistoryViewModel: LocationHistoryViewModel by viewModels()
    internal val loopSafetyViewModel: LoopSafetyViewModel by viewModels()
    internal val getInALoopViewModel: GetInALoopViewModel by viewModels()
    internal val checkInViewModel: CheckInViewModel by viewModels()
    internal val signUpViewModel: SignUpViewModel by viewModels()
    internal val babyViewModel: BabyViewModel by viewModels()
    internal val babyLogViewModel: BabyLogViewModel by viewModels()
    internal val editBabyViewModel: EditBabyViewModel by viewModels()
    internal val aiViewModel: AiViewModel by viewModels()
    internal val nannyViewModel: NannyViewModel by viewModels()
    internal val babyScheduleViewModel: BabyScheduleViewModel by viewModels()
    internal val billingViewModel: BillingViewModel by viewModels()
    internal val alnevexAiViewModel: AlnevexAiViewModel by viewModels()
    internal val createTodoViewModel: CreateTodoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restore/refresh dynamic theme state
        settingsViewModel.getDynamicThemeState()

        // Starting the login check before the splash condition is installed lets isLoginReady and
        // startDestination start resolving right away.
        loginViewModel.checkLoginStatus()

        val splash = installSplashScreen()
        // Keep the splash until login is resolved and a start destination is known
        splash.setKeepOnScreenCondition {
            // The splash stays up while either check fails. For example, if login is ready but the
            // destination is still "", the splash remains until a non-empty destination arrives.
            !loginViewModel.isLoginReady.value ||
                    loginViewModel.startDestination.value.isEmpty()
        }
        // The handler receives the activity and the login, application and dashboard view models,
        // so it can request permissions and report results back into shared state.
        locationPermissionHandler = LocationPermissionHandler(
            this,
            loginViewModel,
            applicationViewModel,
            dashboardViewModel
        )

        // The cast throws ClassCastException unless the manifest's application class is
        // LoopApplication.
        val healthConnectManager = (application as LoopApplication).healthConnectManager

        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(this@MainActivity)

        Beacon.Builder()
            .withBeaconId("YOUR_BEACON_ID")
            .build()

        // Check Google Play Services
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // Any result other than SUCCESS, such as SERVICE_MISSING or
        // SERVICE_VERSION_UPDATE_REQUIRED, leads to the error dialog branch.
        val status = googleApiAvailability.isGooglePlayServicesAvailable(this)
        if (status != ConnectionResult.SUCCESS) {
            // getErrorDialog returns null when no dialog fits the status, so the safe call skips
            // showing anything. The 1 is the request code the dialog uses when it starts a
            // resolution.
            googleApiAvailability.getErrorDialog(this, status, 1)?.show()
        } else {
            // The dashboard view model is told only when services are available, so its toast
            // shows on that path alone.
            dashboardViewModel.showPlayServicesToast(true)
        }

        setContent {
            val isDynamicThemeEnabled by settingsViewModel.dynamicTheme.collectAsStateWithLifecycle()
            val startDestination by loginViewModel.startDestination.collectAsStateWithLifecycle()
            // Nothing is composed while the destination is empty. The navigation content therefore
            // starts only once its start destination is known, which matches the splash condition.
            if (startDestination.isNotNullOrEmpty()) {
                LoopAppThemeNew(
                    dynamicTheme = isDynamicThemeEnabled
                ) {
                    // this here is the composition's receiver scope inside the theme lambda, not
                    // the activity.
                    onCreateContent(this, healthConnectManager)
                }
            }
        }
    }
}

/** Opens this app's page in the system settings, where the user can grant a permission denied for good. */
fun Activity.openAppSettings() {
    // The URI becomes "package:" followed by this app's package name, which points the settings
    // screen at this app's details page. The function reference passes the intent to the
    // activity's startActivity.
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        .also(::startActivity)
}
