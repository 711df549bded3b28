/*
 * Tracks the selected calendar date and how many entries of calendarTaskList fall on it, held as
 * Compose state so readers recompose on change. The date starts as today in the locale's long date
 * format and is compared to each task's date by exact string equality, so both must use the same
 * format. onDateChange resets and recounts, while getEventOnDay counts any date without changing
 * state.
 */
package com.alnevex.loop.ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.alnevex.loop.data.calendarTaskList
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class LoopViewModel : ViewModel () {

     var selectedDate by mutableStateOf("")
        private set
    var numOfEventsOnSelectedDate by mutableStateOf(0)
    var eventText by mutableStateOf("")
    var taskAsList by mutableStateOf("")
    var tasks by mutableStateOf(mutableListOf<String>())
    var tasksIndexed by mutableStateOf(mutableListOf<String>())

    init {
        this.defaultDate()
        calendarTaskList.forEach {
            if (selectedDate == it.date) {
                 numOfEventsOnSelectedDate++
            }
              // This is reassigned on every pass, so the final value follows the full count:
              // "Events" only above 1, and "Event" for 0 or 1.
              eventText = if (numOfEventsOnSelectedDate > 1) "Events" else "Event"
        }
    }

    fun onDateChange(newSelectedDate: String){
        // The count must be reset first, or it would keep growing across selections.
        numOfEventsOnSelectedDate = 0
        selectedDate = newSelectedDate
        calendarTaskList.forEach {
            if (selectedDate == it.date) {
                numOfEventsOnSelectedDate++
            }
            eventText = if (numOfEventsOnSelectedDate > 1) "Events" else "Event"
        }
    }

    fun getEventOnDay(date: String): Int {
        var dayEvent = 0
        calendarTaskList.forEach {
            if (date == it.date) {
                dayEvent++
            }
        }
        return dayEvent
    }

    private fun defaultDate(){
        val date = LocalDate.now()
        selectedDate = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))
    }


}
