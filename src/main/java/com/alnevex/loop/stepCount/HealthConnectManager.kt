/*
 * Wraps a Health Connect client for one Android context. It exposes SDK availability as Compose
 * state and lists the installed apps that handle the permissions-rationale intent. It checks and
 * revokes permissions, writes manual step records, reads daily step totals and deletes step
 * records. The client is created lazily, so the availability check in init does not build it.
 * readStepsForInterval walks per-day aggregate buckets with a cursor and inserts zero-step entries
 * for days that have no bucket.
 */
package com.alnevex.loop.stepCount

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.Log
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.mutableStateOf
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest
import androidx.health.connect.client.response.InsertRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.Period
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import kotlin.random.Random

class HealthConnectManager(private val context: Context) {
    /**
     * getOrCreate runs only when a permission, write, read or delete method first needs the
     * client.
     */
    private val healthConnectClient by lazy { HealthConnectClient.getOrCreate(context) }
    /**
     * Built once, on first access, as a map keyed by package name; if several activities of one
     * package match, associate keeps the last one.
     */
    val healthConnectCompatibleApps by lazy {
        val intent = Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE")
        // From API 33 the ResolveInfoFlags overload is required; older releases fall back to the
        // int-flag overload.
        val packages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.queryIntentActivities(
                intent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        }

        packages.associate { app ->
            val icon = try {
                context.packageManager.getApplicationIcon(app.activityInfo.packageName)
            } catch (e: Resources.NotFoundException) {
                null
            }
            val label = context.packageManager
                .getApplicationLabel(app.activityInfo.applicationInfo)
                .toString()
            app.activityInfo.packageName to HealthConnectAppInfo(
                packageName = app.activityInfo.packageName,
                appLabel = label,
                icon = icon
            )
        }
    }

    /**
     * Compose state, so UI reading it recomposes when checkAvailability writes a new status; only
     * this class can assign it.
     */
    var availability = mutableStateOf(HealthConnectClient.SDK_UNAVAILABLE)
        private set

    init {
        checkAvailability()
    }

    /**
     * XXX prints the zone offset as +02:00, or Z for UTC, so every formatted time carries its
     * offset and is cut to whole seconds.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

    /**
     * Can be called again to refresh the status, for example after the user installs or updates
     * the provider.
     */
    fun checkAvailability() {
        availability.value = HealthConnectClient.getSdkStatus(context)
    }

    /**
     * Determines whether all the specified permissions are already granted.
     */
    suspend fun hasAllPermissions(permissions: Set<String>): Boolean {
        // Returns true for an empty set, since containsAll of nothing holds.
        return healthConnectClient.permissionController.getGrantedPermissions().containsAll(permissions)
    }

    /**
     * Creates a permission request contract provided by the Health Connect client.
     */
    fun requestPermissionsActivityContract(): ActivityResultContract<Set<String>, Set<String>> {
        return PermissionController.createRequestPermissionResultContract()
    }

    suspend fun revokeAllPermissions() {
        return healthConnectClient.permissionController.revokeAllPermissions()
    }

    /**
     * Writes a single [StepsRecord] of 17 steps spanning from the start of today until now into Health Connect.
     */
    suspend fun writeStepsSessions(): InsertRecordsResponse {
        // Local midnight of today in the system zone; the record runs from there to the current
        // instant, with both offsets taken from the current time.
        val startOfDay = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()
        return healthConnectClient.insertRecords(
            listOf(
                StepsRecord(
                    startOfDay,
                    ZonedDateTime.now().offset,
                    ZonedDateTime.now().toInstant(),
                    ZonedDateTime.now().offset,
                    17,
                    Metadata.manualEntry()
                )
            )
        )
    }

    /**
     * Writes a [StepsRecord] for the given range with a random count of 1000, 2000 or 3000 steps.
     */
    suspend fun writeStepsRecord(
        start: ZonedDateTime,
        end: ZonedDateTime
    ): InsertRecordsResponse {
        return healthConnectClient.insertRecords(
            listOf(
                StepsRecord(
                    start.toInstant(),
                    start.offset,
                    end.toInstant(),
                    end.offset,
                    (Random.nextInt(3) * 1000 + 1000).toLong(),
                    Metadata.manualEntry()
                )
            )
        )
    }

