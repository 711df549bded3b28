/*
 * Smoothly scrolls a ScrollState to the offset held in a float state.
 */
package com.alnevex.loop.screens.signup

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import kotlin.math.roundToInt

internal suspend fun animateScrollToPosition(
    scrollState: ScrollState,
    scrollToPosition: MutableFloatState
) {
    // animateScrollTo needs whole pixels, so 120.6f rounds to 121.
    scrollState.animateScrollTo(scrollToPosition.floatValue.roundToInt())
}
