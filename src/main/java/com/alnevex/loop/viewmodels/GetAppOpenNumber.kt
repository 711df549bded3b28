/*
 * Returns the stored app open count from the database DAO, which may be null.
 */
package com.alnevex.loop.viewmodels

internal suspend fun DashboardViewModel.getAppOpenNumber(): Int? {
    return database.loopDao().getAppOpenNumber()
}
