/*
 * Collects a flow of calendar months and writes each one's yearMonth into the shared visible-month
 * state, so the last emitted month wins.
 */
package com.alnevex.loop.screens.todo

import androidx.compose.runtime.MutableState
import com.kizitonwose.calendar.core.CalendarMonth
import java.time.YearMonth
import kotlinx.coroutines.flow.FlowCollector

class CalendarMonthCollector(private val visibleMonthState: MutableState<YearMonth>) : FlowCollector<CalendarMonth> {
    override suspend fun emit(value: CalendarMonth) {
        visibleMonthState.value = value.yearMonth
    }
}
