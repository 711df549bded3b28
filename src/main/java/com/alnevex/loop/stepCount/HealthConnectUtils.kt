/*
 * Wraps Health Connect access for step counts in a singleton object.
 * checkForHealthConnectInstalled must run first: it stores a client only when the SDK reports it
 * is available. Until then, checkPermissions returns false and readStepsForInterval returns an
 * empty list. readStepsForInterval asks for daily step totals from a past midnight up to now. It
 * then walks the returned day buckets and inserts zero-step entries for days without a bucket,
 * both between buckets and after the last one. Each entry carries its count as text and its bounds
 * as offset timestamps.
 */
package com.alnevex.loop.stepCount

import android.content.Context
import android.util.Log
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.Period
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TimeZone

object HealthConnectUtils {

    /**
     * Shared by both suspend functions; it stays null until an availability check succeeds and is
     * replaced on each later successful check.
     */
    private var healthConnectClient: HealthConnectClient? = null
    /**
     * Both read and write access to steps must be granted for checkPermissions to pass.
     */
    val PERMISSIONS = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getWritePermission(StepsRecord::class)
    )
    /**
     * Output keeps whole seconds only and appends the zone offset, so sub-second parts of any time
     * are dropped.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

    /**
     * Returns the raw SDK status so the caller can tell "available" from other states; only the
     * available case creates a client.
     */
    fun checkForHealthConnectInstalled(context: Context): Int {
        val availabilityStatus = HealthConnectClient.getSdkStatus(context, "com.google.android.apps.healthdata")
        if (availabilityStatus == HealthConnectClient.SDK_AVAILABLE) {
            healthConnectClient = HealthConnectClient.getOrCreate(context)
        }
        return availabilityStatus
    }

    suspend fun checkPermissions(): Boolean {
        // Reports false, rather than throwing, when no client has been created.
        val permissionController = healthConnectClient?.permissionController ?: return false
        val permissionSet = permissionController.getGrantedPermissions()
        return permissionSet.containsAll(PERMISSIONS)
    }

    /**
     * interval counts days including today: interval 3 starts at midnight two days ago, and
     * interval 1 covers today only.
     */
    suspend fun readStepsForInterval(interval: Long): List<StepsData> {
        val startTime = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).minusDays(interval - 1)
        // Minus one minute plus 59 seconds nets to one second before now.
        val endTime = LocalDateTime.now().atZone(TimeZone.getDefault().toZoneId())
            .minusMinutes(1).plusSeconds(59)

        // Buckets come back per calendar day of the local range; a null client short-circuits to
        // an empty list.
        val result = healthConnectClient?.aggregateGroupByPeriod(
            AggregateGroupByPeriodRequest(
                metrics = setOf(StepsRecord.COUNT_TOTAL),
                timeRangeFilter = TimeRangeFilter.between(
                    startTime = startTime.toLocalDate().atStartOfDay(),
                    endTime = endTime.toLocalDateTime()
                ),
                timeRangeSlicer = Period.ofDays(1) // Group by days
            )
        ) ?: return emptyList()

        val stepsDataList = mutableListOf<StepsData>()
        result.sortedBy { it.startTime }

        // Cursor marking where the next expected day begins; gaps before a bucket's start are
        // filled from here.
        var previousEndTime = startTime.toLocalDate().atStartOfDay()

        for (daily in result) {
            // Each missing day before this bucket gets one zero entry, and the cursor moves a day
            // at a time until it reaches the bucket.
            if (daily.startTime.isAfter(previousEndTime)) {
                while (previousEndTime.isBefore(daily.startTime)) {
                    // LocalTime.MAX formatted to seconds shows the missing day ending at 23:59:59.
                    val todate = previousEndTime.toLocalDate().atTime(LocalTime.MAX).atZone(
                        ZoneId.systemDefault()
                    ).format(dateTimeFormatter)

                    // The first day reuses startTime itself, which already carries the zone.
                    val fromDate =
                        if (previousEndTime.toLocalDate().isEqual(startTime.toLocalDate())) {
                            startTime.format(dateTimeFormatter)
                        } else {
                            previousEndTime.atZone(ZoneId.systemDefault())
                                .format(dateTimeFormatter)
                        }

                    stepsDataList.add(
                        StepsData(
                            stepValue = "0",
                            toDatetime = todate,
                            fromDatetime = fromDate
                        )
                    )
                    previousEndTime = previousEndTime.plusDays(1)
                }
            }

            // Handle the current daily step data
            val stepValue = daily.result[StepsRecord.COUNT_TOTAL] ?: 0L

            // One second is taken off the exclusive bucket end, so a bucket ending at next
            // midnight reads 23:59:59 of its own day.
            val toDatetime =
                daily.endTime.atZone(ZoneId.systemDefault()).minusSeconds(1).format(dateTimeFormatter)

            // Same rule as for gap days: the range's first day starts from startTime.
            val fromDatetime = if (daily.startTime.toLocalDate().isEqual(startTime.toLocalDate())) {
                startTime.format(dateTimeFormatter)
            } else {
                daily.startTime.atZone(ZoneId.systemDefault()).format(dateTimeFormatter)
            }

            stepsDataList.add(
                StepsData(
                    stepValue = stepValue.toString(),
                    toDatetime = toDatetime,
                    fromDatetime = fromDatetime
                )
            )

            // Update the previousEndTime to the next day's start time
            previousEndTime = daily.endTime
        }

        // Handle any remaining days to be filled with zeros
        while (previousEndTime.isBefore(endTime.toLocalDateTime()) &&
            Duration.between(
                previousEndTime,
                endTime
            ).toMinutes() > 1
        ) {

            // This trailing fill runs only while the cursor is before endTime and over a minute
            // remains. Today's entry ends at endTime, and earlier days end at 23:59:59.
            val toDatetime = if (previousEndTime.toLocalDate()
                    .isEqual(endTime.toLocalDate())
            ) {
                endTime.format(dateTimeFormatter)
            } else {
                previousEndTime.toLocalDate().atTime(LocalTime.MAX)
                    .atZone(ZoneId.systemDefault()).format(dateTimeFormatter)
            }

            val fromDatetime =
                if (previousEndTime.toLocalDate().isEqual(startTime.toLocalDate())) {
                    startTime.format(dateTimeFormatter)
                } else {
                    previousEndTime.atZone(ZoneId.systemDefault())
                        .format(dateTimeFormatter)
                }

            stepsDataList.add(
                StepsData(
                    stepValue = "0",
                    toDatetime = toDatetime,
                    fromDatetime = fromDatetime
                )
            )
            // Snaps the cursor to the next midnight, even if a bucket had left it mid-day.
            previousEndTime = previousEndTime.plusDays(1).toLocalDate().atStartOfDay()
        }

        // Logs the whole list under the "Data" tag before it is returned.
        Log.d("Data", stepsDataList.toString())
        return stepsDataList
    }

}
