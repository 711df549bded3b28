// Stand-in for play-services-fitness, which no package registry here serves. This object is not part of the real
// library: it plays the device's step recording. Other code records steps with record(); like the device, it keeps
// them only while TYPE_STEP_COUNT_DELTA is subscribed (LocalRecordingClient.subscribe), and drops them otherwise.
package com.google.android.gms.fitness

object LocalStepRecorder {
    internal class Entry(val startMillis: Long, val endMillis: Long, val steps: Int)

    private val entries = mutableListOf<Entry>()
    internal var subscribed = false

    @Synchronized
    fun record(startMillis: Long, endMillis: Long, steps: Int) {
        if (subscribed) entries += Entry(startMillis, endMillis, steps)
    }

    @Synchronized
    fun clear() {
        entries.clear()
        subscribed = false
    }

    /** Steps of the entries that start in [fromMillis, toMillis). */
    @Synchronized
    internal fun stepsBetween(fromMillis: Long, toMillis: Long): Int =
        entries.filter { it.startMillis >= fromMillis && it.startMillis < toMillis }.sumOf { it.steps }
}
