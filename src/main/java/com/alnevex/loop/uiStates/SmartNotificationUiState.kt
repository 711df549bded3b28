/*
 * Holds battery, places and drive notification lists plus loading and error flags; new states come
 * from copy() with changed fields.
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.data.responsemodels.BatteryNotificationModel
import com.alnevex.loop.data.responsemodels.DriveNotificationModel
import com.alnevex.loop.data.responsemodels.PlacesNotificationModel

data class SmartNotificationUiState(
    var loading: Boolean = false,
    val batteryNotificationsData: List<BatteryNotificationModel>? = emptyList(),
    val placesNotificationsData: List<PlacesNotificationModel>? = emptyList(),
    val driveNotificationsData: List<DriveNotificationModel>? = emptyList(),
    val error: Boolean = false,
    val errorMessage: String = ""
)
