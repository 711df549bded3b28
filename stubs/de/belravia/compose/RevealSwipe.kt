// Stand-in for the RevealSwipe composable library (de.belravia.compose), which no package registry here
// serves. The content slides sideways by drag to uncover a background card behind it; only the end side
// (dragging from end to start) is offered. Released past half-way it settles open, otherwise closed.
// Tapping the uncovered background calls onBackgroundEndClick.
package de.belravia.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

enum class RevealDirection {
    EndToStart,
}

/**
 * [shape] clips the background card, [cardShape] the content; the content slides at most 75 dp.
 */
@Composable
fun RevealSwipe(
    directions: Set<RevealDirection>,
    hiddenContentEnd: @Composable () -> Unit,
    onBackgroundEndClick: () -> Unit,
    backgroundCardEndColor: Color,
    shape: Shape = RectangleShape,
    cardShape: Shape = RectangleShape,
    content: @Composable () -> Unit,
) {
    val maxReveal = with(LocalDensity.current) { 75.dp.toPx() }
    // Dragging towards the start is negative in left-to-right layouts and positive in right-to-left.
    val towardStart = if (LocalLayoutDirection.current == LayoutDirection.Ltr) -1f else 1f
    val offset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val state = rememberDraggableState { delta ->
        scope.launch { offset.snapTo((offset.value + delta * towardStart).coerceIn(0f, maxReveal)) }
    }
    Box {
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(shape)
                .background(backgroundCardEndColor)
                .clickable(onClick = onBackgroundEndClick),
            contentAlignment = Alignment.CenterEnd,
        ) {
            hiddenContentEnd()
        }
        Box(
            modifier = Modifier
                .offset { IntOffset((offset.value * towardStart).roundToInt(), 0) }
                .draggable(
                    state = state,
                    orientation = Orientation.Horizontal,
                    enabled = RevealDirection.EndToStart in directions,
                    onDragStopped = {
                        offset.animateTo(if (offset.value > maxReveal / 2) maxReveal else 0f)
                    },
                )
                .clip(cardShape),
        ) {
            content()
        }
    }
}
