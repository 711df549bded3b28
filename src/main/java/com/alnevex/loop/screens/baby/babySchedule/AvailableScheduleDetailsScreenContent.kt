/*
 * Shows the baby schedule details on a full-size Material 3 surface and passes every argument,
 * unchanged and in the same order, to AvailableScheduleDetailsScreenInnerContent. It keeps no
 * state of its own. The dialog and sheet flags, list and sheet states, time and index counters,
 * calendar, scope and context all come from the caller. Because the flags and counters are passed
 * as mutable holders, any write made below reaches the caller's state.
 */
package com.alnevex.loop.screens.baby.babySchedule

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope

// Content of the pull-to-refresh box: a full-size surface holding the schedule details.
@Composable
internal fun AvailableScheduleDetailsContent(
    openUserChoiceDialog: MutableState<Boolean>,
    openBottomSheet: MutableState<Boolean>,
    bottomSheetState: SheetState,
    lazyListState: LazyListState,
    babyScheduleUiStateDelegate: State<BabyScheduleState>,
    onDelaySchedule: () -> Unit,
    babyScheduleViewModel: BabyScheduleViewModel,
    onGenerateUpdatedSchedule: () -> Unit,
    currentTimeInSeconds: MutableIntState,
    upcomingScheduleIndex: MutableIntState,
    upcomingScheduleRemainingTime: MutableState<String>,
    onEditSchedule: (String) -> Unit,
    calendar: Calendar,
    scope: CoroutineScope,
    context: Context,
    onAddFeedingSchedule: () -> Unit,
    onAddSleepSchedule: () -> Unit,
    onAddDiaperSchedule: () -> Unit,
    onAddWeightSchedule: () -> Unit,
    onAddDevelopmentalSchedule: () -> Unit
) {
    // The surface gives everything inside it the Material background and content colour.
    Surface(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The arguments are positional, so their order must match the inner composable's
        // parameters. If one list is reordered without the other, same-typed values such as the
        // two MutableIntState counters or the seven () -> Unit callbacks would swap with no
        // compile error.
        AvailableScheduleDetailsScreenInnerContent(
            openUserChoiceDialog,
            openBottomSheet,
            bottomSheetState,
            lazyListState,
            babyScheduleUiStateDelegate,
            onDelaySchedule,
            babyScheduleViewModel,
            onGenerateUpdatedSchedule,
            currentTimeInSeconds,
            upcomingScheduleIndex,
            upcomingScheduleRemainingTime,
            onEditSchedule,
            calendar,
            scope,
            context,
            onAddFeedingSchedule,
            onAddSleepSchedule,
            onAddDiaperSchedule,
            onAddWeightSchedule,
            onAddDevelopmentalSchedule
        )
    }
}
