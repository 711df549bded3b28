/*
 * Renders one lazy-list item that holds a month calendar, a month-navigation header with weekday
 * labels, and the selected date's task list. Both the day cells and the task list turn dates into
 * keys with the view model's formatDateForCalendar before looking up tasks. The shared
 * selected-date and visible-month states drive what is shown.
 */
package com.alnevex.loop.screens.todo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import com.alnevex.loop.viewmodels.ToDoViewModel
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The two MutableState holders are passed in rather than created here, so their values live
 * outside this item and recomposition follows their changes.
 */
class CalendarItemContent(
    private val calendarState: CalendarState,
    private val visibleMonthState: MutableState<YearMonth>,
    private val coroutineScope: CoroutineScope,
    private val toDoViewModel: ToDoViewModel,
    private val selectedDateState: MutableState<LocalDate?>
) {

    @Composable
    fun LazyItemScope.Content() {
        Column(modifier = Modifier.fillMaxWidth()) {
            StickyHeader(
                visibleMonthState = visibleMonthState,
                coroutineScope = coroutineScope,
                calendarState = calendarState
            )

            // Each day cell builds the same date key that getTasksForDate uses, so the task marker
            // and the list agree. Tapping a day only sets it as the selection, and tapping it
            // again keeps it selected.
            HorizontalCalendar(
                state = calendarState,
                dayContent = { day ->
                    val selectedDate = selectedDateState.value
                    val isSelected = selectedDate == day.date
                    val key = toDoViewModel.formatDateForCalendar(day.date)

                    val hasTasks = toDoViewModel.hasTasksOnDate(key)

                    CalendarDay(
                        day = day,
                        isSelected = isSelected,
                        hasTasks = hasTasks,
                        onClick = { selectedDateState.value = day.date }
                    )
                }
            )

            // While no date is selected (null), nothing is drawn below the calendar.
            selectedDateState.value?.let { date ->
                val dateKey = toDoViewModel.formatDateForCalendar(date)
                val tasks = toDoViewModel.getTasksForDate(dateKey)
                CalendarTaskList(
                    modifier = Modifier
                        .animateItem()
                        .fillMaxWidth(),
                    date = date,
                    tasks = tasks,
                    getConvertedTime = { time -> toDoViewModel.convertTime(time) },
                    getConvertedDate = { d -> toDoViewModel.convertDateToReadableFormat(d) }
                )
            }
        }
    }

    /**
     * The header shows visibleMonthState rather than reading the month from calendarState, and its
     * arrows scroll one month from that value.
     */
    @Composable
    private fun StickyHeader(
        visibleMonthState: MutableState<YearMonth>,
        coroutineScope: CoroutineScope,
        calendarState: CalendarState
    ) {
        val visibleMonth = visibleMonthState.value
        CalendarHeader(
            yearMonth = visibleMonth,
            onPrevious = {
                coroutineScope.launch {
                    // Reads the state when the coroutine runs, not the visibleMonth captured at
                    // composition; for example, a visible March scrolls to February.
                    val prevYM = visibleMonthState.value.previousMonth
                    calendarState.animateScrollToMonth(prevYM)
                }
            },
            onNext = {
                coroutineScope.launch {
                    val nextYM = visibleMonthState.value.nextMonth
                    calendarState.animateScrollToMonth(nextYM)
                }
            }
        )
        // Weekday labels sit under the month header, above the day grid.
        DaysOfWeekHeader(daysOfWeek())
    }
}
