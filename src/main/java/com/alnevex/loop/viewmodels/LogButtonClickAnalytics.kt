/*
 * Forwards a button click, together with its screen name, to AnalyticsHelper for logging.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.firebase.AnalyticsHelper

suspend fun DashboardViewModel.logButtonClickAnalytics(buttonName: String, screenName: String) {
    AnalyticsHelper.logButtonClick(buttonName, screenName)
}
