/*
 * Suspending helper that animates a pager to the given page index.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.pager.PagerState

suspend fun animatePagerToPage(pagerState: PagerState, index: Int){
    pagerState.animateScrollToPage(index)
}
