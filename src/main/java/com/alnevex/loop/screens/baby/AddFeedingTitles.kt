/*
 * Keeps the selected feeding type, the top bar title and the submit label in step with the pager,
 * writing all three from one settled page index.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

suspend fun updateAddFeedingTitles(
    pagerState: PagerState,
    selectedIndex: MutableIntState,
    topBarText: MutableState<String>,
    submitButtonText: MutableState<String>
) {
    // Only update once the pager has settled on a page
    if (!pagerState.isScrollInProgress) {
        // While a scroll is in progress nothing changes, so the old title stays until the pager
        // settles. Any index outside 0 to 2 falls back to the nursing text; for example, page 1
        // sets both strings to "Add Bottle Entry".
        selectedIndex.intValue = pagerState.currentPage
        topBarText.value = when (selectedIndex.intValue) {
            0 -> "Add Nursing Entry"
            1 -> "Add Bottle Entry"
            2 -> "Add Solid Entry"
            else -> "Add Nursing Entry"
        }
        submitButtonText.value = when (selectedIndex.intValue) {
            0 -> "Add Nursing Entry"
            1 -> "Add Bottle Entry"
            2 -> "Add Solid Entry"
            else -> "Add Nursing Entry"
        }
    }
}
