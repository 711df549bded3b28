/*
 * Renders one lazy-list schedule row: items[index] goes into a swipe-to-delete container with a
 * delete handler bound to that item, and its content builds a timeline item from the view model,
 * the shared UI state and the caller's clock and countdown states.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.alnevex.loop.components.SwipeToDeleteContainer
import com.alnevex.loop.components.babyScheduleComponents.BabyScheduleTimelineItem
import com.alnevex.loop.firestore.ScheduleModel
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

import java.util.Calendar


@Composable
fun LazyItemScope.ScheduleItemContent(
    items: List<ScheduleModel>,
    babyScheduleViewModel: BabyScheduleViewModel,
    currentTimeInSeconds: MutableIntState,
    index: Int,
    upcomingScheduleIndex: MutableIntState,
    upcomingScheduleRemainingTime: MutableState<String>,
    onEditSchedule: (String) -> Unit,
    babyScheduleUiState: State<BabyScheduleState>,
    calendar: Calendar
) {
    val item = items[index]
    SwipeToDeleteContainer(
        item = item,
        onDelete = DeleteScheduleItemHandler(babyScheduleViewModel, item)
    ) {
        val dataType = item.dataType
        val scheduleDelaySeconds = babyScheduleUiState.value.scheduleDelaySeconds
        val intValue = currentTimeInSeconds.intValue
        // isLast is measured against the UI state's schedulesData, not items; with 4 entries only
        // index 3 gets the extra icon.
        val isLast = index == (babyScheduleUiState.value.schedulesData.size - 1)
        // A null loggedAt counts as not logged today, without asking the view model.
        val isLoggedToday = item.loggedAt?.let { loggedAt ->
            babyScheduleViewModel.checkIfLoggedToday(loggedAt.toLong())
        } ?: false

        // -1 means there is no upcoming schedule; if the index is 2, only row 2 gets the countdown
        // text and every other row gets null.
        val remainingTime =
            if (upcomingScheduleIndex.intValue != -1 && index == upcomingScheduleIndex.intValue)
                upcomingScheduleRemainingTime.value
            else null

        // Only the edit handler is remembered, keyed on onEditSchedule; the other handler
        // arguments are rebuilt on each recomposition.
        BabyScheduleTimelineItem(
            cardType = dataType,
            data = item,
            currentTime = intValue,
            // the saved delay, copied to scheduleDelaySeconds when the schedule loads, is added once
            delayLocal = scheduleDelaySeconds,
            getSleepDuration = SleepDurationCalculator,
            showExtraIcon = isLast,
            isLoggedToday = isLoggedToday,
            onMarkAsLogged = MarkScheduleLoggedHandler(babyScheduleViewModel, calendar),
            onEdit = remember(onEditSchedule) { EditScheduleHandler(onEditSchedule) },
            comingUpTime = remainingTime
        )
    }
}
