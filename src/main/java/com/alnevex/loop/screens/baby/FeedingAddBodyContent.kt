/*
 * Feeds AddFeedingScreenContent, which takes most of the feeding form's values as State objects
 * rather than plain values. Each plain input is wrapped with rememberUpdatedState: the image Uri,
 * amounts, durations, notes, date, time, and the flags for the pickers, the dropdown and the image
 * popup. The pager, picker states, calendar, formatter, context, launchers and the two
 * MutableState text holders pass through unchanged. Code further down that captured one of these
 * State objects earlier can therefore read the newest value without being restarted.
 */
package com.alnevex.loop.screens.baby

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import com.alnevex.loop.viewmodels.BabyViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope

/**
 * Takes the feeding screen's current values and hands them to AddFeedingScreenContent as State
 * handles that always hold the latest value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FeedingAddBodyContent(
    pagerState: PagerState,
    datePickerState: DatePickerState,
    selectedIndex: MutableIntState,
    list: List<String>,
    coroutineScope: CoroutineScope,
    babyViewModel: BabyViewModel,
    feedingLogImageUri: Uri?,
    feedingAmountUnit: Int,
    feedingAmountInMl: String,
    feedingAmountInOz: String,
    leftFeedDurationInput: String,
    rightFeedDurationInput: String,
    feedingNote: String,
    pickedDate: String,
    pickedTime: String,
    feedingAmountDropdown: Boolean,
    bottleDuration: String,
    solidFoodName: String,
    calendar: Calendar,
    submitButtonText: MutableState<String>,
    topBarText: MutableState<String>,
    openTimePicker: Boolean,
    timePickerState: TimePickerState,
    formatter: SimpleDateFormat,
    openDatePicker: Boolean,
    selectImagePopupShow: Boolean,
    context: Context,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    cameraImageUri: Uri,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
) {
    // rememberUpdatedState keeps one State per call and overwrites its value on each
    // recomposition. For example, when pickedTime changes from "9:00 AM" to "9:15 AM", the same
    // feedingStartTime object now returns "9:15 AM" to any lambda that holds it. submitButtonText
    // and topBarText go through as the caller's own MutableState objects, so writes made to them
    // further down reach the caller. Some names change on the way: list becomes tabs,
    // feedingAmountUnit becomes dropdownIndex and cameraImageUri becomes cameraFileUri.
    AddFeedingScreenContent(
        pagerState = pagerState,
        datePickerState = datePickerState,
        selectedIndex = selectedIndex,
        tabs = list,
        scope = coroutineScope,
        babyViewModel = babyViewModel,
        feedingImageUri = rememberUpdatedState(feedingLogImageUri),
        dropdownIndex = rememberUpdatedState(feedingAmountUnit),
        feedingAmountInMl = rememberUpdatedState(feedingAmountInMl),
        feedingAmountInOz = rememberUpdatedState(feedingAmountInOz),
        leftDuration = rememberUpdatedState(leftFeedDurationInput),
        rightDuration = rememberUpdatedState(rightFeedDurationInput),
        feedingNotes = rememberUpdatedState(feedingNote),
        feedingDate = rememberUpdatedState(pickedDate),
        feedingStartTime = rememberUpdatedState(pickedTime),
        isExpanded = rememberUpdatedState(feedingAmountDropdown),
        bottleDuration = rememberUpdatedState(bottleDuration),
        solidFoodName = rememberUpdatedState(solidFoodName),
        calendar = calendar,
        submitButtonText = submitButtonText,
        topBarText = topBarText,
        openTimePicker = rememberUpdatedState(openTimePicker),
        timePickerState = timePickerState,
        formatter = formatter,
        openDatePicker = rememberUpdatedState(openDatePicker),
        selectImagePopup = rememberUpdatedState(selectImagePopupShow),
        context = context,
        cameraLauncher = cameraLauncher,
        cameraFileUri = cameraImageUri,
        cameraPermissionLauncher = cameraPermissionLauncher,
        imagePicker = imagePicker
    )
}
