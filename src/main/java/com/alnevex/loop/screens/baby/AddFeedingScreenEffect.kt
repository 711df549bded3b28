package com.alnevex.loop.screens.baby

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Run from the feeding screen's effect whenever the page or the scrolling state changes: once the
 * pager has settled it sets the feeding type, top bar title and button label for that page.
 */
internal class AddFeedingScreenEffect(
    private val pagerState: PagerState,
    private val selectedIndex: MutableIntState,
    private val topBarText: MutableState<String>,
    private val submitButtonText: MutableState<String>
) {
    suspend operator fun invoke() {
        updateAddFeedingTitles(pagerState, selectedIndex, topBarText, submitButtonText)
    }
}
