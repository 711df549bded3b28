/*
 * A slide-to-confirm control: a 50dp red knob inside a 200dp white track can be dragged between
 * two anchors, and settling on the far anchor calls onSwipe. One swipeable state drives both the
 * knob's horizontal offset and the effect that reports completion. The preview passes a callback
 * that starts a coroutine, which sets a completion flag after a delay.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@ExperimentalMaterialApi
@Composable
fun SwipeButtonLayout(text: String, isComplete: Boolean, onSwipe: () -> Unit) {
    // Starts in state 0, the left anchor at offset zero.
    val swipeableState = rememberSwipeableState(0)
    val size = 200.dp
    // For example, at density 2 the track is 400px, so the far anchor sits at 400 - 100 = 300px
    // and the knob ends flush with the right edge.
    val sizePx = with(LocalDensity.current) { size.toPx() }
    // State 1 is reached when the knob is dragged to the end of the track
    val anchors = mapOf(0f to 0, sizePx - with(LocalDensity.current) { 50.dp.toPx() } to 1)
    val (swipeComplete, setSwipeComplete) = remember { mutableStateOf(false) }
    // Keyed on the settled value, so the effect reruns only when that value changes; dragging back
    // to 0 and then to 1 again calls onSwipe again.
    LaunchedEffect(key1 = swipeableState.currentValue, block = {
        if (swipeableState.currentValue == 1) {
            setSwipeComplete(true)
            onSwipe()
        }
    })
    Box(modifier = Modifier
        .width(size)
        .background(Color.White)
        .clip(CircleShape), contentAlignment = Alignment.TopStart) {
        // With a 0.3 fractional threshold, releasing the knob past 30% of the way between anchors
        // settles it at the other anchor.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset {
                    // The offset is read in the lambda form, so the knob follows the drag without
                    // recomposing.
                    IntOffset(swipeableState.offset.value.roundToInt(), 0)
                }
                .size(50.dp)
                .background(Color.Red)
                .padding(2.dp)
                .clip(CircleShape)
                .swipeable(
                    state = swipeableState,
                    orientation = Orientation.Horizontal,
                    anchors = anchors,
                    thresholds = { _, _ -> FractionalThreshold(0.3f) }),
            contentAlignment = Alignment.Center
        ) {
            Text(text = text, color = Color.White)
        }
    }
}


@ExperimentalMaterialApi
@Preview
@Composable
fun SwipableButtonSample() {
    val (isComplete, setIsComplete) = remember {
        mutableStateOf(false)
    }
    val scope = rememberCoroutineScope()
    SwipeButtonLayout(text = "Slide", isComplete = isComplete, onSwipe = {
        scope.launch {
            // Waits two seconds after the swipe before setting the flag that is passed back as
            // isComplete.
            delay(2000)
            setIsComplete(true)
        }
    },)
}
