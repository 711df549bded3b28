/*
 * Gathers everything the add-baby screen shows into one data class. Three request groups (adding
 * the baby, loading the current loop id, loading loop members) each carry their own loading,
 * success and error flags. It also holds the picked image as a Uri and bytes, the date and time
 * picker flags, the name, two parent selections, an optional multipart body and a provider
 * authority string.
 */
package com.alnevex.loop.uiStates

import android.net.Uri
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import okhttp3.MultipartBody

/**
 * Defaults are computed whenever an instance is built without that argument, so each gets a fresh
 * Calendar and the current date and time, formatted in the device locale. The date pattern "dd MMM
 * yyyy" gives a two-digit day, a short month name and a four-digit year. The time pattern "h:mm a"
 * gives an unpadded 12-hour clock with an AM/PM marker.
 */
data class AddBabyUiState(
    val loadingAddBaby: Boolean = false,
    val successAddingBaby: Boolean = false,
    val errorAddingBaby: Boolean = false,

    val loadingCurrentLoopId: Boolean = false,
    val currentLoopId: String = "",
    val successGettingCurrentLoopId: Boolean = false,
    val errorGettingCurrentLoopId: Boolean = false,

    val loadingMembers: Boolean = false,
    val loopMembersList: List<LoopMemberV2> = emptyList(),
    val successGettingMembers: Boolean = false,
    val errorGettingMembers: Boolean = false,

    val selectImagePopup: Boolean = false,
    val babyImageUri: Uri? = null,
    val babyImageByteArray: ByteArray? = null,

    val calendar: Calendar = Calendar.getInstance(),
    val openDatePicker: Boolean = false,
    val openTimePicker: Boolean = false,

    val babyBirthDate: String = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())).toString(),
    val babyBirthTime: String = LocalTime.now().format(DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())).toString(),

    val babyName: String = "",

    val selectedParentOne: String = "",
    val selectedParentTwo: String = "",

    val requestBodyData: MultipartBody? = null,
    val authority: String = "com.alnevex.loop.provider"
)
