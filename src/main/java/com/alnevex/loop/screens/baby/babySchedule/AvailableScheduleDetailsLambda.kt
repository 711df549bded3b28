/*
 * Builds the schedule screen: a lazy list with a header item followed by schedule rows sorted by
 * ScheduleTimeComparator, plus three overlays shown conditionally. The remove-delay dialog follows
 * a flag in babyScheduleUiState, while the user-choice dialog and the add-schedule bottom sheet
 * follow MutableState flags owned by the caller. Data flows from babyScheduleUiState into the list
 * and the dialogs. User actions flow back through babyScheduleViewModel calls and the caller's
 * callbacks. The bottom sheet's open flag is cleared only after a hide completes and the sheet
 * reports it is no longer visible.
 */
package com.alnevex.loop.screens.baby.babySchedule

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Composable content for the schedule screen. The caller owns all the state it reads and writes.
 */
@Composable
fun AvailableScheduleDetailsScreenInnerContent(
    openUserChoiceDialog: MutableState<Boolean>,
    openBottomSheet: MutableState<Boolean>,
    bottomSheetState: SheetState,
    lazyListState: LazyListState,
    babyScheduleUiState: State<BabyScheduleState>,
    onDelaySchedule: () -> Unit,
    babyScheduleViewModel: BabyScheduleViewModel,
    onGenerateUpdatedSchedule: () -> Unit,
    currentTimeInSeconds: MutableIntState,
    upcomingScheduleIndex: MutableIntState,
    upcomingScheduleRemainingTime: MutableState<String>,
    onEditSchedule: (scheduleKey: String) -> Unit,
    calendar: Calendar,
    scope: CoroutineScope,
    context: Context,
    onAddFeedingSchedule: () -> Unit,
    onAddSleepSchedule: () -> Unit,
    onAddDiaperSchedule: () -> Unit,
    onAddWeightSchedule: () -> Unit,
    onAddDevelopmentalSchedule: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxSize()
    ) {
        // animateContentSize makes changes in the list's measured size animate over 300 ms with
        // LinearOutSlowInEasing instead of jumping.
        LazyColumn(
            state = lazyListState,
            modifier = Modifier
                .animateContentSize(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = LinearOutSlowInEasing
                    )
                )
                .fillMaxWidth()
            ,
            contentPadding = PaddingValues(16.dp),
            reverseLayout = false
        ) {
            // The header occupies the first list slot, so schedule rows start at list position 1,
            // while the index that itemsIndexed passes below starts at 0.
            item {
                AvailableScheduleItem(
                    babyScheduleUiState,
                    onDelaySchedule,
                    babyScheduleViewModel,
                    onGenerateUpdatedSchedule,
                    openUserChoiceDialog
                )
            }
            // The sort runs inside the LazyColumn content lambda, so it repeats whenever that
            // content is rebuilt. Each row receives the whole sorted list and its own index, and
            // that index refers to sortedScheduleData, not to the order of the raw schedulesData.
            val sortedScheduleData =
                babyScheduleUiState.value.schedulesData.sortedWith(ScheduleTimeComparator())
            itemsIndexed(sortedScheduleData) { index, schedule ->
                ScheduleItemContent(
                    sortedScheduleData,
                    babyScheduleViewModel,
                    currentTimeInSeconds,
                    index,
                    upcomingScheduleIndex,
                    upcomingScheduleRemainingTime,
                    onEditSchedule,
                    babyScheduleUiState,
                    calendar
                )
            }
        }
    }

    // Visibility comes from the view model state, not a local flag, so dismissing the dialog must
    // go through closeRemoveDelayDialog.
    if (babyScheduleUiState.value.openRemoveDelayDialog) {
        AlertDialog(
            onDismissRequest = { babyScheduleViewModel.closeRemoveDelayDialog() },
            confirmButton = {
                RemoveDelayConfirmButton(babyScheduleViewModel)
            },
            title = { RemoveDelayDialogTitle() },
            text = { RemoveDelayDialogText() },
        )
    }

    // On a choice, generateNewSchedule runs first, then the flag is cleared and
    // onGenerateUpdatedSchedule fires. A null userChoice shows the dialog with an empty list of
    // options.
    if (openUserChoiceDialog.value) {
        ScheduleUserChoiceDialog(
            onDismiss = {
                openUserChoiceDialog.value = false
            },
            onOptionSelected = { userChoice: String ->
                babyScheduleViewModel.generateNewSchedule(userChoice)
                openUserChoiceDialog.value = false
                onGenerateUpdatedSchedule()
            },
            userChoices = babyScheduleUiState.value.currentScheduleNeededKey.userChoice
                ?: listOf()
        )
    }

    if (openBottomSheet.value) {
        AddCustomScheduleBottomSheet(
            onSelect = { selectedOptionKey ->
                scope.launch {
                    // The coroutine suspends until showSelectedAndHide returns. invokeOnCompletion
                    // also runs if it is cancelled or throws, so the add callback below still
                    // fires in those cases.
                    showSelectedAndHide(context, selectedOptionKey, bottomSheetState)
                }.invokeOnCompletion {
                    // The open flag is dropped only once the sheet is no longer visible, so the
                    // sheet stays composed while it is still showing. The add screen opens
                    // regardless, but only for the five listed keys; any other key opens nothing.
                    if (!bottomSheetState.isVisible) {
                        openBottomSheet.value = false
                    }
                    // Open the add screen that matches the chosen schedule type
                    when (selectedOptionKey) {
                        "feed" -> onAddFeedingSchedule()
                        "sleep" -> onAddSleepSchedule()
                        "diaper" -> onAddDiaperSchedule()
                        "weight" -> onAddWeightSchedule()
                        "developmental" -> onAddDevelopmentalSchedule()
                    }
                }
            },
            onDismiss = {
                scope.launch { bottomSheetState.hide() }.invokeOnCompletion {
                    // Dismissal uses the same visibility check but triggers no add callback.
                    if (!bottomSheetState.isVisible) {
                        openBottomSheet.value = false
                    }
                }
            },
            sheetState = bottomSheetState
        )
    }
}

/**
 * Confirm button of the remove-delay dialog; removes the delay from the whole schedule.
 */
@Composable
fun RemoveDelayConfirmButton(babyScheduleViewModel: BabyScheduleViewModel) {
    // The view model is handed to DeleteDelayButton, which performs the removal; the Text is only
    // the button's label.
    DeleteDelayButton(model = babyScheduleViewModel) {
        Text(text = "Remove")
    }
}

@Composable
fun RemoveDelayDialogTitle() {
    Text(text = "Remove delay?")
}

@Composable
fun RemoveDelayDialogText() {
    Text(text = "The schedule goes back to its original times for everyone in the loop.")
}
