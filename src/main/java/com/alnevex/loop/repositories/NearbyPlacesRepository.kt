/*
 * Wraps the Places SDK so callers initialize it once with an API key and then ask for places
 * around the device, with all SDK work on an injected dispatcher. initializePlaces must succeed
 * before findNearbyPlaces, which checks the shared initialized flag and client and throws
 * otherwise. A private extension turns the SDK's callback Tasks into suspending calls. Failures
 * are rewrapped as generic Exceptions that keep the cause, except cancellation, which passes
 * through; cleanup resets the state so initialization can run again.
 */
package com.alnevex.loop.repositories

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class NearbyPlacesRepository @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : NearbyPlacesRepositoryInterface{

    private var placesClient: PlacesClient? = null
    /**
     * Taken from Places.isInitialized() after initialize, not set to true by hand; read by
     * checkInitialization and isInitialized.
     */
    private var initialized = false

    override suspend fun initializePlaces(apiKey: String): Boolean = withContext(dispatcher) {
        // Once initialized, later calls skip the SDK and return true, so a different key is
        // ignored until cleanup.
        if (!initialized) {
            try {
                Places.initialize(context, apiKey)
                initialized = Places.isInitialized()
                if (initialized) {
                    placesClient = Places.createClient(context)
                }
            } catch (e: Exception) {
                // If initialize throws, initialized stays false, so a later call can retry.
                throw Exception("Failed to initialize Places API: ${e.message}", e)
            }
        }
        initialized
    }

    override suspend fun findNearbyPlaces(
        fields: List<Place.Field>
    ): List<Place> = withContext(dispatcher) {
        checkInitialization()

        // Copying the var into a local gives a non-null value for the rest of the block.
        val client = placesClient
            ?: throw IllegalStateException("Places client is null despite initialization check")

        try {
            val request = FindCurrentPlaceRequest.newInstance(fields)
            val response = client.findCurrentPlace(request).awaitTaskResult()

            response.placeLikelihoods
                .mapNotNull { it.place }
                .toList()
        } catch (e: CancellationException) {
            // Rethrown unchanged so the catch-all below does not turn cancellation into an
            // ordinary failure.
            throw e
        } catch (e: SecurityException) {
            throw Exception("Location permission denied", e)
        } catch (e: Exception) {
            throw Exception("Error finding nearby places: ${e.message}", e)
        }
    }

    private fun checkInitialization() {
        if (!initialized || placesClient == null) {
            throw IllegalStateException("Places API not initialized. Call initializePlaces() first")
        }
    }

    // Extension function to await Task results properly
    private suspend fun <T> Task<T>.awaitTaskResult(): T {
        return suspendCancellableCoroutine { continuation ->
            addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result = task.result
                    // A successful task with a null result is treated as a failure, so callers
                    // always get a value.
                    if (result != null) {
                        continuation.resume(result)
                    } else {
                        continuation.resumeWithException(
                            Exception("Task successful but result is null")
                        )
                    }
                } else {
                    val exception = task.exception ?: Exception("Unknown error occurred")
                    continuation.resumeWithException(exception)
                }
            }

            // Nothing to release when the coroutine is cancelled
            continuation.invokeOnCancellation {
            }
        }
    }

    override fun isInitialized(): Boolean = initialized

    // Cleanup method if needed
    fun cleanup() {
        placesClient = null
        // Both fields must be cleared together, since checkInitialization needs the flag true and
        // the client set.
        initialized = false
    }
}
