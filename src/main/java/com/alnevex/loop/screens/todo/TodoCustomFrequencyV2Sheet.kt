/*
 * Shows a full-height bottom sheet where the user builds a custom repeat rule (daily, weekly,
 * monthly or yearly) and reports it through one of three callbacks. Every choice lives in
 * remembered Compose state at the top of the composable. selectedMainFrequency picks which
 * sub-panel is drawn and which branch the Done button takes. Done turns the state into a
 * "CUSTOM_*" tag plus string details for onDone, onDoneMonthlyRepeat or onDoneYearlyRepeat. Done
 * does not call onDismiss for indices 0 to 3, so closing the sheet after a result is left to the
 * caller.
 */
package com.alnevex.loop.screens.todo

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnevex.loop.components.todoComponents.CustomFrequencyMainCard
import com.alnevex.loop.components.todoComponents.CustomFrequencyMonthlySubScreen
import com.alnevex.loop.components.todoComponents.DayGapSelectionCard
import com.alnevex.loop.components.todoComponents.WeeklyCustomFrequencyComponent
import com.alnevex.loop.components.todoComponents.YearlyCustomFrequencySubScreen

/**
 * onDone serves daily and weekly results, onDoneMonthlyRepeat serves monthly and
 * onDoneYearlyRepeat serves yearly, and each receives the frequency tag as its first argument.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun TodoCustomFrequencyV2Sheet(
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onDone: (frequency: String, period: String?, daysSelectedList: List<String>?) -> Unit,
    onDoneMonthlyRepeat: (frequency: String, repeatEach: String?, repeatStartsEachMonthAt: String?, repeatOnTheOfEachMonth: String?, type: String?) -> Unit,
    onDoneYearlyRepeat: (frequency: String, repeatEachPeriod: String?, selectedMonthForYearly: String?) -> Unit
) {
    val context = LocalContext.current

    // The list order fixes the indices that the header, the sub-panel switch and the Done button
    // all read as 0 to 3, so reordering it changes which rule each card produces.
    val mainFrequencyList = listOf("Daily", "Weekly", "Monthly", "Yearly")
    // Only the cards built from mainFrequencyList write this value, each with its own index, so it
    // stays within 0 to 3.
    var selectedMainFrequency by remember { mutableIntStateOf(0) } // Daily Selected by Default

    // Custom Daily
    val numberOfDays = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30)
    // Holds an index into numberOfDays, not the gap itself: index 0 means a gap of 1 day, and Done
    // adds 1 before sending.
    var selectedNumberOfDaysGap by remember { mutableIntStateOf(0) }

    // CUSTOM WEEKLY
    var selectedNumberOfWeekGap by remember { mutableIntStateOf(0) }
    // The list object is handed to WeeklyCustomFrequencyComponent and later to onDone as the same
    // reference, not a copy.
    val selectedDaysOfWeek = remember { mutableStateListOf<String>() }
    
    // CUSTOM MONTHLY
    val selectedNumberOfMonthGap = remember { mutableStateOf("1") }
    // Decides which monthly payload Done sends; only "Each" and "On The" lead to a callback, so
    // any other value makes Done do nothing on the monthly tab.
    val monthRepetitionExtraDataType = remember { mutableStateOf("Each") } // Each or On The
    // Day of month, sent only in "Each" mode as repeatStartsEachMonthAt.
    val selectedDateOfMonthExtraData = remember { mutableStateOf("1") }
    // Ordinal and weekday, sent only in "On The" mode, joined with an underscore, for example
    // "First_Sunday".
    val monthRepetitionOnTheData1 = remember { mutableStateOf("First") }
    val monthRepetitionOnTheData2 = remember { mutableStateOf("Sunday") }

    // CUSTOM YEARLY
    val selectedMonthForYearly = remember { mutableStateOf("") }
    // The sub-screen's toggle callback flips this flag rather than setting a passed value.
    val yearlyRepetitionExtraDataTypeEnabled = remember { mutableStateOf(false) } // false OFF true ON
    // When the flag is on, these two values are appended to the chosen month in the yearly
    // payload.
    val yearlyRepetitionExtraData1 = remember { mutableStateOf("First") }
    val yearlyRepetitionExtraData2 = remember { mutableStateOf("Sunday") }

    // Swiping away or tapping outside the sheet calls onDismiss, and the remembered choices are
    // not passed on.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        properties = ModalBottomSheetProperties()
    ) {
        Surface(modifier = Modifier.fillMaxSize()) {
            // animateContentSize smooths the height change when the sub-panel switches, and
            // verticalScroll lets long panels such as the 30 day cards scroll.
            Column(
                modifier = Modifier
                    .animateContentSize()
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {

                // Frequency Selection Screen
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp)
                        .padding(top = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "Select Frequency",
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
                            fontWeight = FontWeight.SemiBold
                        )

                        // Header text that mirrors the selected card; the else arm falls back to
                        // "Daily" for any index outside 0 to 3.
                        val mainF = when (selectedMainFrequency) {
                            0 -> "Daily"
                            1 -> "Weekly"
                            2 -> "Monthly"
                            3 -> "Yearly"
                            else -> "Daily"
                        }

                        Text(mainF)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Each card is selected when its index matches selectedMainFrequency, and
                    // tapping it stores that index, which recomposes the header and sub-panel.
                    mainFrequencyList.forEachIndexed { index, label ->
                        CustomFrequencyMainCard(
                            label,
                            selectedMainFrequency == index,
                            onMainFrequencyChange = {
                                selectedMainFrequency = index
                            }
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                    }

                }

                // Frequency Sub Options
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // Hidden panels keep their values because all state is remembered above this
                    // switch, so returning to a tab restores earlier picks.
                    when (selectedMainFrequency) {
                        0 -> { // Daily
                            FlowRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                // Cards show the day count (index + 1) but store the index, for
                                // example tapping "3" stores 2.
                                numberOfDays.forEachIndexed { index, label ->
                                    DayGapSelectionCard(
                                        label.toString(),
                                        selectedNumberOfDaysGap == index,
                                        onSelect = {
                                            selectedNumberOfDaysGap = index
                                        }
                                    )

                                }
                            }
                        }

                        1 -> { // Weekly
                            // The week gap starts at 0 until this component reports a value, and
                            // it is sent unchanged, with no +1 offset as in the daily case.
                            WeeklyCustomFrequencyComponent(
                                onTimeSelected = { selectedNumberOfWeekGap = it },
                                selectedDays = selectedDaysOfWeek
                            )
                        }

                        2 -> { // Monthly
                            // Passes each current value with its setter; the last lambda switches
                            // the mode between "Each" and "On The".
                            CustomFrequencyMonthlySubScreen(
                                selectedNumberOfMonthGap.value, { selectedNumberOfMonthGap.value = it },
                                selectedDateOfMonthExtraData.value, { selectedDateOfMonthExtraData.value = it },
                                monthRepetitionOnTheData1.value, monthRepetitionOnTheData2.value,
                                { monthRepetitionOnTheData1.value = it }, { monthRepetitionOnTheData2.value = it },
                                { monthRepetitionExtraDataType.value = it },
                            )
                        }

                        3 -> { // Yearly
                            // The toggle lambda ignores any argument and inverts the stored flag.
                            YearlyCustomFrequencySubScreen(
                                selectedMonthForYearly.value, { selectedMonthForYearly.value = it },
                                yearlyRepetitionExtraDataTypeEnabled.value, { yearlyRepetitionExtraDataTypeEnabled.value = ! yearlyRepetitionExtraDataTypeEnabled.value },
                                yearlyRepetitionExtraData1.value, yearlyRepetitionExtraData2.value,
                                { yearlyRepetitionExtraData1.value = it }, { yearlyRepetitionExtraData2.value = it },
                            )

                        }
                    }

                }

                // The onDone@ label lets each branch leave the click handler right after firing
                // its callback.
                Button(onDone@{
                    when (selectedMainFrequency) {
                        // Converts the stored index back to a day gap, for example index 4 sends
                        // period "5", with a null day list.
                        0 -> { onDone("CUSTOM_DAILY", (selectedNumberOfDaysGap + 1).toString(), null); return@onDone }

                        // Sends the weekly gap as a string along with the selected day names.
                        1 -> { onDone("CUSTOM_WEEKLY", selectedNumberOfWeekGap.toString(), selectedDaysOfWeek);  return@onDone }

                        2 -> {
                            // "Each" fills repeatStartsEachMonthAt and leaves
                            // repeatOnTheOfEachMonth null, "On The" does the reverse, and type
                            // carries the mode string in both cases.
                            when (monthRepetitionExtraDataType.value) {
                                "Each" -> { onDoneMonthlyRepeat("CUSTOM_MONTHLY", selectedNumberOfMonthGap.value, selectedDateOfMonthExtraData.value, null, monthRepetitionExtraDataType.value); return@onDone }

                                "On The" -> { onDoneMonthlyRepeat("CUSTOM_MONTHLY", selectedNumberOfMonthGap.value, null, monthRepetitionOnTheData1.value + "_" + monthRepetitionOnTheData2.value, monthRepetitionExtraDataType.value); return@onDone }
                            }
                        }

                        3 -> {
                            // Month details are sent only when a month has been chosen; the repeat
                            // period is always "1" in every yearly branch.
                            if (selectedMonthForYearly.value.isNotEmpty() || selectedMonthForYearly.value != "") { // something selected
                                if (yearlyRepetitionExtraDataTypeEnabled.value) { // extra enabled
                                    // Joins month, ordinal and weekday with underscores, giving
                                    // for example "<month>_First_Sunday".
                                    onDoneYearlyRepeat("CUSTOM_YEARLY", "1", selectedMonthForYearly.value + "_" + yearlyRepetitionExtraData1.value + "_" + yearlyRepetitionExtraData2.value); return@onDone
                                } else { // extra not enabled
                                    // With the extra option off, only the month name is sent.
                                    onDoneYearlyRepeat("CUSTOM_YEARLY", "1", selectedMonthForYearly.value); return@onDone
                                }
                            } else { //nothing selected
                                // With no month chosen, selectedMonthForYearly is sent as null,
                                // even if the extra option is on.
                                onDoneYearlyRepeat("CUSTOM_YEARLY", "1", null); return@onDone
                            }
                        }

                        else -> { onDismiss(); return@onDone }

                    }

                }) { Text("Done") }

            }
        }
    }


}
