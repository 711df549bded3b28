/*
 * Shows the add-feeding form: a tab row over a horizontal pager of feeding forms, plus time, date
 * and image-source dialogs, each drawn only while its State flag is true. Taps and confirmations
 * go to BabyViewModel, which owns the form values and the dialog flags; this function only reads
 * them. The time and date dialogs both write into one shared Calendar. The date dialog sets day,
 * month and year, and the time dialog sets hour and minute. So a confirmed time is formatted
 * against whatever date was picked last. A LaunchedEffect keyed on the pager's page and scroll
 * flag keeps the tabs and texts in step with swipes.
 */
package com.alnevex.loop.screens.baby

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.alnevex.loop.components.BabyDatePickerDialog
import com.alnevex.loop.components.SelectImagePopup
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.viewmodels.BabyViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the feeding screen: tabs, pager with the three feeding forms, and the date, time and
 * image pickers. It takes State handles so each value is read where it is drawn.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddFeedingScreenContent(
    pagerState: PagerState,
    datePickerState: DatePickerState,
    selectedIndex: MutableIntState,
    tabs: List<String>,
    scope: CoroutineScope,
    babyViewModel: BabyViewModel,
    feedingImageUri: State<Uri?>,
    dropdownIndex: State<Int>,
    feedingAmountInMl: State<String>,
    feedingAmountInOz: State<String>,
    leftDuration: State<String>,
    rightDuration: State<String>,
    feedingNotes: State<String>,
    feedingDate: State<String>,
    feedingStartTime: State<String>,
    isExpanded: State<Boolean>,
    bottleDuration: State<String>,
    solidFoodName: State<String>,
    calendar: Calendar,
    submitButtonText: MutableState<String>,
    topBarText: MutableState<String>,
    openTimePicker: State<Boolean>,
    timePickerState: TimePickerState,
    formatter: SimpleDateFormat,
    openDatePicker: State<Boolean>,
    selectImagePopup: State<Boolean>,
    context: Context,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    cameraFileUri: Uri,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {
    // The outer Column scrolls vertically, so the tab row, the pager and any open dialog sit in
    // one scrollable body.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState(0)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Reading intValue here makes this Column recompose whenever the selected tab changes.
        val selectedTabIndex = selectedIndex.intValue
        // The tab content gets the scope and the pager state so it can move the pager when a tab
        // is tapped.
        TabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clip(RoundedCornerShape(16.dp)),
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
            // Tabs are drawn without an indicator and divider
            indicator = { },
            divider = { },
            tabs = { AddFeedingTabsContent(tabs, selectedIndex, scope, pagerState) }
        )
        // The page index is passed down, so each page draws its own form from the same shared
        // State handles and calendar.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            AddFeedingScreenPagerContent(babyViewModel, feedingImageUri, dropdownIndex, feedingAmountInMl, feedingAmountInOz, leftDuration, rightDuration, feedingNotes, feedingDate, feedingStartTime, isExpanded, bottleDuration, solidFoodName, calendar, selectedIndex, submitButtonText, page)
        }
        // Page number and scroll flag are read as plain values so they can serve as the
        // LaunchedEffect keys below.
        val pageNumber = pagerState.currentPage
        val isScrollInProgress = pagerState.isScrollInProgress
        // The handler is remembered per pagerState, so recompositions reuse one instance instead
        // of building a new one each frame.
        val handler = remember(pagerState) {
            AddFeedingScreenEffect(pagerState, selectedIndex, topBarText, submitButtonText)
        }
        // The effect restarts each time the current page changes or a swipe starts or ends, and it
        // calls the handler once per restart.
        LaunchedEffect(pageNumber, isScrollInProgress) {
            handler()
        }
        if (openTimePicker.value) {
            // On confirm, only hour and minute are overwritten, so the day chosen in the date
            // dialog is kept. With leniency off, reading calendar.time throws on an out-of-range
            // field instead of rolling it over. The view model gets the formatted text and the
            // epoch milliseconds as a string, and then the dialog is closed.
            TimePickerDialogM3(
                onDismiss = { babyViewModel.closeFeedingTimePicker() },
                onConfirm = {
                    calendar.set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                    calendar.set(Calendar.MINUTE, timePickerState.minute)
                    calendar.isLenient = false
                    val formattedTime = formatter.format(calendar.time)
                    val milliTime = calendar.time.time
                    babyViewModel.setFeedingStartTime(formattedTime, milliTime.toString())
                    babyViewModel.closeFeedingTimePicker()
                },
                content = { displayMode ->
                    AnimatedContent(
                        targetState = displayMode == DisplayMode.Input,
                        label = "Time picker animation"
                    ) { isInput ->
                        if (isInput) {
                            // Input mode shows text fields for hour and minute. The other mode
                            // shows the clock dial, and both edit the same timePickerState.
                            TimeInput(state = timePickerState)
                        } else {
                            TimePicker(state = timePickerState)
                        }
                    }
                }
            )
        }
        // The date dialog stays in the composition only while its flag is true.
        if (openDatePicker.value) {
            // The callback's month is reduced by one because Calendar.MONTH counts from zero. For
            // example, a month of 3 becomes 2, which Calendar reads as March. Only milliDate is
            // stored in the view model, and formatDate is left unused.
            BabyDatePickerDialog(
                isOpen = openDatePicker.value,
                onDismiss = { babyViewModel.onDatePickerClose() },
                onDateSelected = { milliDate, formatDate, day, month, year ->
                    calendar.set(Calendar.DAY_OF_MONTH, day)
                    calendar.set(Calendar.MONTH, month - 1)
                    calendar.set(Calendar.YEAR, year)
                    babyViewModel.setFeedingDate(milliDate)
                    babyViewModel.onDatePickerClose()
                },
                onCancel = { babyViewModel.onDatePickerClose() },
                datePickerState = datePickerState
            )
        }
        if (selectImagePopup.value) {
            // Every choice closes the popup after it starts its launcher, so the popup never stays
            // open behind the camera or the gallery.
            SelectImagePopup(
                onDismiss = { babyViewModel.closeSelectImagePopup() },
                onCameraClick = {
                    val hasCameraPerm = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                    if (hasCameraPerm) {
                        // The camera writes the captured image to cameraFileUri, and the
                        // launcher's Boolean result reports whether it succeeded.
                        cameraLauncher.launch(cameraFileUri)
                    } else {
                        // Without permission, this tap only requests it and does not start the
                        // camera.
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                        // The toast appears alongside the system permission prompt.
                        Toast.makeText(
                            context,
                            "Allow camera permission to select an image",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    babyViewModel.closeSelectImagePopup()
                },
                onGalleryClick = {
                    imagePicker.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    )
                    babyViewModel.closeSelectImagePopup()
                }
            )
        }
    }
}
