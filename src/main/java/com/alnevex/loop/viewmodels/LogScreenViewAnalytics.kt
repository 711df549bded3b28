/*
 * Forwards a screen view event to AnalyticsHelper under the given screen name.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.firebase.AnalyticsHelper

suspend fun DashboardViewModel.logScreenViewAnalytics(screenName: String) {
    AnalyticsHelper.logScreenView(screenName)
}
