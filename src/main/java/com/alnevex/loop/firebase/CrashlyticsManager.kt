package com.alnevex.loop.firebase

import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * A single instance, reached through getInstance(). initialize must run after FirebaseApp is set up.
 */
class CrashlyticsManager private constructor() {

    companion object {
        @Volatile
        private var instance: CrashlyticsManager? = null

        fun getInstance(): CrashlyticsManager =
            instance ?: synchronized(this) {
                instance ?: CrashlyticsManager().also { instance = it }
            }
    }

    private val crashlytics: FirebaseCrashlytics
        get() = FirebaseCrashlytics.getInstance()

    /**
     * Crash reports are collected only in release builds.
     */
    fun initialize(debug: Boolean) {
        crashlytics.setCrashlyticsCollectionEnabled(!debug)
    }

    fun setUserInfo(userId: String, loopId: String, name: String) {
        crashlytics.setUserId(userId)
        crashlytics.setCustomKey("loop_id", loopId)
        crashlytics.setCustomKey("user_name", name)
    }

    /**
     * Values of a type Crashlytics has no key for are stored as their text.
     */
    fun setCustomKeys(properties: Map<String, Any>) {
        val builder = CustomKeysAndValues.Builder()
        properties.forEach { (key, value) ->
            when (value) {
                is String -> builder.putString(key, value)
                is Boolean -> builder.putBoolean(key, value)
                is Int -> builder.putInt(key, value)
                is Long -> builder.putLong(key, value)
                is Float -> builder.putFloat(key, value)
                is Double -> builder.putDouble(key, value)
                else -> builder.putString(key, value.toString())
            }
        }
        crashlytics.setCustomKeys(builder.build())
    }

    fun log(message: String) {
        crashlytics.log(message)
    }
}
