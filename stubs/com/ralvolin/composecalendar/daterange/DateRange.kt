// Stand-in for part of the compose calendar library (com.ralvolin.composecalendar), which no package
// registry here serves: a range of dates from start to endInclusive, visited step by step.
package com.ralvolin.composecalendar.daterange

import java.time.LocalDate
import java.time.Period

class DateRange(
    val start: LocalDate,
    val endInclusive: LocalDate,
    val step: Period,
) : Iterable<LocalDate> {
    override fun iterator(): Iterator<LocalDate> =
        generateSequence(start) { it.plus(step) }.takeWhile { !it.isAfter(endInclusive) }.iterator()
}
