/*
 * Drives a Compose screen that shows Health Connect step records and lets the user add or delete
 * today's steps. Each public action starts a coroutine in viewModelScope and runs its work through
 * tryWithPermissionCheck. That helper refreshes permissionsGranted, runs the work only when every
 * permission in permissionsList is held, then sets uiState. Insert and delete end by calling
 * readStepsSession, which republishes stepsCount through its StateFlow.
 */
package com.alnevex.loop.viewmodels

import android.os.RemoteException
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.stepCount.HealthConnectManager
import com.alnevex.loop.stepCount.StepsData
import java.io.IOException
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HealthConnectViewModel(private val healthConnectManager: HealthConnectManager) : ViewModel() {
    sealed class UiState {
        object Uninitialized : UiState()
        object Done : UiState()
        /**
         * Each Error gets a new random UUID, so as data class values two errors with the same
         * exception are still unequal, and observers can tell repeated failures apart.
         */
        data class Error(val exception: Throwable, val uuid: UUID = UUID.randomUUID()) : UiState()
    }

    private val healthConnectCompatibleApps = healthConnectManager.healthConnectCompatibleApps
    private val interval: Long = 1
    /**
     * Both the read and the write permission on StepsRecord must be granted, or
     * tryWithPermissionCheck skips the action.
     */
    val permissionsList = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getWritePermission(StepsRecord::class)
    )
    private var _uiState: MutableState<UiState> = mutableStateOf(UiState.Uninitialized)
    val uiState: UiState
    get() = _uiState.value
    private fun setUiState(state: UiState){
        _uiState.value = state
    }


     private val _permissionsGranted: MutableStateFlow<Boolean> = MutableStateFlow(false)
     val permissionsGranted = _permissionsGranted.asStateFlow()
     val permissionsLauncher = healthConnectManager.requestPermissionsActivityContract()

    private val _stepsCount = MutableStateFlow<List<StepsData>>(emptyList())
    val stepsCount: StateFlow<List<StepsData>> = _stepsCount.asStateFlow()

    /**
     * The permission check runs twice: once here, and again inside the coroutine that
     * readStepsSession launches.
     */
    fun initialLoad() {
        viewModelScope.launch {
            tryWithPermissionCheck {
                Log.d("HealthConnectViewModel","initial Load called: ${_permissionsGranted.value}")
                readStepsSession()
            }
        }
    }
     /**
      * This launches its own coroutine, so a caller's tryWithPermissionCheck does not wait for the
      * read to finish before it sets uiState.
      */
     fun readStepsSession(){
        viewModelScope.launch {
            tryWithPermissionCheck {
                 _stepsCount.value = healthConnectManager.readStepsForInterval(interval)
                 // The list is read a second time here only to log the first entry's step value;
                 // stepsCount keeps the result of the first read.
                 val stepsList = healthConnectManager.readStepsForInterval(interval)
                Log.d("HealthConnectViewModel","initial Load Step count: ${stepsList.firstOrNull()?.stepValue}")
            }
        }
    }

fun insertStepsRecord() {
    viewModelScope.launch {
        tryWithPermissionCheck {
            // The start is a random point between midnight and 30 minutes ago, so the 30-minute
            // record ends no later than now. At 10:30 the span is 36000 s, and rand 0.25 gives
            // 02:30 to 03:00.
            val start = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
            val end = ZonedDateTime.now().minusMinutes(30)
            val duration = Duration.between(start, end)
            val rand = Random.nextDouble()
            val startTime = start.plusSeconds((duration.seconds * rand).toLong())
            val endTime = startTime.plusMinutes(30)
            healthConnectManager.writeStepsRecord(startTime, endTime)
            readStepsSession()
        }
    }
}

    fun deleteStepsRecord() {
        viewModelScope.launch {
            tryWithPermissionCheck {
                // This covers today in the system zone, from midnight to 23:59:59.
                val startTime = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()
                val endTime = LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant()
                healthConnectManager.deleteStepsByTimeRange(startTime, endTime)
                readStepsSession()
            }
        }
    }

    /**
     * If permissions are missing, the block is skipped but uiState still becomes Done after the
     * delay. Only these four exception types become Error; any other exception propagates out of
     * the launching coroutine.
     */
    private suspend fun tryWithPermissionCheck(block: suspend () -> Unit) {
        _permissionsGranted.value = healthConnectManager.hasAllPermissions(permissionsList)
        setUiState(
            try {
                if (_permissionsGranted.value) {
                    block()
                }
                delay(1200L)
                UiState.Done
            } catch (remoteException: RemoteException) {
                UiState.Error(remoteException)
            } catch (securityException: SecurityException) {
                UiState.Error(securityException)
            } catch (ioException: IOException) {
                UiState.Error(ioException)
            } catch (illegalStateException: IllegalStateException) {
                UiState.Error(illegalStateException)
            }
        )
    }
}
