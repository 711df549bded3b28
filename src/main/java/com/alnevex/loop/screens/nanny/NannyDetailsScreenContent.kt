package com.alnevex.loop.screens.nanny

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.components.nannyUiComponents.MarkPaidHoursBottomSheet
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersV2Entity
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyPaidUnpaidResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyTimeLogModel
import com.alnevex.loop.viewmodels.NannyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows three hour totals, a tab row and a pager, plus the mark-paid sheet while
 * openMarkPaidBottomSheet is true. All state is owned and passed in by the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BoxScope.NannyDetailsScreenContent(
    bottomSheetState: SheetState,
    tabs: List<String>,
    pagerState: PagerState,
    hoursData: State<NannyPaidUnpaidResponse?>,
    selectedIndex: MutableIntState,
    scope: CoroutineScope,
    timeLog: State<NannyTimeLogModel?>,
    openMarkPaidBottomSheet: MutableState<Boolean>,
    viewModel: NannyViewModel,
    selectedNannyDetails: State<LoopMembersV2Entity?>,
    context: Context,
) {
    Surface(
        modifier =
            Modifier
                .fillMaxSize()
                .animateContentSize(),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            NannyHoursCard(
                "Total Hours",
                if (hoursData.value?.totalHours.isNotNullOrEmpty()) {
                    hoursData.value?.totalHours.toString()
                } else {
                    "00:00"
                },
            )
            NannyHoursCard(
                "Unpaid Hours",
                if (hoursData.value?.unpaidHours.isNotNullOrEmpty()) {
                    hoursData.value?.unpaidHours.toString()
                } else {
                    "00:00"
                },
            )

            NannyHoursCard(
                "Paid Hours",
                if (hoursData.value?.paidHours.isNotNullOrEmpty()) {
                    hoursData.value?.paidHours.toString()
                } else {
                    "00:00"
                },
            )

            NannyDetailsTabRow(
                tabs = tabs,
                selectedIndex = selectedIndex.intValue,
                onTabSelected = { index ->
                    selectedIndex.intValue = index
                    scope.launch { pagerState.scrollToPage(index) }
                },
            )

            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize().padding(bottom = 50.dp),
                pageContent = { index ->
                    NannyDetailsPageContent(timeLog = timeLog)
                },
            )
        }

        // Bottom Sheet triggered from parent
        if (openMarkPaidBottomSheet.value) {
            MarkPaidHoursBottomSheet(
                sheetState = bottomSheetState,
                typedHours = hoursData.value?.unpaidHours ?: "00.00",
                onSave = { hours ->
                    viewModel.markPaidNannyHours(
                        hours,
                        selectedNannyDetails.value?.userId.toString(),
                    )
                    scope
                        .launch {
                            // hide() suspends until the slide-out animation ends, so the flag is
                            // cleared only afterwards and the sheet is not removed from
                            // composition mid-animation.
                            bottomSheetState.hide()
                        }.invokeOnCompletion {
                            // Completion also runs when the hide is cancelled; checking isVisible
                            // keeps the flag set while the sheet is still showing.
                            if (!bottomSheetState.isVisible) {
                                openMarkPaidBottomSheet.value = false
                            }
                        }
                },
                onCancel = {
                    scope
                        .launch {
                            bottomSheetState.hide()
                        }.invokeOnCompletion {
                            if (!bottomSheetState.isVisible) {
                                openMarkPaidBottomSheet.value = false
                            }
                        }
                },
                onMarkPaidHoursCancel = { scope.launch { context.markPaidHoursCancel() } },
            )
        }
    }
}
