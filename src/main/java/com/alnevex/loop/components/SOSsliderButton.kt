/*
 * A swipe-to-send SOS control. SendAlertSlider draws a rounded track whose red "SOS" knob is
 * dragged horizontally between two anchors, and reaching the far anchor fades the knob and label,
 * shrinks the track to a circle with a spinner and calls onSlide. SosSlider wraps it and owns the
 * completion flag: after the slide it waits two seconds, sets the flag so the spinner gives way to
 * a check icon, then calls its own onSlide. The track and the knob share one swipeable state, so
 * dragging either moves the same offset.
 */
package com.alnevex.loop.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SendAlertSlider(
    isComplete: Boolean,
    onSlide: () -> Unit,
) {
    // A fixed 410 dp, converted to pixels, is the far anchor whatever the real width of the track.
    val screenWidth = LocalDensity.current.run { 410.dp.toPx() }

    // Pixel offsets map to states: 0 px is state 0 (resting) and the far end is state 1 (sent).
    val anchors = mapOf(0f to 0, screenWidth to 1)
    val swipeableState = rememberSwipeableState(0)
    // Set to true once the swipe settles in state 1; nothing here sets it back to false.
    val (showSlider, setDoneSlideAnimation) = remember { mutableStateOf(false) }

    // When showSlider turns true, alpha goes from 1 to 0 over 300 ms, hiding the knob and the
    // label.
    val alpha by animateFloatAsState(
        if (showSlider) 0f else 1f,
        animationSpec = tween(300, easing = LinearEasing),
        label = ""
    )

    // Keyed on the settled state, so the effect reruns each time the swipe settles in a new state,
    // and onSlide fires once for each arrival at state 1.
    LaunchedEffect(key1 = swipeableState.currentValue) {
        if (swipeableState.currentValue == 1) {
            setDoneSlideAnimation(true)
            onSlide()
        }
    }

    // A release past 30% of the anchor distance (about 123 dp of 410) snaps to the end. After
    // completion, animateContentSize animates the switch from full width to a 66 dp circle.
    Box(
        modifier = Modifier
            .padding(horizontal = 48.dp, vertical = 16.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.5f))
            .swipeable(
                state = swipeableState,
                anchors = anchors,
                thresholds = { _, _ -> FractionalThreshold(0.3f) },
                orientation = Orientation.Horizontal
            )
            .animateContentSize()
            .then(if (showSlider) Modifier.width(66.dp) else Modifier.fillMaxWidth())
            .requiredHeight(66.dp),
        contentAlignment = Alignment.TopStart
    ) {

        // The knob is moved by the swipe offset, rounded to whole pixels, and carries the same
        // swipeable so it can be dragged directly.
        Box(
            modifier = Modifier
                .padding(4.dp)
                .align(Alignment.CenterStart)
                .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                .background(Color.Red, CircleShape)
                .padding(5.dp)
                .size(48.dp)
                .alpha(alpha)
                .aspectRatio(1f, true)
                .clip(CircleShape)
                .swipeable(
                    state = swipeableState,
                    anchors = anchors,
                    thresholds = { _, _ -> FractionalThreshold(0.3f) },
                    orientation = Orientation.Horizontal
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "SOS",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W800
            )
        }
        // The label shifts by the same offset, so it slides along with the knob.
        Text(
            text = "slide to send alert",
            textAlign = TextAlign.Center,
            color = Color.White,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha)
                .align(Alignment.Center)
                .padding(start = 20.dp)
                .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
        )
        // The spinner shows only between the end of the slide and isComplete turning true.
        AnimatedVisibility(visible = showSlider && !isComplete) {
            CircularProgressIndicator(
                modifier = Modifier.size(25.dp), color = Color.White
            )
        }


        // The check icon fades in once the caller reports completion.
        AnimatedVisibility(
            visible = isComplete, modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Icon(
                Icons.Rounded.Done,
                null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(44.dp),
                tint = Color.White,
            )
        }
    }
}

@Composable
fun SosSlider(onSlide: () -> Unit) {

    val scope = rememberCoroutineScope()

    val (isComplete, setIsComplete) = remember { mutableStateOf(false) }
    SendAlertSlider(
        isComplete
    ) {
        // Launched in the composition's scope, so if SosSlider leaves composition before the 2000
        // ms delay ends, the flag is not set and onSlide is not called.
        scope.launch {
            delay(2000L)
            setIsComplete(true)
            onSlide()
        }
    }
}
