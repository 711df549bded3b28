/*
 * The send button launches this to animate to index zero.
 */
package com.alnevex.loop.screens.alnevexAi

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollListToTopAfterSend(scrollState: LazyListState) {
    scrollState.animateScrollToItem(0)
}
