/*
 * Suspends while the pager animates to the page at the given index.
 */
package com.alnevex.loop.screens.nanny

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@ExperimentalFoundationApi
internal suspend fun scrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
