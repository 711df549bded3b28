// Stand-in for play-services-fitness, which no package registry here serves. The kinds of data recorded (steps only)
// and their fields.
package com.google.android.gms.fitness.data

class LocalDataType private constructor(val name: String, val fields: List<LocalField>) {
    companion object {
        @JvmField
        val TYPE_STEP_COUNT_DELTA = LocalDataType("com.google.step_count.delta", listOf(LocalField("steps")))
    }
}

class LocalField internal constructor(val name: String) {
    override fun toString() = name
}

class LocalValue internal constructor(private val value: Int) {
    fun asInt(): Int = value
    override fun toString() = value.toString()
}
