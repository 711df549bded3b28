package com.alnevex.loop.location

import android.location.Location
import kotlinx.coroutines.flow.Flow

/**
 * Streams location fixes. Updates run only while the flow is collected; cancelling the collector
 * stops them.
 */
interface LocationClient {
    fun getLocationUpdates(interval: Long): Flow<Location>

    class LocationException(message: String) : Exception(message)
}
