/*
 * Renders a row of Tab items from a label list, giving the selected one a primary-colored rounded
 * background. The index is written before the scroll launches, so the highlight moves at once
 * while the pager animates afterward.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The feeding screen's tabs: selecting one sets selectedIndex and scrolls the pager to its page.
 */
@Composable
internal fun AddFeedingTabsContent(
    tabs: List<String>,
    selectedIndex: MutableIntState,
    scope: CoroutineScope,
    pagerState: PagerState
) {
    // List position doubles as the pager page index.
    tabs.forEachIndexed { index, tab ->
        val selected = index == selectedIndex.intValue
        val backgroundColor =
            if (selected) MaterialTheme.colorScheme.primary else Color.Transparent

        Tab(
            selected = selected,
            onClick = {
                selectedIndex.intValue = index
                scope.launch  {
                    animatePagerToPage(pagerState, index)
                }
            },
            modifier =
                Modifier
                .padding(3.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(backgroundColor),
            text = {
                TabTextContent(tab, selected).invoke()
            }
        )
    }
}
