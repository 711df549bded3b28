/*
 * Provides a fixed, in-code set of seven calendar entries. The JvmName annotation names the
 * generated Java class CalendarTodoListKt, so Java code reads the list through
 * CalendarTodoListKt.getCalendarTaskList() rather than through a class name derived from the file
 * name. Dates and times are plain display strings such as "November 3, 2022" and "09.00 am", not
 * parsed values, so any comparison or grouping by day has to parse them first.
 */
@file:JvmName("CalendarTodoListKt")

package com.alnevex.loop.data

import com.alnevex.loop.R

/**
 * The var lets callers replace the whole list, but the list itself is read-only. Entries are not
 * in date order: November 10 comes before November 8, and two entries share November 10, so sort
 * before showing a timeline. Only the second entry has notes, and it is also the only one whose
 * tasks are null. Each userImages value is an R.drawable avatar ID, so every referenced drawable
 * must exist in resources.
 */
var calendarTaskList: List<CalendarTodoList> = listOf(
    CalendarTodoList(
        taskTitle = "Todo title one",
        time = "09.00 am",
        date = "November 3, 2022",
        location = "Location data one",
        repeat = "Weekly",
        tasks = listOf(
            "task one",
            "task two",
            "task three",
            "task four",
        ),
        notes = null,
        userImages = listOf(
            R.drawable.avatar_1,
            R.drawable.avatar_2
        )
    ),
    CalendarTodoList(
        taskTitle = "Todo title two",
        time = "10.00 am",
        date = "November 10, 2022",
        location = "Location data two",
        repeat = "Daily",
        tasks = null,
        notes = "Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown printer took a galley of type and scrambled it to make a type specimen book.",
        userImages = listOf(
            R.drawable.avatar_1,
        )
    ),
    CalendarTodoList(
        taskTitle = "Todo title ex",
        time = "10.00 am",
        date = "November 10, 2022",
        location = "Location data two",
        repeat = "Daily",
        tasks = listOf(
            "task one",
            "task two",
            "task three",
            "task four",
            "task five"
        ),
        notes = null,
        userImages = listOf(
            R.drawable.avatar_1,
            R.drawable.avatar_3
        )
    ),
    CalendarTodoList(
        taskTitle = "Todo title ex",
        time = "10.00 am",
        date = "November 8, 2022",
        location = "Location data two",
        repeat = "Daily",
        tasks = listOf(
            "task one",
            "task two",
            "task three",
            "task four",
            "task five"
        ),
        notes = null,
        userImages = listOf(
            R.drawable.avatar_1,
            R.drawable.avatar_3
        )
    ),
    CalendarTodoList(
        taskTitle = "Todo title ex",
        time = "01.00 am",
        date = "November 12, 2022",
        location = "Location data two",
        repeat = "Daily",
        tasks = listOf(
            "task one",
            "task two",
            "task three",
            "task four",
            "task five"
        ),
        notes = null,
        userImages = listOf(
            R.drawable.avatar_1,
            R.drawable.avatar_3
        )
    ),
    CalendarTodoList(
        taskTitle = "Todo title ex",
        time = "10.00 am",
        date = "November 13, 2022",
        location = "Location data two",
        repeat = "Daily",
        tasks = listOf(
            "task one",
            "task two",
            "task three",
            "task four",
            "task five"
        ),
        notes = null,
        userImages = listOf(
            R.drawable.avatar_1,
            R.drawable.avatar_3
        )
    ),
    CalendarTodoList(
        taskTitle = "Todo title ex",
        time = "10.00 am",
        date = "January 13, 2023",
        location = "Location data two",
        repeat = "Daily",
        tasks = listOf(
            "task one",
            "task two",
            "task three",
            "task four",
            "task five"
        ),
        notes = null,
        userImages = listOf(
            R.drawable.avatar_1,
            R.drawable.avatar_3
        )
    ),


    )