    /**
     * Reads the daily step totals for a number of days up to now and adds zero entries for days with no record.
     *
     * @param [interval] The number of days for which steps record is needed.
     * @return A list of [StepsData] for each day.
     */
    suspend fun readStepsForInterval(interval: Long): List<StepsData> {
        // Counts today as one of the days: an interval of 7 starts at midnight six days ago, and
        // an interval of 1 starts at today's midnight.
        val startTime =
            LocalDate.now().atStartOfDay(ZoneId.systemDefault()).minusDays(interval - 1)
        // Minus one minute plus 59 seconds is one second before now: 10:15:30 becomes 10:15:29.
        val endTime = LocalDateTime.now().atZone(TimeZone.getDefault().toZoneId()).minusMinutes(1).plusSeconds(59)

        // The filter uses local date-times and a one-day Period, so each bucket's start and end
        // are LocalDateTime values on calendar-day bounds.
        val response = healthConnectClient?.aggregateGroupByPeriod(
            AggregateGroupByPeriodRequest(
                setOf(StepsRecord.COUNT_TOTAL),
                TimeRangeFilter.between(startTime.toLocalDate().atStartOfDay(), endTime.toLocalDateTime()),
                Period.ofDays(1)
            )
        )

        if (response != null) {
            val data = mutableListOf<StepsData>()
            response.sortedBy { it.startTime }

            // Cursor for the first local time not yet covered by an entry; it starts at midnight
            // of the first requested day.
            var prevRecordStart = startTime.toLocalDate().atStartOfDay()
            for (entry in response) {
                // A bucket that starts after the cursor means the days in between have no data.
                // With the cursor at day 1 midnight and a bucket at day 3 midnight, zero entries
                // are added for day 1 and day 2.
                if (entry.startTime.isAfter(prevRecordStart)) {
                    while (prevRecordStart.isBefore(entry.startTime)) {
                        // Passes the count "0", then the day's LocalTime.MAX formatted as
                        // 23:59:59, then the start: the exact startTime on the first day,
                        // otherwise that day's midnight.
                        data.add(
                            StepsData(
                                "0",
                                prevRecordStart.toLocalDate().atTime(LocalTime.MAX).atZone(ZoneId.systemDefault())
                                    .format(dateTimeFormatter),
                                if (prevRecordStart.toLocalDate()
                                        .isEqual(startTime.toLocalDate())
                                ) startTime.format(dateTimeFormatter) else prevRecordStart.atZone(ZoneId.systemDefault())
                                    .format(dateTimeFormatter)
                            )
                        )
                        // The cursor stays on midnight here because it starts at midnight or at a
                        // bucket end.
                        prevRecordStart = prevRecordStart.plusDays(1)
                    }
                }
                // A bucket without a COUNT_TOTAL value is reported as "0". The end is shifted back
                // one second, so a bucket ending at the next midnight prints as 23:59:59 of its
                // own day, matching the zero entries.
                data.add(
                    StepsData(
                        entry.result[StepsRecord.COUNT_TOTAL]?.toString()
                            ?: "0",
                        entry.endTime.atZone(ZoneId.systemDefault()).minusSeconds(1)
                            .format(dateTimeFormatter),
                        if (entry.startTime.toLocalDate()
                                .isEqual(startTime.toLocalDate())
                        ) startTime.format(dateTimeFormatter) else entry.startTime.atZone(ZoneId.systemDefault())
                            .format(dateTimeFormatter)
                    )
                )
                // Moves the cursor to this bucket's end, so gap detection for the next bucket
                // starts there.
                prevRecordStart = entry.endTime
            }
            // Fills the trailing days after the last bucket. The one-minute check stops a
            // near-empty tail: with the cursor at today's midnight and endTime 10:15:29 there are
            // 615 minutes left, so one zero entry ends at endTime.
            while (prevRecordStart.isBefore(endTime.toLocalDateTime()) &&
                Duration.between(prevRecordStart, endTime).toMinutes() > 1
            ) {
                data.add(
                    StepsData(
                        "0",
                        if (prevRecordStart.toLocalDate()
                                .isEqual(endTime.toLocalDate())
                        ) endTime.format(dateTimeFormatter) else prevRecordStart.toLocalDate().atTime(LocalTime.MAX)
                            .atZone(ZoneId.systemDefault())
                            .format(dateTimeFormatter),
                        if (prevRecordStart.toLocalDate()
                                .isEqual(startTime.toLocalDate())
                        ) startTime.format(dateTimeFormatter) else prevRecordStart.atZone(ZoneId.systemDefault())
                            .format(dateTimeFormatter)
                    )
                )
                // Snaps to the next midnight, because after a bucket the cursor may not sit on a
                // day boundary.
                prevRecordStart = prevRecordStart.plusDays(1).toLocalDate().atStartOfDay()
            }
            // Logs the whole list at debug level on every read.
            Log.d("Data", data.toString())
            return data
        } else {
            return listOf()
        }
    }

    /**
     * Removes the StepsRecord entries that fall in the given instant range.
     */
    suspend fun deleteStepsByTimeRange(startTime: Instant, endTime: Instant){
        val TAG = "HealthConnectManager"
        try {
            healthConnectClient?.deleteRecords(
                recordType = StepsRecord::class,
                timeRangeFilter = TimeRangeFilter.between(startTime = startTime, endTime = endTime)
            )
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so the call returns normally whether or
            // not the delete succeeded.
            Log.e(TAG,"Error deleting steps record", e)
        }
    }
}
