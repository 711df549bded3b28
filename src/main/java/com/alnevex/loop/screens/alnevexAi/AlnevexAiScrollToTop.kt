/*
 * Animates a lazy list to index zero, suspending until it finishes.
 */
package com.alnevex.loop.screens.alnevexAi

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollListToTop(scrollState: LazyListState){
    scrollState.animateScrollToItem(0)
}
