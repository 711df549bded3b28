/*
 * Renders the nanny details screen body: three hour-summary cards, a tab row, and a horizontal
 * pager whose pages list logged time by day, week or month. The caller owns every piece of state
 * passed in, including the pager state, the selected tab index, the sheet state and the flag that
 * opens the mark-paid sheet. This code writes back only by scrolling the pager and by clearing
 * that flag. Marking hours as paid calls the view model with the selected member's user id, then
 * hides the sheet before the flag is reset.
 */
package com.alnevex.loop.screens.nanny

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
 * The BoxScope receiver means this can only be called inside a Box, and the Material3 opt-in
 * covers SheetState and the bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BoxScope.NannyDetailsContent(
    bottomSheetState: SheetState,
    items: List<String>,
    pagerState: PagerState,
    nannyPaidUnpaidTime: NannyPaidUnpaidResponse?,
    selectedIndex: Int,
    coroutineScope: CoroutineScope,
    nannyTimeLog: NannyTimeLogModel?,
    openMarkPaidBottomSheet: MutableState<Boolean>,
    viewModel: NannyViewModel,
    selectedNannyDetails: LoopMembersV2Entity?,
    context: Context,
) {
    Surface(
        modifier =
            Modifier
                .fillMaxSize()
                .animateContentSize(),
    ) {
        // Padding comes before verticalScroll, so the 16dp inset stays fixed while the cards, tabs
        // and pager scroll inside it.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each card shows the response's value as given, or 00:00 whenever isNotNullOrEmpty
            // returns false, so a null response shows 00:00 in all three cards.
            NannyHoursCard(
                "Total Hours",
                if (nannyPaidUnpaidTime?.totalHours.isNotNullOrEmpty()) {
                    nannyPaidUnpaidTime?.totalHours.toString()
                } else {
                    "00:00"
                },
            )
            NannyHoursCard(
                "Unpaid Hours",
                if (nannyPaidUnpaidTime?.unpaidHours.isNotNullOrEmpty()) {
                    nannyPaidUnpaidTime?.unpaidHours.toString()
                } else {
                    "00:00"
                },
            )

            NannyHoursCard(
                "Paid Hours",
                if (nannyPaidUnpaidTime?.paidHours.isNotNullOrEmpty()) {
                    nannyPaidUnpaidTime?.paidHours.toString()
                } else {
                    "00:00"
                },
            )

            NannyDetailsTabRow(
                tabs = items,
                selectedIndex = selectedIndex,
                // The selected index follows the pager once the scroll settles (the caller syncs
                // it), so a tap only scrolls the pager.
                onClick = { index ->
                    coroutineScope.launch { pagerState.scrollToPage(index) }
                },
            )

            // Every page reads the same nannyTimeLog and only the page index picks days, weeks or
            // months; a tab tap at index i scrolls to page i, so tab order in items matches that
            // page order.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize().padding(bottom = 50.dp),
                pageContent = { index ->
                    NannyDetailsPageContent(timeLog = nannyTimeLog, page = index)
                },
            )
        }

        // Bottom Sheet triggered from parent
        if (openMarkPaidBottomSheet.value) {
            // The sheet is composed only while the parent's flag is true; it receives the unpaid
            // hours, or 00.00 when the response or that field is null.
            MarkPaidHoursBottomSheet(
                sheetState = bottomSheetState,
                totalHours = nannyPaidUnpaidTime?.unpaidHours ?: "00.00",
                onMarkPaid = { hours ->
                    viewModel.markPaidNannyHours(
                        hours,
                        selectedNannyDetails?.userId.toString(),
                    )
                    coroutineScope
                        .launch {
                            // The hide animation runs first, and the flag is cleared only after it
                            // completes with the sheet no longer visible; clearing it earlier
                            // would remove the sheet from composition without animating it away,
                            // and the isVisible check also covers a hide that was cancelled.
                            bottomSheetState.hide()
                        }.invokeOnCompletion {
                            if (!bottomSheetState.isVisible) {
                                openMarkPaidBottomSheet.value = false
                            }
                        }
                },
                onDismiss = {
                    coroutineScope
                        .launch {
                            // This is the same hide-then-clear sequence used after marking hours
                            // paid, but without the view model call, so dismissing the sheet
                            // changes no hours.
                            bottomSheetState.hide()
                        }.invokeOnCompletion {
                            if (!bottomSheetState.isVisible) {
                                openMarkPaidBottomSheet.value = false
                            }
                        }
                },
                showMessageToast = { showInvalidValueToast(context) },
            )
        }
    }
}

/**
 * One page of the time log: the days, weeks or months (page 0, 1 or 2, in tab order) with the time
 * worked in each.
 */
@Composable
internal fun NannyDetailsPageContent(timeLog: NannyTimeLogModel?, page: Int) {
    // Each entry is the period's label and its seconds worked.
    val entries: List<Pair<String?, Long?>> = when (page) {
        // Page 0 maps days, page 1 maps weeks, and every other index maps months; a null time log
        // or a null list falls through to the empty list.
        0 -> timeLog?.daysData?.map { it.day to it.time }
        1 -> timeLog?.weeksData?.map { it.day to it.time }
        else -> timeLog?.monthsData?.map { it.day to it.time }
    } ?: emptyList()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The message appears only when there are no entries, in which case the forEach below
        // draws nothing.
        if (entries.isEmpty()) {
            Text(
                text = "No hours logged yet",
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(16.dp)
            )
        }
        // A null label renders blank and null seconds are formatted as 0.
        entries.forEach { (label, seconds) ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = label ?: "", style = MaterialTheme.typography.bodyLarge)
                    Text(
                        text = secondsToFormattedTimeNanny(seconds ?: 0L),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}
