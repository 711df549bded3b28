/*
 * Lays out a full-size lazy column, padded by the given insets, with two fixed rows: a header
 * built from the to-do UI state, then the month calendar. The calendar row gets the calendar
 * state, the shared visible-month and selected-date holders, the coroutine scope and the view
 * model. The class implements a composable function type, so an instance can be invoked like a
 * composable lambda.
 */
package com.alnevex.loop.screens.todo

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.kizitonwose.calendar.compose.CalendarState
import com.alnevex.loop.uiStates.TodoUiState
import com.alnevex.loop.viewmodels.ToDoViewModel

import java.time.LocalDate
import java.time.YearMonth

import kotlinx.coroutines.CoroutineScope

/**
 * The two MutableState holders are passed through as references, so the caller sees any writes
 * made to them inside the months row.
 */
class CalendarContentLazyColumn(
    private val paddingValues: PaddingValues,
    private val todoUiState: TodoUiState,
    private val calendarState: CalendarState,
    private val visibleMonth: MutableState<YearMonth>,
    private val coroutineScope: CoroutineScope,
    private val toDoViewModel: ToDoViewModel,
    private val selectedDate: MutableState<LocalDate?>,
): @Composable () -> Unit{
    @Composable
    override fun invoke() {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // The header is the first item, so it scrolls together with the calendar below it.
            item {
                CalendarContentHeader(
                    todoUiState
                )
            }
            item {
                CalendarContentMonths(
                    calendarState,
                    visibleMonth,
                    coroutineScope,
                    toDoViewModel,
                    selectedDate
                )
            }
        }
    }
}
