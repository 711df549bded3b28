/*
 * Sends the standard screen-view event with a screen name, and a custom button_click event with
 * the button name and the screen it was on.
 */
package com.alnevex.loop.firebase

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent

/**
 * Logs to the app's Firebase Analytics instance, the same one LoopApplication holds.
 */
object AnalyticsHelper {

    fun logScreenView(screenName: String) {
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }
    }

    fun logButtonClick(buttonName: String, screenName: String) {
        // A custom event name, so Analytics reports it apart from its predefined events.
        Firebase.analytics.logEvent("button_click") {
            param("button_name", buttonName)
            param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }
    }
}
