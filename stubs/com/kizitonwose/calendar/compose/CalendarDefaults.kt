// Stand-in for one class of com.kizitonwose.calendar:compose 2.5.0 (the only version served). Its own
// CalendarDefaults pages the calendar through Compose 1.6's SnapPositionInLayout, which Compose foundation
// 1.7.6 no longer has, so every calendar threw NoClassDefFoundError. This class takes its place on the class
// path and pages the calendar through Compose 1.7's snapping API; the library's other classes are its own.
package com.kizitonwose.calendar.compose

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object CalendarDefaults {
    /** Paged: a fling settles with a month's start at the calendar's start; else the list's own fling. */
    @Composable
    fun flingBehavior(isPaged: Boolean, state: LazyListState): FlingBehavior =
        if (isPaged) {
            rememberSnapFlingBehavior(remember(state) { SnapLayoutInfoProvider(state, SnapPosition.Start) })
        } else {
            ScrollableDefaults.flingBehavior()
        }
}
