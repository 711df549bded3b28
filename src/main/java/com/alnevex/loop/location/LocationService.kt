/*
 * Runs a foreground service that collects location fixes every 3 seconds from a LocationClient
 * built in onCreate. Each fix updates Compose state for speed, distance and the previous
 * coordinates, refreshes the ongoing notification and, at most once per minute, is passed to the
 * injected LocationUpload. Start and stop arrive as intent actions through onStartCommand. A
 * previous coordinate of 0.0 means unset, and resetValues restores that on stop and destroy.
 * Collection runs in serviceScope on the IO dispatcher until onDestroy cancels the scope.
 */
package com.alnevex.loop.location

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.alnevex.loop.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(LifecycleService::class)
class LocationService : Hilt_LocationService() {
    private lateinit var locationClient: LocationClient
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the whole scope, which is
     * cancelled only in onDestroy.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Inject
    lateinit var locationUpload: LocationUpload

    /**
     * Coordinates of the previous fix; 0.0 in either one means no fix has been seen since the last
     * reset.
     */
    val oldLat = mutableDoubleStateOf(0.0)
    val oldLong = mutableDoubleStateOf(0.0)

    val hasSpeed = mutableStateOf(false)
    /**
     * Metres between the current and previous fix, as returned by Location.distanceTo.
     */
    val distance = mutableFloatStateOf(0f)
    /**
     * Speed in whole km/h, or 0 when the fix carries no speed.
     */
    val speed = mutableIntStateOf(0)

    private lateinit var sensorManager: SensorManager
    private var sensor: Sensor? = null

    // Time of the last upload
    private var lastUploadTime = 0L

    // Minimum time between uploads
    private val uploadInterval = 60_000L // ms

    /**
     * Distance formatted with one decimal in the default locale, e.g. 12.34 m becomes "12.3", or
     * "12,3" in a comma-decimal locale.
     */
    val distanceString = mutableStateOf("")


    /**
     * Returning null means clients can only start the service, not bind to it, while super still
     * records the bind for the lifecycle.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onCreate() {
        super.onCreate()
        locationClient = DefaultLocationClient(
            applicationContext,
            LocationServices.getFusedLocationProviderClient(applicationContext)
        )
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Intents with a null or unknown action fall through and reach only super.
        when (intent?.action) {
            ACTION_START -> {
                start()
            }

            ACTION_STOP -> stop()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun start() {
        val notification = NotificationCompat.Builder(this, "location")
            .setContentTitle("Location Service")
            .setContentText("Location: null")
            .setSmallIcon(R.drawable.saved_place_icon)
            .setOngoing(true)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Asks for a fix every 3000 ms; an error is printed by catch and the flow then completes,
        // so no further fixes are handled.
        locationClient.getLocationUpdates(3_000L)
            .catch { e -> e.printStackTrace() }
            .onEach { location ->
                if (oldLat.doubleValue == 0.0 || oldLong.doubleValue == 0.0) {
                    oldLat.doubleValue = location.latitude
                    oldLong.doubleValue = location.longitude
                }

                hasSpeed.value = location.hasSpeed()
                if (hasSpeed.value) {
                    speed.intValue = metersPerSecondToKilometersPerHour(location.speed)
                } else {
                    speed.intValue = 0
                }

                // Skip upload while coordinates are not yet set
                if (location.latitude != 0.0 && location.longitude != 0.0) {

                    val now = System.currentTimeMillis()
                    // Only attempt to upload if we haven't uploaded in the last `uploadInterval` ms
                    if (now - lastUploadTime >= uploadInterval) {
                        if (!::locationUpload.isInitialized) {
                            Log.d("Location Upload", "LocationUpload not initialized")
                        } else {
                            locationUpload.uploadLocationAndSpeed(
                                context = applicationContext,
                                lat = location.latitude.toString(),
                                long = location.longitude.toString(),
                                speed = if (location.hasSpeed()) {
                                    speed.intValue
                                } else {
                                    null // null if device can't report speed
                                }
                            )
                            lastUploadTime = now
                        }
                    }

                }


                // Must run before oldLat and oldLong are overwritten below, or both points would
                // be the current fix and the distance would always be 0.
                getDistance(
                    LatLng(location.latitude, location.longitude),
                    LatLng(oldLat.doubleValue, oldLong.doubleValue)
                )
                val updatedNotification = notification.setContentText(
                    "Lat: ${location.latitude} || " +
                            "Long: ${location.longitude}"
                )
                // Uses the same id 1 as startForeground, so this replaces the foreground
                // notification text instead of posting a second notification.
                notificationManager.notify(1, updatedNotification.build())
                oldLat.doubleValue = location.latitude
                oldLong.doubleValue = location.longitude

            }.launchIn(serviceScope)

        // launchIn does not wait for fixes, so the service goes foreground right after collection
        // is launched.
        startForeground(1, notification.build())
    }

    private fun stop() {
        // API 33 and later use the flag overload; older versions use the deprecated boolean form,
        // and both remove the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            resetValues()
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
            stopSelf()
        } else {
            resetValues()
            @Suppress("DEPRECATION")
            stopForeground(true)
            stopSelf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resetValues()
        // Cancelling the scope ends the location collection launched in start().
        serviceScope.cancel()
    }

    companion object {
        const val ACTION_START = "ACTION_START"
        const val ACTION_STOP = "ACTION_STOP"
    }


    private fun getDistance(currentLocation: LatLng, oldLatLng: LatLng) {
        // The provider strings are only labels; distanceTo uses just the latitude and longitude
        // set here.
        val locationA = Location("Point A")
        locationA.latitude = currentLocation.latitude
        locationA.longitude = currentLocation.longitude

        val locationB = Location("Point B")
        locationB.latitude = oldLatLng.latitude
        locationB.longitude = oldLatLng.longitude

        distance.floatValue = locationA.distanceTo(locationB)
        distanceString.value = formatFloatToOneDecimal(distance.floatValue).toString()
    }

    private fun formatFloatToOneDecimal(value: Float): String {
        return String.format(Locale.getDefault(), "%.1f", value)
    }

    private fun resetValues() {
        oldLat.doubleValue = 0.0
        oldLong.doubleValue = 0.0
        hasSpeed.value = false
        distance.floatValue = 0f
        speed.intValue = 0
    }

    private fun metersPerSecondToKilometersPerHour(metersPerSecond: Float): Int {
        // 1 m/s equals 3.6 km/h, so for example 2.5 m/s gives 9.0, which rounds to 9.
        val kmh = metersPerSecond * 3.6f
        return kmh.roundToInt()
    }
}
