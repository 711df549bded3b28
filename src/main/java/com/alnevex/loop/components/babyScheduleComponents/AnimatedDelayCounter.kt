/*
 * Shows a Float count as a row of characters, each in its own AnimatedContent, so a character that
 * changes slides up and out while its replacement slides in from below. The previous count is kept
 * in remembered state and updated after each composition.
 */
package com.alnevex.loop.components.babyScheduleComponents

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

@Composable
fun AnimatedDelayCounter(
    count: Float,
    modifier: Modifier,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    weight: FontWeight = FontWeight.Bold,
) {
    // Holds the previous composition's count. SideEffect runs only after composition succeeds, so
    // reads below still see the old value.
    val oldCount = remember { mutableFloatStateOf(count) }
    SideEffect {
        oldCount.floatValue = count
    }
    Row(modifier = modifier) {
        val countText = count.toString()
        val oldCountText = oldCount.floatValue.toString()
        // There is one slot per character of the new text. For example, going from 9.5 to 10.0
        // gives four slots for "10.0"; slot 3 has no old character, so getOrNull yields null
        // instead of throwing.
        repeat(countText.length) {
            val oldChar = oldCountText.getOrNull(it)
            val newChar = countText[it]
            val char = if (oldChar == newChar) {
                oldCountText[it]
            } else {
                countText[it]
            }
            // Keyed per slot, so only a slot whose character differs animates.
            AnimatedContent(
                targetState = char,
                transitionSpec = {
                    // Slide new content in from the bottom, slide old content out to the top
                    slideInVertically { height -> height } togetherWith
                            slideOutVertically { height -> -height }
                },
                label = "animated counter text",
            ) { targetCount ->
                Text(text = targetCount.toString(), fontWeight = weight, style = style)
            }
        }
    }
}
