package com.alnevex.loop.screens.todo

import androidx.compose.foundation.lazy.LazyListState
import kotlin.jvm.internal.Ref

/**
 * Animates the to-do list to the item at [index].
 */
internal suspend fun scrollToIndex(lazyColumnState: LazyListState, index: Ref.IntRef) {
    // The ref is read when this runs, not when it was captured.
    lazyColumnState.animateScrollToItem(index.element)
}
