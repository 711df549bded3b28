/*
 * Lets the user edit a feeding schedule entry as one of three forms (nursing, bottle or solid),
 * shown as a tab row above a horizontal pager. The selected tab and the pager page are kept in
 * step both ways. Tapping a tab sets the index, reports the lowercase type to the parent and
 * animates the pager. A swipe that settles on a new page sets the index and reports the type. All
 * form values and their change callbacks belong to the caller; this composable keeps only the
 * selected index.
 */
package com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnevex.loop.components.CustomTabRow
import com.alnevex.loop.components.babyScheduleComponents.AddCustomFeedingBottle
import com.alnevex.loop.components.babyScheduleComponents.AddCustomFeedingNursing
import com.alnevex.loop.components.babyScheduleComponents.AddCustomFeedingSolid
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

@Composable
fun EditFeedingScheduleSubScreen(
    feedingType: String,
    onFeedingTypeChange: (String) -> Unit,
    feedingAmount: String,
    onFeedingAmountChange: (String) -> Unit = {},
    feedingStartTime: String,
    onFeedingTimeClick: () -> Unit = {},
    feedingDuration: String,
    foodType: String?,
    onFoodTypeChange: (String) -> Unit,
    onDurationChange: (String) -> Unit,
    editScheduleNotes : String? = null,
    onNotesChange: (String) -> Unit = {},
) {
    // Tab order fixes the index mapping used by every when block below: 0 nursing, 1 bottle, 2
    // solid.
    val tabs = listOf("Nursing", "Bottle", "Solid")
    // Starts at 0, so a feedingType that matches no branch leaves Nursing selected.
    val selectedIndex = remember { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()

    val pagerState = rememberPagerState(
        pageCount = {tabs.size}
    )
    // Select the tab and page matching the stored feeding type once
    LaunchedEffect(Unit) {
        // Matching is case-sensitive against lowercase strings, so "Bottle" matches nothing and
        // the index stays 0. This runs only on first composition, so later changes to feedingType
        // do not move the tab.
        when(feedingType){
            "nursing" -> selectedIndex.intValue = 0
            "bottle" -> selectedIndex.intValue = 1
            "solid" -> selectedIndex.intValue = 2
        }
        coroutineScope.launch {
            pagerState.scrollToPage(selectedIndex.intValue)
        }
    }
    // Lets the long-running collector below call the caller's latest lambda rather than the one
    // captured when it started.
    val currentOnFeedingTypeChange = rememberUpdatedState(onFeedingTypeChange)
    // Keep the tab and the parent feeding type in step when the user swipes the pager.
    LaunchedEffect(pagerState) {
        // settledPage changes only when a scroll finishes, not during a drag. drop(1) skips the
        // value emitted when collection starts, so the parent is not told "nursing" before the
        // stored type is applied.
        snapshotFlow { pagerState.settledPage }.drop(1).collect { page ->
            if (page != selectedIndex.intValue) {
                selectedIndex.intValue = page
                currentOnFeedingTypeChange.value(
                    when (page) {
                        0 -> "nursing"
                        1 -> "bottle"
                        2 -> "solid"
                        else -> "nursing"
                    }
                )
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A tab click reports the type immediately and then animates. When the animation settles,
        // the collector finds the page equal to the index and stays silent.
        CustomTabRow(
            selectedIndex = selectedIndex.intValue,
            tabList = tabs,
            onTabClick = { index ->
                selectedIndex.intValue = index
                onFeedingTypeChange(
                    when (index) {
                        0 -> "nursing"
                        1 -> "bottle"
                        2 -> "solid"
                        else -> "nursing"
                    }
                )
                coroutineScope.launch{
                    pagerState.animateScrollToPage(index)
                }
            }
        )
        // Every page receives the same start time and notes from the caller, so switching type
        // keeps those values.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth()
        ) { page ->
            when(page){
                // Null notes are shown as an empty field.
                0 -> AddCustomFeedingNursing(
                    feedingAmount = feedingAmount,
                    onFeedingAmountChange = onFeedingAmountChange,
                    onFeedingStartTimeCLick = onFeedingTimeClick,
                    feedingStartTime = feedingStartTime,
                    duration = feedingDuration,
                    onDurationChange = onDurationChange,
                    notes = editScheduleNotes?:"",
                    onNotesChange = onNotesChange
                )
                1 ->  AddCustomFeedingBottle(
                    feedingAmount = feedingAmount,
                    onFeedingAmountChange = onFeedingAmountChange,
                    onFeedingStartTimeCLick = onFeedingTimeClick,
                    feedingStartTime = feedingStartTime,
                    duration = feedingDuration,
                    onDurationChange = onDurationChange,
                    onMilkTypeChange = { "Select Storage" },
                    notes = editScheduleNotes?:"",
                    onNotesChange = onNotesChange
                )
                // The solid form takes no amount or duration. A null foodType is shown as empty.
                2 -> AddCustomFeedingSolid(
                    onFeedingStartTimeCLick = onFeedingTimeClick,
                    feedingStartTime = feedingStartTime,
                    foodType = foodType?:"",
                    onFoodTypeChange = onFoodTypeChange,
                    notes = editScheduleNotes?:"",
                    onNotesChange = onNotesChange
                )
            }
        }
    }
}
