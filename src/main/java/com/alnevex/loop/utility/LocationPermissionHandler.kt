/*
 * Requests the location permissions, plus the notification permission on API 33 and above, and
 * records each grant result in the dashboard view model. When every permission is granted, it
 * checks whether the GPS or network provider is on, then either starts LocationService with an
 * ACTION_START intent or opens the system location settings. The result launcher is registered
 * while the object is being built, so the handler has to be created before its activity reaches
 * STARTED. Callers use checkAndRequestPermissions to begin and stopLocationService to send
 * ACTION_STOP.
 */
package com.alnevex.loop.utility

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.alnevex.loop.ApplicationViewModel
import com.alnevex.loop.location.LocationService
import com.alnevex.loop.viewmodels.DashboardViewModel
import com.alnevex.loop.viewmodels.LoginViewModel

class LocationPermissionHandler(
    private val activity: ComponentActivity,
    private val loginViewModel: LoginViewModel,
    private val applicationViewModel: ApplicationViewModel,
    private val dashboardViewModel: DashboardViewModel
) {
    /**
     * Built once per instance; POST_NOTIFICATIONS is a runtime permission only from TIRAMISU, so
     * older devices request just the two location permissions.
     */
    private val permissionList: Array<String> = run {
        val permissions = mutableListOf<String>().apply {
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            add(Manifest.permission.ACCESS_COARSE_LOCATION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        permissions.toTypedArray()
    }

    /**
     * registerForActivityResult runs during construction; AndroidX throws if this happens after
     * the activity is STARTED. The callback gets a permission-to-granted map, which is stored
     * before it is acted on.
     */
    private val permissionRequestLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { perms ->
            dashboardViewModel.setPermissionState(perms)
            handlePermissionResult(perms)
        }

    private fun handlePermissionResult(permissions: Map<String, Boolean>) {
        // A single false blocks tracking: on API 33+, denying only notifications still reopens the
        // dialog and location is not started.
        if (permissions.containsValue(false)) {
            loginViewModel.openPermissionDialog()
            Toast.makeText(activity, "Please enable the permissions", Toast.LENGTH_SHORT).show()
        } else {
            loginViewModel.closePermissionDialog()
            checkLocationServices()
        }
    }

    private fun checkLocationServices() {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either provider is enough; only when both are off is the user sent to settings.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            startLocationServices()
        } else {
            promptLocationServices()
        }
    }

    private fun startLocationServices() {
        // The view model's tracking is initialised before the service is started.
        applicationViewModel.initializeLocationTracking(activity)
        val serviceIntent = Intent(activity.applicationContext, LocationService::class.java)
        serviceIntent.action = "ACTION_START"
        activity.startService(serviceIntent)
    }

    private fun promptLocationServices() {
        // Nothing in this class observes the return from settings, so tracking starts only when
        // checkAndRequestPermissions runs again.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        activity.startActivity(intent)
        Toast.makeText(activity, "Please enable location services", Toast.LENGTH_LONG).show()
    }

    fun checkAndRequestPermissions() {
        if (hasPermissions()) {
            // When everything is already granted, this builds the same map shape as the launcher
            // callback (every value true), so the view model gets a consistent state without a
            // prompt.
            val permissionState = permissionList.associateWith { permission ->
                ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
            }
            dashboardViewModel.setPermissionState(permissionState)
            checkLocationServices() // Also check location services when permissions are already granted
        } else {
            permissionRequestLauncher.launch(permissionList)
        }
    }

    private fun hasPermissions(): Boolean {
        return permissionList.all { permission ->
            ActivityCompat.checkSelfPermission(activity, permission) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }


    /**
     * Stopping also goes through startService; the service tells start from stop by the action
     * string.
     */
    fun stopLocationService() {
        val serviceIntent = Intent(activity.applicationContext, LocationService::class.java)
        serviceIntent.action = "ACTION_STOP"
        activity.startService(serviceIntent)
    }
}
