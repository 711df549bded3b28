/*
 * A swipe-to-confirm control: a red knob is dragged along a fixed-width black track between two
 * anchors. When the swipe settles on the far anchor, the caller's callback runs. The track and the
 * knob share one swipeable state, and the knob's position is read from that state's offset.
 * DragButtonSample passes a callback that waits two seconds in a coroutine and then sets its
 * completion flag.
 */
package com.alnevex.loop.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SwipeableSample(
    text: String,
    isComplete: Boolean,
    onSwipe: () -> Unit
) {
    val width = 200.dp
    val boxSize = 50.dp

    // Starts at anchor 0. The same state drives both swipeable modifiers and the knob offset, so a
    // drag handled by either one moves the same knob.
    val swipeableState = rememberSwipeableState(0)
    // Anchors are in pixels, so the dp width is converted first. At density 2.0, 200.dp gives
    // 400f and the 50.dp knob 100f, placing anchor 1 at 300 px.
    val widthPx = with(LocalDensity.current) { width.toPx() }
    val boxSizePx = with(LocalDensity.current) { boxSize.toPx() }
    // Anchor 0 at the start, anchor 1 at the track width less the knob size
    val anchors = mapOf(
        0f to 0,
        (widthPx - boxSizePx) to 1
    )

    val (_, setSwipeComplete) = remember { mutableStateOf(false) }

    val currentValue = swipeableState.currentValue
    // Keyed on the settled value, so the effect restarts only when the state settles on a
    // different anchor, not on every drag frame. onSwipe therefore runs each time the knob comes
    // to rest at anchor 1.
    LaunchedEffect(currentValue) {
        if (swipeableState.currentValue == 1) {
            setSwipeComplete(true)
            onSwipe()
        }
    }

    // A 0.3 fractional threshold means a release past 30% of the gap settles on the next anchor.
    // With 300 px between anchors, that is 90 px.
    Box(
        modifier = Modifier
            .width(width)
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                orientation = Orientation.Horizontal,
                thresholds = { _, _ -> FractionalThreshold(0.3f) }
            )
            .background(Color.Black)
            .clip(CircleShape)

            .animateContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                .size(boxSize)
                .background(Color.Red)
                .padding(2.dp)
                .aspectRatio(1f, true)
                .clip(CircleShape)
                .swipeable(
                    state = swipeableState,
                    anchors = anchors,
                    orientation = Orientation.Horizontal,
                    thresholds = { _, _ -> FractionalThreshold(0.3f) }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(text = text, color = Color.White)
        }
    }
}

@Composable
fun DragButtonSample() {
    // The scope is tied to this composable. If it leaves composition, the launched coroutine is
    // cancelled and the flag is never set.
    val scope = rememberCoroutineScope()
    val (isComplete, setIsComplete) = remember { mutableStateOf(false) }
    SwipeableSample(
        text = "Slide",
        isComplete,
        onSwipe = {
            scope.launch {
                // Suspends for 2000 ms inside the coroutine, which leaves the UI thread free. The
                // flag changes only after this wait.
                delay(2000)
                setIsComplete(true)
            }

        },
    )
}
