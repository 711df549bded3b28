// Stand-in part of play-services-location (see LocationServices.kt): a FusedLocationProviderClient
// over android.location.LocationManager. Fixes of the enabled GPS and network providers are passed
// on as they come; the last known fix answers getLastLocation/getCurrentLocation.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor
import android.location.LocationListener as PlatformListener

/**
 * Passes each fix from the enabled GPS and network providers of LocationManager to the listener or
 * callback it was registered under. Unlike the play-services client, requests here use only the
 * interval and minimum distance, not the priority.
 */
@SuppressLint("MissingPermission")
internal class LocationManagerFusedClient(private val context: Context) : FusedLocationProviderClient {
    private val manager get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<Any, PlatformListener>()

    private fun providers() = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        .filter { runCatching { manager.isProviderEnabled(it) }.getOrDefault(false) }

    private fun lastKnown(): Location? =
        providers().mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }.maxByOrNull { it.time }

    private fun register(key: Any, request: LocationRequest, executor: Executor, deliver: (Location) -> Unit): Task<Void> {
        unregister(key)
        val listener = PlatformListener { location -> executor.execute { deliver(location) } }
        return try {
            for (provider in providers()) {
                manager.requestLocationUpdates(provider, request.intervalMillis, request.minUpdateDistanceMeters, listener, Looper.getMainLooper())
            }
            listeners[key] = listener
            Tasks.forResult(null)
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }
    }

    private fun unregister(key: Any): Task<Void> {
        listeners.remove(key)?.let { manager.removeUpdates(it) }
        return Tasks.forResult(null)
    }

    private fun Looper?.executor(): Executor = Handler(this ?: Looper.getMainLooper()).let { h -> Executor { h.post(it) } }

    override fun getLastLocation(): Task<Location> = Tasks.forResult(lastKnown())
    override fun getLastLocation(request: LastLocationRequest): Task<Location> = Tasks.forResult(lastKnown())
    /**
     * The play-services client may compute a fresh fix here. This one only returns the newest last
     * known fix, or null, whatever the priority or request.
     */
    override fun getCurrentLocation(priority: Int, token: CancellationToken?): Task<Location> = Tasks.forResult(lastKnown())
    override fun getCurrentLocation(request: CurrentLocationRequest, token: CancellationToken?): Task<Location> = Tasks.forResult(lastKnown())
    override fun getLocationAvailability(): Task<LocationAvailability> =
        Tasks.forException(UnsupportedOperationException("Location availability is not reported by the stand-in"))

    override fun requestLocationUpdates(request: LocationRequest, executor: Executor, listener: LocationListener): Task<Void> =
        register(listener, request, executor) { listener.onLocationChanged(it) }
    override fun requestLocationUpdates(request: LocationRequest, listener: LocationListener, looper: Looper?): Task<Void> =
        register(listener, request, looper.executor()) { listener.onLocationChanged(it) }
    override fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> =
        register(callback, request, looper.executor()) { callback.onLocationResult(LocationResult.create(listOf(it))) }
    override fun requestLocationUpdates(request: LocationRequest, executor: Executor, callback: LocationCallback): Task<Void> =
        register(callback, request, executor) { callback.onLocationResult(LocationResult.create(listOf(it))) }
    override fun requestLocationUpdates(request: LocationRequest, intent: PendingIntent): Task<Void> =
        Tasks.forException(UnsupportedOperationException("PendingIntent updates are not supported by the stand-in"))

    override fun removeLocationUpdates(listener: LocationListener): Task<Void> = unregister(listener)
    override fun removeLocationUpdates(callback: LocationCallback): Task<Void> = unregister(callback)
    override fun removeLocationUpdates(intent: PendingIntent): Task<Void> = Tasks.forResult(null)
    override fun flushLocations(): Task<Void> = Tasks.forResult(null)
    /**
     * Mock mode and mock locations are accepted and ignored here, unlike play-services, which then
     * reports the given locations.
     */
    override fun setMockMode(mockMode: Boolean): Task<Void> = Tasks.forResult(null)
    override fun setMockLocation(location: Location): Task<Void> = Tasks.forResult(null)
    override fun requestDeviceOrientationUpdates(request: DeviceOrientationRequest, executor: Executor, listener: DeviceOrientationListener): Task<Void> =
        Tasks.forException(UnsupportedOperationException("Orientation is not supported by the stand-in"))
    override fun requestDeviceOrientationUpdates(request: DeviceOrientationRequest, listener: DeviceOrientationListener, looper: Looper?): Task<Void> =
        Tasks.forException(UnsupportedOperationException("Orientation is not supported by the stand-in"))
    override fun removeDeviceOrientationUpdates(listener: DeviceOrientationListener): Task<Void> = Tasks.forResult(null)
    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> =
        throw UnsupportedOperationException("The stand-in is not a Google API client")
}
