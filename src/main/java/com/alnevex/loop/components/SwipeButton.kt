/*
 * Builds a slide-to-confirm button in Jetpack Compose: a rounded track holds a red "SOS" thumb
 * that the user drags to the right. The track's measured width sets the far anchor, and one shared
 * swipeable state drives the offsets of both the thumb and the label. When the state settles on
 * anchor 1, an effect marks the button completed and calls onSwipe. The thumb and label then fade
 * out, the track shrinks to a 64dp circle and a spinner shows until the caller sets showDone,
 * which brings in the done icon.
 */
package com.alnevex.loop.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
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
import androidx.compose.ui.graphics.Color.Companion.Red
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws a red circular badge with "SOS" centred in it; fillMaxHeight with aspectRatio makes it a
 * square as tall as the space it gets.
 */
@Composable
fun SwipeIndicator(modifier: Modifier, color: Color) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .padding(2.dp)
            .clip(CircleShape)
            .aspectRatio(1f, true)
            .background(Red), contentAlignment = Alignment.Center
    ) {
        Text(text = "SOS", color = White)
    }

}


/**
 * The caller owns completion: onSwipe starts the work, and showDone must later be set to true to
 * swap the spinner for the done icon.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeButton(
    text: String,
    showDone: Boolean,
    doneImageVector: ImageVector = Icons.Rounded.Done,
    color: Color = Color(0xFF0051E6),
    onSwipe: () -> Unit
) {
    val density = LocalDensity.current
    // Holds 0 until the first layout pass, then the track's pixel width from onSizeChanged, which
    // recomposes the button with new anchors.
    val trackWidth = remember { mutableStateOf(0) }
    // The thumb is 50dp plus 5dp padding on each side.
    val maxSize = with(density) {
        // For example, a 1000px track at density 2 gives 1000 − 120 = 880px of travel;
        // coerceAtLeast(1f) keeps the far anchor above 0 even when the track is narrower than the
        // thumb.
        if (trackWidth.value > 0) {
            (trackWidth.value - (50.dp + 5.dp * 2).toPx()).coerceAtLeast(1f)
        } else {
            // Fallback travel distance, used only before the track has been measured.
            400.dp.toPx()
        }
    }
    // Offsets are in pixels: 0 px settles to value 0 and the end of the measured track settles to
    // value 1, so the thumb stops where the track ends.
    val anchors = mapOf(0f to 0, maxSize to 1)
    // Both swipeable modifiers share this state, so a drag on either the track or the thumb moves
    // the same offset.
    val state = rememberSwipeableState(initialValue = 0)
    // Only ever set to true here, so once completed the button stays collapsed for as long as this
    // state is remembered.
    val isCompleted = remember { mutableStateOf(false) }
    // Fades the thumb and label from fully visible to invisible over 300ms once the swipe
    // completes.
    val alpha by animateFloatAsState(
        targetValue = if (isCompleted.value) {
            0f
        } else {
            1f
        }, animationSpec = tween(durationMillis = 300, easing = LinearEasing)
    )

    // Anchor 1 means the thumb reached the end of the track
    LaunchedEffect(key1 = state.currentValue) {
        // The effect restarts only when currentValue changes, so onSwipe runs once for each
        // arrival at anchor 1, and the initial value 0 triggers nothing.
        if (state.currentValue == 1) {
            isCompleted.value = true
            onSwipe()
        }
    }
    // onSizeChanged comes after the outer padding, so trackWidth excludes the 48dp side margins.
    // With a 0.3 fractional threshold, a release past 30% of the travel (264px of 880px) settles
    // on anchor 1. After completion, animateContentSize animates the width from full to 64dp.
    Box(
        modifier = Modifier
            .padding(horizontal = 48.dp, vertical = 16.dp)
            .onSizeChanged { trackWidth.value = it.width }
            .clip(CircleShape)
            .background(color)
            .swipeable(
                state = state,
                anchors = anchors,
                thresholds = { _, _ -> FractionalThreshold(0.3f) },
                orientation = Orientation.Horizontal
            )
            .animateContentSize()
            .then(
                if (isCompleted.value) Modifier.width(64.dp) else Modifier.fillMaxWidth()
            )
            .requiredHeight(64.dp), contentAlignment = Alignment.TopStart
    ) {
        // The red background is drawn before the 5dp padding and 50dp size, so the visible thumb
        // is 60dp wide, which matches the subtraction in maxSize.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset { IntOffset(state.offset.value.roundToInt(), 0) }
                .background(Red, CircleShape)
                .padding(5.dp)
                .size(50.dp)
                .alpha(alpha)
                .aspectRatio(1f, true)
                .clip(CircleShape)
                .swipeable(
                    state = state,
                    anchors = anchors,
                    thresholds = { _, _ -> FractionalThreshold(0.3f) },
                    orientation = Orientation.Horizontal
                ), contentAlignment = Alignment.Center
        ) {
            Text(
                text = "SOS",
                color = White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W800
            )
        }

        // Shares the thumb's offset, so the label slides right along with the drag; the 60dp side
        // padding keeps it clear of the thumb at rest.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha)
                .padding(horizontal = 60.dp)
                .padding(top = 5.dp.times(4))
                .offset { IntOffset(state.offset.value.roundToInt(), 0) },

            color = White,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // Shows the spinner in the gap between completion and the caller setting showDone.
        AnimatedVisibility(visible = isCompleted.value && !showDone) {
            CircularProgressIndicator(
                Modifier
                    .size(44.dp), color = Color.White
            )
        }

        // Fades the done icon in over the centre of the collapsed track once showDone becomes
        // true.
        AnimatedVisibility(
            visible = showDone,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Icon(
                imageVector = doneImageVector,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(44.dp), tint = White
            )
        }
    }
}

/**
 * Preview that fakes two seconds of work after the swipe, then sets showDone to bring in the done
 * icon.
 */
@Preview
@Composable
fun SwipeButtonSample() {
    val scope = rememberCoroutineScope()
    val isComplete = remember { mutableStateOf(false) }
    SwipeButton(
        text = "Slide to send alert",
        onSwipe = {
            scope.launch {
                delay(2000)
                isComplete.value = true
            }
        },
        showDone = isComplete.value
    )
}
