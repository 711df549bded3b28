/*
 * Builds the to-do calendar tab from small composables. CalendarScreenByCursor owns the shared
 * state: a calendar state spanning 12 months either side of the current month, the month the
 * header shows, and the selected date, which starts as null. It hands these, the to-do UI state
 * and the view model to CalendarContentLazyColumn, then invokes the content that call returns
 * inside the Scaffold. CalendarContentHeader and CalendarContentMonths run CalendarLoadingItem and
 * CalendarItemContent within a lazy item. The remaining composables draw what their parameters and
 * the theme give them.
 */
package com.alnevex.loop.screens.todo

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.todoComponents.TodoScreenFAB
import com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels.CalendarTodoItem
import com.alnevex.loop.uiStates.TodoUiState
import com.alnevex.loop.viewmodels.ToDoViewModel
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.daysOfWeek
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import com.kizitonwose.calendar.core.CalendarDay as CalendarDayData

/**
 * Calendar tab of the to-do screen: a month calendar that pages month by month, a dot under each
 * day that has to-dos (from getCalendarTodosNew), and the to-dos of the tapped day below it.
 */
@Composable
fun CalendarScreenByCursor(
    navController: NavHostController,
    toDoViewModel: ToDoViewModel,
    onCreateTodo: () -> Unit
) {
    val todoUiState by toDoViewModel.todoUiState.collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()

    // remember fixes the current month at first composition, so the 25-month range (12 before,
    // this one, 12 after) does not shift while the screen stays up. daysOfWeek() with no argument
    // starts at the locale's first day of week, and the calendar uses that same start.
    val currentMonth = remember { YearMonth.now() }
    val calendarState = rememberCalendarState(
        startMonth = currentMonth.minusMonths(12),
        endMonth = currentMonth.plusMonths(12),
        firstVisibleMonth = currentMonth,
        firstDayOfWeek = daysOfWeek().first()
    )
    // The header's month lives in its own MutableState, which is passed both to the collector
    // below and to the content.
    val visibleMonth = remember { mutableStateOf(currentMonth) }
    // No day is selected at first, so no task list shows until a day is tapped.
    val selectedDate = remember { mutableStateOf<LocalDate?>(null) }

    // The header follows the month the calendar is scrolled to.
    LaunchedEffect(calendarState) {
        // snapshotFlow re-reads firstVisibleMonth and emits only when the value differs from the
        // last emission, so a scroll that stays within one month emits nothing. The effect is
        // keyed on calendarState and restarts only if that object changes.
        snapshotFlow { calendarState.firstVisibleMonth }
            .collect(CalendarMonthCollector(visibleMonth))
    }

    Scaffold(
        floatingActionButton = { TodoScreenFAB(onCreateTodo = { onCreateTodo() }) }
    ) { paddingValues ->
        CalendarContentLazyColumn(
            paddingValues,
            todoUiState,
            calendarState,
            visibleMonth,
            coroutineScope,
            toDoViewModel,
            selectedDate
        )()
    }
}

/** Progress bar shown while the calendar to-dos load. */
@Composable
fun LazyItemScope.CalendarContentHeader(todoUiState: TodoUiState) {
    with(CalendarLoadingItem(todoUiState)) { Content() }
}

/** Month header, weekday row, the paged month and the selected day's to-dos. */
@Composable
fun LazyItemScope.CalendarContentMonths(
    calendarState: CalendarState,
    visibleMonth: MutableState<YearMonth>,
    coroutineScope: CoroutineScope,
    toDoViewModel: ToDoViewModel,
    selectedDate: MutableState<LocalDate?>
) {
    // CalendarItemContent receives the same shared state objects the screen created, so the
    // selected date and visible month it changes are the ones the rest of the screen reads.
    with(CalendarItemContent(calendarState, visibleMonth, coroutineScope, toDoViewModel, selectedDate)) {
        Content()
    }
}

/** Month and year with buttons to the previous and next month. */
@Composable
fun CalendarHeader(
    yearMonth: YearMonth,
    onPrevious: () -> Unit,
    onNext: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        IconButton(onClick = onPrevious) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Previous month")
        }
        // "MMMM yyyy" gives the full month name and four-digit year in the device's default
        // locale.
        Text(
            text = yearMonth.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        IconButton(onClick = onNext) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Next month")
        }
    }
}

/** Short weekday names in the calendar's column order. */
@Composable
fun DaysOfWeekHeader(daysOfWeek: List<DayOfWeek>) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Each weekday gets an equal weight, so the labels line up with the calendar's columns
        // when the list holds the seven days in the calendar's order.
        daysOfWeek.forEach { dayOfWeek ->
            Text(
                text = dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/**
 * One day cell: the selected day is filled, a day with to-dos has a dot under its number, and days
 * of the neighbouring months are faded and can't be selected.
 */
@Composable
fun CalendarDay(
    day: CalendarDayData,
    isSelected: Boolean,
    hasTasks: Boolean,
    onClick: () -> Unit
) {
    // Days of the previous or next month that fill the first and last weeks are not MonthDate, so
    // they are faded and not clickable.
    val inMonth = day.position == DayPosition.MonthDate
    // Selection is checked first, so a selected day's number uses onPrimary to read on the primary
    // fill. Other in-month days use onSurface, and out-of-month days use onSurface at 30 percent
    // alpha.
    val textColor = when {
        isSelected -> MaterialTheme.colorScheme.onPrimary
        inMonth -> MaterialTheme.colorScheme.onSurface
        else -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
    }
    // The order matters: aspectRatio makes the cell square, padding insets it 4 dp, then clip and
    // background paint a circle inside that inset, and clickable after clip keeps the ripple
    // circular too.
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .padding(4.dp)
            .clip(CircleShape)
            .background(if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent)
            .clickable(enabled = inMonth, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = day.date.dayOfMonth.toString(),
                color = textColor,
                style = MaterialTheme.typography.bodyMedium
            )
            // On a selected day the dot switches to onPrimary so it stays visible on the primary
            // fill.
            if (hasTasks) {
                Box(
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .size(5.dp)
                        .clip(CircleShape)
                        .background(if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary)
                )
            }
        }
    }
}

/** The to-dos of one day under its date, or a placeholder when it has none. */
@Composable
fun CalendarTaskList(
    modifier: Modifier,
    date: LocalDate,
    tasks: List<CalendarTodoItem>,
    getConvertedTime: (String?) -> String?,
    getConvertedDate: (String) -> String?
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // "EEEE, MMM d" gives the full weekday name, the short month name and the day number in
        // the default locale.
        Text(
            text = date.format(DateTimeFormatter.ofPattern("EEEE, MMM d", Locale.getDefault())),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        // The animation is keyed only on whether the list is empty, so it animates between the
        // list and the placeholder but not when tasks change within a non-empty list. The content
        // built by CalendarTaskListAnimatedContent is called with this scope and the isEmpty it is
        // showing, so outgoing content keeps its own state during the transition. A null due date
        // gives null without calling getConvertedDate.
        AnimatedContent(targetState = tasks.isEmpty(), label = "calendarTaskList") { isEmpty ->
            CalendarTaskListAnimatedContent(
                tasks,
                Modifier.padding(bottom = 8.dp),
                getConvertedTime,
                { dueDate -> dueDate?.let(getConvertedDate) }
            )(this, isEmpty)
        }
    }
}

/** Shown for a day without to-dos. */
@Composable
fun EmptyTasksPlaceholder() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "No to-dos on this day",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
