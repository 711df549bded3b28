/*
 * Streams the device location as LiveData. When it becomes active and either location permission
 * is granted, it requests fused location updates on the main looper. Each delivered fix becomes a
 * LocationDetails value, and it also updates Compose state holding the speed and the distance from
 * the previous fix. The previous fix lives in oldLat and oldLong, which start at 0.0 and are
 * seeded by the first fix, so the first distance is 0. When it becomes inactive, updates are
 * removed and all Compose state is reset, so the next activation starts fresh.
 */
package com.alnevex.loop

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import com.alnevex.loop.data.LocationDetails
import java.util.Locale
import kotlin.math.roundToInt

class LocationLiveData(
    var context: Context,
) : LiveData<LocationDetails>() {
    /**
     * Created once from context at construction and shared by the start and stop paths.
     */
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * The pair 0.0/0.0 means "no previous fix" in setLocationData and onInactive.
     */
    val oldLat: MutableState<Double> = mutableStateOf(0.0)
    val oldLong: MutableState<Double> = mutableStateOf(0.0)

    val hasSpeed: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Holds the raw speed in metres per second, while LocationDetails carries the km/h value as a
     * string.
     */
    val speedData: MutableFloatState = mutableFloatStateOf(0.0f)
    /**
     * The distance in metres between the latest two handled fixes.
     */
    val distanceFromLastLocation: MutableState<Float> = mutableStateOf(0.0f)

    @SuppressLint("MissingPermission")
    override fun onActive() {
        super.onActive()

        // Goes on if either fine or coarse permission is granted. Otherwise it returns without
        // requesting updates and without retrying.
        if (ActivityCompat.checkSelfPermission(
                context,
                ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                ACCESS_COARSE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        startLocationUpdates()
    }

    @SuppressLint("MissingPermission")
    internal fun startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(
                context,
                ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                ACCESS_COARSE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper(),
        )
    }

    /**
     * Must be this same instance in both requestLocationUpdates and removeLocationUpdates, or
     * removal would not stop the stream.
     */
    private val locationCallback =
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // A batched result is handled fix by fix in order, so value ends as the last fix
                // and each distance is measured from the fix handled just before it.
                locationResult.locations.forEach { location ->
                    setLocationData(location)
                }
            }
        }

    private fun setLocationData(location: Location?) {
        if (location != null) {
            location.let {
                val latitude = it.latitude.toString()
                val longitude = it.longitude.toString()
                val hasSpeed = it.hasSpeed()
                val speed = metersPerSecondToKilometersPerHour(it.speed).toString()

                // Longitude is passed before latitude, and all four fields are strings. For
                // example, a speed of 10 m/s becomes "36".
                value = LocationDetails(longitude, latitude, hasSpeed, speed)

                // On the first fix, old equals current, so the distance below comes out as 0.
                if (oldLat.value == 0.0 && oldLong.value == 0.0) {
                    oldLat.value = it.latitude
                    oldLong.value = it.longitude
                }

                // Inside these lambdas, this is the LocationLiveData. When a fix has no speed,
                // speedData keeps its earlier value instead of being cleared.
                hasSpeed.let {
                    this.hasSpeed.value = location.hasSpeed()
                    if (this.hasSpeed.value) {
                        speedData.floatValue = location.speed
                    }
                }

                // Must run before oldLat and oldLong are overwritten below, or it would measure a
                // fix against itself.
                getDistance(
                    LatLng(it.latitude, it.longitude),
                    LatLng(oldLat.value, oldLong.value),
                )

                oldLat.value = it.latitude
                oldLong.value = it.longitude
            }
        }
    }

    /**
     * Clearing oldLat and oldLong makes the next first fix reseed them rather than measure from a
     * stale position.
     */
    override fun onInactive() {
        super.onInactive()
        fusedLocationClient.removeLocationUpdates(locationCallback)
        oldLat.value = 0.0
        oldLong.value = 0.0
        hasSpeed.value = false
        speedData.floatValue = 0.0f
        distanceFromLastLocation.value = 0.0f
    }

    /**
     * Wraps both points in Location objects so that distanceTo can give the distance between them
     * in metres.
     */
    private fun getDistance(
        currentLocation: LatLng,
        oldLatLng: LatLng,
    ) {
        val locationCurrent =
            Location("Point A").apply {
                latitude = currentLocation.latitude
                longitude = currentLocation.longitude
            }
        val locationOld =
            Location("Point B").apply {
                latitude = oldLatLng.latitude
                longitude = oldLatLng.longitude
            }
        distanceFromLastLocation.value = locationCurrent.distanceTo(locationOld)
        formatFloatToOneDecimal(locationCurrent.distanceTo(locationOld))
    }

    private fun formatFloatToOneDecimal(value: Float): String = String.format(Locale.getDefault(), "%.1f", value)

    /**
     * For example, 5 m/s × 3.6 = 18.0, which gives 18, and 1.25 m/s × 3.6 = 4.5, which rounds up
     * to 5.
     */
    private fun metersPerSecondToKilometersPerHour(metersPerSecond: Float): Int {
        val kilometersPerHour = metersPerSecond * 3.6f
        return kilometersPerHour.roundToInt()
    }

    companion object {
        private const val ONE_MINUTE: Long = 1000 * 3
        private const val FASTEST_INTERVAL: Long = 1000 * 3
        private const val LOCATION_MAX_WAIT_TIME = FASTEST_INTERVAL * 20

        /**
         * Held in the companion, so all instances share it. It asks for balanced power every 3000
         * ms and at most every 1500 ms. Fixes less than 50 m from the last delivered one are
         * suppressed, and delivery may be batched for up to 5000 ms.
         */
        val locationRequest: LocationRequest =
            LocationRequest
                .Builder(
                    Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                    FASTEST_INTERVAL,
                ).setMinUpdateDistanceMeters(50.0f)
                .setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(FASTEST_INTERVAL / 2)
                .setMaxUpdateDelayMillis(5000L)
                .build()
    }

}
