/*
 * Serves as the app's Application class, set up through Hilt. On creation it stores itself as a
 * global instance, starts Firebase and analytics, and initializes crash reporting with the debug
 * flag. It then registers three notification channels: location, health and default. The
 * HealthConnectManager is built lazily on first access, not in onCreate.
 */
package com.alnevex.loop

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.alnevex.loop.firebase.CrashlyticsManager
import com.alnevex.loop.stepCount.HealthConnectManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(android.app.Application::class)
class LoopApplication : Hilt_LoopApplication() {
    companion object {
        /**
         * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: LoopApplication
            private set
    }

    lateinit var firebaseAnalytics: FirebaseAnalytics
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The default FirebaseApp must exist before Firebase.analytics and crash reporting are
        // used, so this call comes first.
        FirebaseApp.initializeApp(this)
        firebaseAnalytics = Firebase.analytics
        CrashlyticsManager.getInstance().initialize(BuildConfig.DEBUG)
        Log.d("Firebase Analytics", "Firebase Analytics initialized from LoopApplication")

        // Create notification channels
        val channel =
            NotificationChannel(
                "location",
                "Location",
                NotificationManager.IMPORTANCE_LOW,
            )
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists does not change its importance, so later
        // edits to these importance levels do not reach existing installs.
        notificationManager.createNotificationChannel(channel)

        // With IMPORTANCE_NONE, notifications posted to "health" are not shown to the user.
        val healthChannel =
            NotificationChannel(
                "health",
                "Health",
                NotificationManager.IMPORTANCE_NONE,
            )
        notificationManager.createNotificationChannel(healthChannel)

        val defaultChannel =
            NotificationChannel(
                "default_channel",
                "Default",
                NotificationManager.IMPORTANCE_HIGH,
            )
        // Push messages are posted on "default_channel" by NotificationService.
        notificationManager.createNotificationChannel(defaultChannel)
    }

    /**
     * A lazy value, synchronized by default, so one manager is created on first use and then
     * reused.
     */
    val healthConnectManager: HealthConnectManager by lazy {
        HealthConnectManager(this)
    }
}
