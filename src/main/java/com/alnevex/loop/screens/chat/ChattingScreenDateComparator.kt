/*
 * Orders (date string, value) pairs newest first; a string for which parseDate returns null counts
 * as time zero and sorts last.
 */
package com.alnevex.loop.screens.chat

import java.util.Date
import kotlin.Pair

class ChattingScreenDateComparator<T> : Comparator<Pair<String, T>> {
    override fun compare(o1: Pair<String, T>, o2: Pair<String, T>): Int {
        val date1 = (parseDate(o2.first) ?: Date(0)).time
        val date2 = (parseDate(o1.first) ?: Date(0)).time
        return date1.compareTo(date2)
    }
}
