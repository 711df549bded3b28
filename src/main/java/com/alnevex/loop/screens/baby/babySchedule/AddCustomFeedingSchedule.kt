/*
 * Shows a screen for adding a custom feeding entry of one of three kinds: nursing, bottle or
 * solid. A tab row and a swipeable pager are kept in sync to pick the kind. All form values live
 * in the view model's addFeedingScheduleState, so this composable only forwards edits and opens or
 * closes the date and time dialogs through view model calls. A remembered Calendar collects the
 * picked date and time, and Done sends its epoch seconds with the selected tab index to
 * addCustomFeedingSchedule. When the UI state reports both success flags, the screen shows a
 * toast, navigates back and resets the view model's add-schedule variables.
 */
package com.alnevex.loop.screens.baby.babySchedule

import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.components.CustomTabRow
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.components.genericDateTimePicker.DatePickerDialogGenericM3
import com.alnevex.loop.components.babyScheduleComponents.AddCustomFeedingBottle
import com.alnevex.loop.components.babyScheduleComponents.AddCustomFeedingNursing
import com.alnevex.loop.components.babyScheduleComponents.AddCustomFeedingSolid
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The opt-in is needed for the experimental Material 3 APIs used below, such as
 * CenterAlignedTopAppBar, the time picker state and the date picker state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddCustomFeedingSchedule(
    onAdd: () -> Unit,
    onBack: () -> Unit,
    viewModel: BabyScheduleViewModel
) {
    // Used only to show the success toast.
    val context = LocalContext.current

    // Kept across recompositions so the picked date and time reach the Done button
    val calendar = remember { Calendar.getInstance() }

    // Hoisted here and handed to the dialog, which leaves composition whenever openDatePicker is
    // false, so the selection survives closing and reopening the dialog.
    val datePickerState = rememberDatePickerState()

    // 12-hour clock with an AM/PM marker in the device locale. For example, 14:05 formats as
    // "02:05 PM" in an English locale.
    val feedingTimeFormatter = remember { SimpleDateFormat("hh:mm a", Locale.getDefault()) }

    // Holds the hour and minute that the time dialog edits. It is read only when the dialog is
    // confirmed.
    val feedingTimeCalendarPickerState =
        rememberTimePickerState()

    // Collected without lifecycle awareness, unlike the UI state below, which stops collecting
    // while the screen is below STARTED.
    val addFeedingScheduleState by viewModel.addFeedingScheduleState.collectAsState()

    val babyScheduleUiState by viewModel.babyScheduleUiState.collectAsStateWithLifecycle()

    // Drives the Done button's validation and the index sent to the view model. It can lag behind
    // the pager while a swipe is in progress.
    val selectedTabIndex = remember { mutableIntStateOf(0) }
    // Order fixes index meaning: 0 nursing, 1 bottle, 2 solid. This must match the when blocks in
    // the pager and in the Done button.
    val pages = listOf("Nursing", "Bottle", "Solid")
    val horizontalPagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { pages.size })

    // animateScrollToPage is a suspend function and the tab click handler is not a coroutine, so
    // the scroll is launched here.
    val scope = rememberCoroutineScope()

    // While true, a translucent overlay with a spinner is drawn over the form.
    val isLoadingAddingSchedule by viewModel.loadingAddCustomScheduleItem.collectAsState()

    // Keyed on both values so the effect reruns when a swipe settles. Example: dragging from page
    // 0 past halfway sets currentPage to 1 mid-scroll and the effect skips; when scrolling stops,
    // it reruns and sets the tab to 1.
    LaunchedEffect(key1 = horizontalPagerState.currentPage, key2 = horizontalPagerState.isScrollInProgress) {
        if(!horizontalPagerState.isScrollInProgress){
            val pageNo = horizontalPagerState.currentPage
            selectedTabIndex.intValue = pageNo
        }
    }

    // Both flags must be true. Because either change restarts the effect, it fires once the second
    // flag arrives, in whichever order they come.
    LaunchedEffect(key1 = babyScheduleUiState.successAddingCustomScheduleItem,key2 = babyScheduleUiState.successChangingIsModified) {
        if(babyScheduleUiState.successAddingCustomScheduleItem && babyScheduleUiState.successChangingIsModified){
            Toast.makeText(
                context,
                "Schedule Item Added",
                Toast.LENGTH_SHORT
            ).show()
            // Navigating back comes first, then the reset clears the success flags so a later
            // visit to this screen does not immediately close again.
            onBack()
            viewModel.resetAddCustomScheduleVariables()
        }
    }

    // The Scaffold's content padding is applied to the Surface so the form sits below the top bar.
    Scaffold(topBar = {
        CenterAlignedTopAppBar(
            title = { Text("Add Feeding") },
            navigationIcon = {
                IconButton(onClick = {
                    onBack()
                    viewModel.resetAddCustomScheduleVariables()
                }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "")
                }
            }
        )
    }) {
        Surface(modifier = Modifier
            .fillMaxSize()
            .padding(it)) {

            // A Box lets the loading overlay stack on top of the form column.
            Box(modifier = Modifier
                .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {

                    // A tab click sets the index at once, then animates the pager. The sync effect
                    // skips while the animation runs and writes the same index back when it
                    // settles.
                    CustomTabRow(
                        selectedIndex = selectedTabIndex.intValue,
                        tabList = pages,
                        onTabClick = { index ->
                            selectedTabIndex.intValue = index
                            scope.launch {
                                horizontalPagerState.animateScrollToPage(
                                    index
                                )
                            }
                        })

                    // All three pages read and write the same state fields, such as the amount,
                    // duration and notes, so a value entered on one tab shows on another.
                    HorizontalPager(
                        state = horizontalPagerState, modifier = Modifier.fillMaxSize()
                    ) { currentPage ->

                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            when (currentPage) {

                                // Nursing and bottle take the same fields, except that bottle also
                                // reports a milk type.
                                0 -> AddCustomFeedingNursing(
                                    feedingAmount = addFeedingScheduleState.feedingAmount,
                                    onFeedingAmountChange = {
                                        viewModel.onFeedingAmountChange(it)
                                    },
                                    onFeedingDateClick = {
                                        viewModel.openDatePicker()
                                    },
                                    feedingDate = addFeedingScheduleState.feedingDate,
                                    onFeedingStartTimeCLick = {
                                        viewModel.openTimePicker()
                                    },
                                    feedingStartTime = addFeedingScheduleState.feedingStartTime,
                                    duration = addFeedingScheduleState.duration,
                                    onDurationChange = {
                                        viewModel.onDurationChange(it)
                                    },
                                    notes = addFeedingScheduleState.notes,
                                    onNotesChange = {
                                        viewModel.onNotesChange(it)
                                    },
                                )

                                1 -> AddCustomFeedingBottle(
                                    feedingAmount = addFeedingScheduleState.feedingAmount,
                                    onFeedingAmountChange = {
                                        viewModel.onFeedingAmountChange(it)
                                    },
                                    onFeedingDateClick = {
                                        viewModel.openDatePicker()
                                    },
                                    feedingDate = addFeedingScheduleState.feedingDate,
                                    onFeedingStartTimeCLick = {
                                        viewModel.openTimePicker()
                                    },
                                    feedingStartTime = addFeedingScheduleState.feedingStartTime,
                                    duration = addFeedingScheduleState.duration,
                                    onDurationChange = {
                                        viewModel.onDurationChange(it)
                                    },
                                    onMilkTypeChange = {
                                        viewModel.setMilkType(it)
                                    },
                                    notes = addFeedingScheduleState.notes,
                                    onNotesChange = {
                                        viewModel.onNotesChange(it)
                                    },
                                )

                                // Solid takes no amount or duration; it takes a food type instead,
                                // which is the field its Done check uses.
                                2 -> AddCustomFeedingSolid(
                                    onFeedingDateClick = {
                                        viewModel.openDatePicker()
                                    },
                                    feedingDate = addFeedingScheduleState.feedingDate,
                                    onFeedingStartTimeCLick = {
                                        viewModel.openTimePicker()
                                    },
                                    feedingStartTime = addFeedingScheduleState.feedingStartTime,
                                    foodType = addFeedingScheduleState.foodType,
                                    onFoodTypeChange = {
                                        viewModel.onFoodTypeChange(it)
                                    },
                                    notes = addFeedingScheduleState.notes,
                                    onNotesChange = {
                                        viewModel.onNotesChange(it)
                                    },
                                )

                            }

                        }
                    }

                    // Enabled per tab: nursing and bottle need a non-empty amount and duration,
                    // and solid needs a non-empty food type. Date and time are not checked, so the
                    // calendar keeps whatever it holds since it was created unless a dialog
                    // changed it. On click, the calendar's instant is sent as whole epoch seconds,
                    // with milliseconds dropped.
                    Button(enabled = when (selectedTabIndex.intValue) {
                        0 ->{
                           addFeedingScheduleState.feedingAmount.isNotEmpty() && addFeedingScheduleState.duration.isNotEmpty()
                        }
                        1 -> addFeedingScheduleState.feedingAmount.isNotEmpty() && addFeedingScheduleState.duration.isNotEmpty()
                        2 -> addFeedingScheduleState.foodType.isNotEmpty()
                        else -> {
                            false
                        }
                    }, onClick = {
                        viewModel.addCustomFeedingSchedule(
                            selectedTabIndex.intValue,
                            calendar
                                .toInstant()
                                .epochSecond
                        )
                    }) {
                        Text(text = "Done")
                    }
                }

                // Drawn after the column inside the Box, so it sits on top. The surface colour at
                // half alpha dims the form while the save runs.
                if(isLoadingAddingSchedule){
                    Surface(
                        modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface.copy(
                            alpha = 0.5F
                        )
                    ) {
                        CircularProgressIndicator()
                    }
                }

            }

            // Both dialogs are shown or hidden only by the flags in the view model state, which
            // the open and close calls toggle.
            if (addFeedingScheduleState.openTimePicker) {
                // On confirm, the calendar is made non-lenient and gets the picker's hour (0–23)
                // and minute. The formatted string is stored for display, then the dialog closes.
                // Example: hour 14, minute 5 is stored as "02:05 PM". The date fields already in
                // the calendar are left unchanged.
                TimePickerDialogM3(
                    title = "Select Feeding Time",
                    onDismiss = {
                        viewModel.closeTimePicker()
                    },
                    onConfirm = {
                        calendar.isLenient = false
                        calendar[Calendar.HOUR_OF_DAY] = feedingTimeCalendarPickerState.hour
                        calendar[Calendar.MINUTE] = feedingTimeCalendarPickerState.minute
                        val time = feedingTimeFormatter.format(calendar.time)
                        viewModel.setFeedingStartTime(time)
                        viewModel.closeTimePicker()
                    }
                ) { displayMode ->
                    AnimatedContent(
                        targetState = displayMode == DisplayMode.Input,
                        label = "Time picker animation"
                    ) { isInputMode ->
                        if (isInputMode) {
                            // Input and dial modes share one state, so switching modes keeps the
                            // chosen hour and minute.
                            TimeInput(state = feedingTimeCalendarPickerState)
                        } else {
                            TimePicker(state = feedingTimeCalendarPickerState)
                        }
                    }
                }
            }

            // Dismiss and cancel both only close the dialog, leaving the calendar and the stored
            // date unchanged.
            if (addFeedingScheduleState.openDatePicker) {
                // The callback's month is treated as 1-based and shifted to Calendar's 0-based
                // MONTH, so month 3 becomes 2. Lenient mode makes out-of-range combinations roll
                // over instead of throwing when the time is computed: day 31 with month 4 resolves
                // to May 1. The formatted date string is stored for display, and the first
                // callback argument is ignored.
                DatePickerDialogGenericM3(
                    onDismiss = {
                        viewModel.closeDatePicker()
                    }, onDateSelected = { _, formatDate, day, month, year ->
                        calendar.isLenient = true
                        calendar[Calendar.DAY_OF_MONTH] = day
                        calendar[Calendar.MONTH] = (month - 1)
                        calendar[Calendar.YEAR] = year
                        viewModel.setFeedingDate(formatDate)
                        viewModel.closeDatePicker()
                    }, onCancel = {
                        viewModel.closeDatePicker()
                    }, datePickerState = datePickerState
                )
            }

        }

    }

}
