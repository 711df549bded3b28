/*
 * Compares messages by reversed timestamp: for 5 and 9, compareValues(9, 5) is positive, so 9
 * sorts first.
 */
package com.alnevex.loop.screens.alnevexAi

// Orders messages newest first.
internal class TimestampDescendingComparator: Comparator<AlnevexAiMessageModel>{
    override fun compare(first: AlnevexAiMessageModel, second: AlnevexAiMessageModel): Int {
        return compareValues(second.timestamp, first.timestamp)
    }
}
