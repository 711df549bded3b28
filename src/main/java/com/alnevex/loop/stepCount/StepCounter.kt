package com.alnevex.loop.stepCount

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.fitness.LocalRecordingClient
import com.google.android.gms.fitness.data.LocalDataSet
import com.google.android.gms.fitness.data.LocalDataType
import com.google.android.gms.fitness.request.LocalDataReadRequest
import com.alnevex.loop.R
import com.alnevex.loop.room.LoopDatabase
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class StepCounter() : Hilt_StepCounter(), SensorEventListener  {

    // The system creates the service with no arguments and Hilt sets this in onCreate;
    // StepCounter_Factory hands it in directly.
    @Inject
    lateinit var database: LoopDatabase

    constructor(database: LoopDatabase) : this() {
        this.database = database
    }

    companion object {
        const val ACTION_START = "ACTION_START"
        const val ACTION_STOP = "ACTION_STOP"
    }

    private lateinit var notification: NotificationCompat.Builder
    private lateinit var notificationManager: NotificationManager
    private lateinit var sensorManager: SensorManager
    private var sensor: Sensor? = null
    private var started = false
    /**
     * SupervisorJob keeps one failing child from cancelling the other loop or the scope.
     */
    private val serviceScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO) // Canceled in onDestroy
    private lateinit var client: LocalRecordingClient
    private lateinit var stepCounter: StoreStepsData
    private lateinit var startTime: Instant
    private lateinit var endTime: Instant
    private val TAG = "StepCounter"
    private val healthConnectClient by lazy { HealthConnectClient.getOrCreate(this) }
    /**
     * This value is written by the IO loop and by sensor callbacks.
     */
    private val stepCount = mutableIntStateOf(0)
    // Counts update ticks; after every fifth tick it is reset and the step count is logged
    val flag: MutableIntState = mutableIntStateOf(0)

    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        notification = NotificationCompat.Builder(applicationContext, "health")
            .setContentTitle("Steps Counter")
            .setContentText("Counting your steps...")
            .setSmallIcon(R.drawable.loop_joinfamily)
            .setOngoing(true)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        // getDefaultSensor returns null when the device has no step detector, and then no listener
        // is registered.
        sensor?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> start()
            ACTION_STOP -> stop()
        }
        // Runs for every command, including ACTION_STOP and a null intent. Id 1 matches
        // updateNotification, so updates replace this notification instead of posting a second
        // one.
        startForeground(1, notification.build())
        return super.onStartCommand(intent, flags, startId)
    }

    private fun start() {
        // The flag is set inside the coroutine only after the permission checks pass, so
        // a denied permission leaves it false and a later ACTION_START can retry.
        if (!started) {
            serviceScope.launch {
                // Check if the ACTIVITY_RECOGNITION permission is granted
                if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.ACTIVITY_RECOGNITION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Log.e(TAG, "Permission not granted")
                    return@launch
                }
                if (!hasAllPermissions(HealthConnectUtils.PERMISSIONS)) {
                    Log.e(TAG, "Permissions not granted")
                    return@launch
                }
                started = true
                startTime = ZonedDateTime.now().toInstant()
                // testUpdate returns only once started is false, so storeStepsData begins after it
                // ends.
                testUpdate()
                storeStepsData()
            }
        }
    }

    suspend fun testUpdate() {
        while (started) {
            updateNotification() // Update notification every second
            flag.intValue++
            if(flag.intValue > 4){
                flag.intValue = 0
                endTime = ZonedDateTime.now().toInstant()
                Log.d(TAG, "Steps: ${stepCount.intValue} Start: $startTime end: $endTime")
            }
            delay(1.seconds)
        }
    }
    suspend fun storeStepsData() {
        while (started) {
            endTime = ZonedDateTime.now().toInstant()
            Log.d(TAG, "Steps: ${stepCount.intValue} Start: $startTime end: $endTime")
            delay(5.seconds)
        }
    }


    private fun readData() {
        lifecycleScope.launch {

            // The window is the last seven days ending now, in the device zone. With one-day
            // buckets that gives one bucket per day.
            val endTime = LocalDateTime.now().atZone(ZoneId.systemDefault())
            val startTime = endTime.minusWeeks(1)

            val readRequest =
                LocalDataReadRequest.Builder()
                    // The data request can specify multiple data types to return,
                    // effectively combining multiple data queries into one call.
                    // Only one data type is aggregated here.
                    .aggregate(LocalDataType.TYPE_STEP_COUNT_DELTA)
                    // Analogous to a "Group By" in SQL, defines how data should be
                    // aggregated.
                    // bucketByTime allows for a time span, whereas bucketBySession would
                    // allow
                    // bucketing by "sessions", which would need to be defined in code.
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(
                        startTime.toEpochSecond(),
                        endTime.toEpochSecond(),
                        TimeUnit.SECONDS
                    )
                    .build()

            client.readData(readRequest)
                .addOnSuccessListener { response ->
                    // The aggregate query puts datasets into buckets, so flatten into a
                    // single list of datasets
                    for (dataSet in response.buckets.flatMap { it.dataSets }) {
                        stepCounter.processAndSaveSteps(dataSet)
                    }
                }
                .addOnFailureListener { e ->
                    Log.w(TAG, "There was an error reading data", e)
                }

        }
    }

    fun processStepsData(dataSet: LocalDataSet) {
        // Extract step data using the utility function
        val stepDataList = StepsDataExtractor().extractStepData(dataSet)

        // Calculate total steps
        val totalSteps = stepDataList.sumOf { it.stepCount }

        // Print total steps
        Log.i(TAG, "Total steps: $totalSteps")

        // Print detailed information for each step data entry
        stepDataList.forEach { stepData ->
            Log.i(TAG, "From ${formatTime(stepData.startTime)} to ${formatTime(stepData.endTime)}: ${stepData.stepCount} steps")
        }
    }

    fun dumpDataSet(dataSet: LocalDataSet) {
        Log.i(TAG, "Data returned for Data type: ${dataSet.dataType.name}")

        for (dp in dataSet.dataPoints) {
            Log.i(TAG, "Data point:")
            Log.i(TAG, "\tType: ${dp.dataType.name}")
            // Times are reported as whole hours since the epoch, so anything finer than an hour is
            // dropped.
            Log.i(TAG, "\tStart: ${dp.getStartTime(TimeUnit.HOURS)}")
            Log.i(TAG, "\tEnd: ${dp.getEndTime(TimeUnit.HOURS)}")

            for (field in dp.dataType.fields) {
                Log.i(TAG, "\tLocalField: ${field.name} LocalValue: ${dp.getValue(field)}")
            }
        }
    }

    private fun stop() {
        // On API 33 and up the notification is removed with STOP_FOREGROUND_REMOVE. Older
        // versions use the boolean overload, which removes it too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            sensorManager.unregisterListener(this)
            started = false
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        } else {
            sensorManager.unregisterListener(this)
            started = false
            stopForeground(true)
            stopSelf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope ends both loops at their next delay, even if started is still true.
        serviceScope.cancel()
        // stop() already unregisters. Repeating it covers a service destroyed without ACTION_STOP.
        sensorManager.unregisterListener(this)
        started = false
    }

    private fun formatTime(timeInMillis: Long): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
        // this runs both from the IO loop and from sensor callbacks.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(timeInMillis))
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            if (it.sensor?.type == Sensor.TYPE_STEP_DETECTOR) {
                ++stepCount.intValue
                updateNotification()
            }
        }
    }

    private fun updateNotification() {
        val currentTimeMillis = ZonedDateTime.now().toInstant().toEpochMilli()
        val updatedNotification = notification.setContentText(
            stepCount.intValue.toString() + " Steps at " + formatTime(currentTimeMillis)
        )
        notificationManager.notify(1, updatedNotification.build())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        TODO("Not yet implemented")
    }

    // Gets a changes token for step records

    suspend fun getChangesToken(): String {
        // The token tracks changes to step records only.
        return healthConnectClient.getChangesToken(
            ChangesTokenRequest(
                setOf(
                    StepsRecord::class
                )
            )
        )
    }

    suspend fun hasAllPermissions(permissions: Set<String>):Boolean{
        // True only when every requested permission is granted. An empty set always passes.
        return healthConnectClient.permissionController.getGrantedPermissions().containsAll(permissions)
    }

}
