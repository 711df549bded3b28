package com.alnevex.loop.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Publishes the device location as LocationState for the screens. Updates run from
 * startLocationUpdates until stop, paused while the lifecycle owner is stopped. The rate depends on
 * whether the map is visible: fast and precise on the map, slower and coarser elsewhere.
 */
class LocationLiveDataV2(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver {
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    private val _locationFlow = MutableStateFlow<LocationState>(LocationState.Initial)
    val locationFlow: StateFlow<LocationState> = _locationFlow.asStateFlow()

    // The last fix, used for the distance and passed along as previousLocation.
    private var previousLocation: LocationData? = null

    private var isStarted = false
    private var isMapVisible = false

    init {
        // Only the observer is registered; the owner itself is not kept.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Starts updates, or restarts them with the rate for the given map visibility.
     */
    fun startLocationUpdates(isMapVisible: Boolean) {
        this.isMapVisible = isMapVisible
        isStarted = true
        requestUpdates()
    }

    fun stop() {
        isStarted = false
        removeUpdates()
    }

    override fun onStart(owner: LifecycleOwner) {
        if (isStarted) {
            requestUpdates()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        removeUpdates()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    @SuppressLint("MissingPermission")
    private fun requestUpdates() {
        // Either fine or coarse permission is enough for a fix.
        if (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            _locationFlow.value = LocationState.Error(LocationError.PermissionDenied)
            return
        }
        if (!isLocationEnabled()) {
            _locationFlow.value = LocationState.Error(LocationError.LocationDisabled)
            return
        }

        fusedLocationClient.removeLocationUpdates(locationCallback)
        // A restart keeps the last fix on screen instead of going back to Loading.
        if (_locationFlow.value !is LocationState.Success) {
            _locationFlow.value = LocationState.Loading
        }
        fusedLocationClient.requestLocationUpdates(
            if (isMapVisible) mapVisibleRequest else mapHiddenRequest,
            locationCallback,
            Looper.getMainLooper(),
        ).addOnFailureListener { e ->
            _locationFlow.value = LocationState.Error(LocationError.UpdateFailed(e.message))
        }
    }

    /**
     * The next start measures from its own first fix instead of across the pause.
     */
    private fun removeUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
        previousLocation = null
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    private val locationCallback =
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Fixes of one batch are handled in order, so each distance is between neighbours.
                locationResult.locations.forEach { location ->
                    setLocationData(location)
                }
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                super.onLocationAvailability(locationAvailability)
                if (!locationAvailability.isLocationAvailable && !isLocationEnabled()) {
                    _locationFlow.value = LocationState.Error(LocationError.LocationDisabled)
                }
            }
        }

    private fun setLocationData(location: Location) {
        val current = LocationData(location.latitude, location.longitude)
        val previous = previousLocation
        val distance = if (previous != null) {
            val results = FloatArray(1)
            Location.distanceBetween(
                previous.latitude,
                previous.longitude,
                current.latitude,
                current.longitude,
                results,
            )
            results[0]
        } else {
            0f
        }
        // Without a reported speed, speed and km/h stay 0.
        val speed = if (location.hasSpeed()) location.speed else 0f
        _locationFlow.value = LocationState.Success(
            currentLocation = current,
            previousLocation = previous,
            movementData = MovementData(
                speed = speed,
                hasSpeed = location.hasSpeed(),
                distanceFromLast = distance,
                speedKmh = (speed * 3.6f).roundToInt(),
            ),
        )
        previousLocation = current
    }

    companion object {
        private const val MAP_VISIBLE_INTERVAL: Long = 3_000L
        private const val MAP_HIDDEN_INTERVAL: Long = 30_000L

        private val mapVisibleRequest: LocationRequest =
            LocationRequest
                .Builder(Priority.PRIORITY_HIGH_ACCURACY, MAP_VISIBLE_INTERVAL)
                .setMinUpdateIntervalMillis(MAP_VISIBLE_INTERVAL / 2)
                .build()

        private val mapHiddenRequest: LocationRequest =
            LocationRequest
                .Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, MAP_HIDDEN_INTERVAL)
                .setMinUpdateIntervalMillis(MAP_HIDDEN_INTERVAL / 2)
                .build()
    }
}
