/*
 * Turns a list of loop members into display records, one per member, emitted in order as a flow on
 * the Default dispatcher. Each member's coordinate strings are parsed to doubles, and missing or
 * unparsable values become 0.0. Any zero coordinate skips the address lookup. Lookups go through
 * the platform Geocoder. Before Android 13 it makes a blocking call on a new thread, and from
 * Android 13 on it uses the listener API. Each lookup is bounded by a five-second timeout.
 */
package com.alnevex.loop.location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.util.Log
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.data.ReverseGeocodeData
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class ReverseGeocodingRepository(private val context: Context) {
    /**
     * Built lazily, so no Geocoder exists until the first address lookup runs.
     */
    private val geocoder: Geocoder by lazy { Geocoder(context, Locale.getDefault()) }

    fun getGeocodedMembers(members: List<LoopMemberV2>): Flow<ReverseGeocodeData> {
        return flow {
            for (member in members) {
                // Members are handled one after another, and each emit waits for that member's
                // lookup, so a list can take up to five seconds per member.
                emit(geocodeMember(member))
            }
        }.flowOn(Dispatchers.Default)
    }

    private suspend fun geocodeMember(member: LoopMemberV2): ReverseGeocodeData {
        // Handle null coordinates safely
        val lat = try {
            // For example "12.5" gives 12.5, while "abc" is caught below and gives 0.0.
            member.currentLat?.toDouble() ?: 0.0
        } catch (e: NumberFormatException) {
            println(e.message)
            0.0
        }
        val lng = try {
            member.currentLong?.toDouble() ?: 0.0
        } catch (e: NumberFormatException) {
            println(e.message)
            0.0
        }
        // A coordinate of exactly 0.0 on either axis, whether parsed or defaulted, yields
        // "Location Disabled" with no geocoding.
        Log.d("Geocoding","Getting address for ${member.user?.name} with coordinates $lat - $lng")
        // A missing user gives the text "null" for id and photo, and an empty name.
        return ReverseGeocodeData(
            id = member.user?.id.toString(),
            name = member.user?.name ?: "",
            address = if (lat == 0.0 || lng == 0.0) "Location Disabled" else getAddressFromCoordinates(lat, lng),
            lastUpdateTime = member.sharedLocationUpdatedAt.toString(),
            photoUrl = member.user?.photoUrl.toString(),
            batteryPercentage = if (member.batteryPercentage.isNotNullOrEmpty()) member.batteryPercentage.toString() else "NA",
            isCharging = member.isCharging.toString(),
            isParent = member.isParent ?: false,
            isNanny = member.isNanny ?: false,
            babyList = member.babies
        )
    }

    private suspend fun getAddressFromCoordinates(lat: Double, lng: Double): String {
        // On timeout this block yields null, which the elvis at the end turns into "Address lookup
        // timed out".
        return withTimeoutOrNull(5.seconds) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    suspendCancellableCoroutine<String> { continuation ->
                        Thread {
                            // runCatching passes a thrown IOException to the continuation as a
                            // failure, which is rethrown at the suspension point and caught below.
                            continuation.resumeWith(runCatching {
                                // Only the first of at most one result is used, and each missing
                                // field reads "Unknown", so a null locality gives "Unknown,
                                // <area>, <country>".
                                geocoder.getFromLocation(lat, lng, 1)?.firstOrNull()?.let { address ->
                                    "${address.locality ?: "Unknown"}, ${address.adminArea ?: "Unknown"}, ${address.countryName ?: "Unknown"}"
                                } ?: "Unknown Location"
                            })
                        }.start()
                    }
                } else {
                    suspendCancellableCoroutine<String> { continuation ->
                        geocoder.getFromLocation(lat, lng, 1, object : Geocoder.GeocodeListener {
                            override fun onGeocode(addresses: MutableList<Address>) {
                                val res = addresses.firstOrNull()?.let { address ->
                                    "${address.locality ?: "Unknown"}, ${address.adminArea ?: "Unknown"}, ${address.countryName ?: "Unknown"}"
                                } ?: "Unknown Location"
                                continuation.resume(res)
                            }
                        })
                    }
                }
            } catch (e: IOException) {
                // The IOException is logged, and the caller receives the text "Geocoding failed"
                // instead of an address.
                Log.e("Geocoding", "Geocoding failed for ($lat, $lng)", e)
                "Geocoding failed"
            }
        } ?: "Address lookup timed out"
    }
}
