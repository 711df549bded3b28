/*
 * Shows a baby's schedule as a pull-to-refresh list, finds the next upcoming entry and scrolls to
 * it, and offers a bottom sheet for picking a log type to add. AvailableScheduleDetailsScreen
 * collects the view model's UI state. On first entry it stores the current seconds and asks the
 * view model to copy a saved delay to local storage. After that it recomputes the upcoming index
 * and remaining time whenever the time or the schedules change. It hands these values, together
 * with its state holders, to AvailableScheduleDetailsContent, which can both read and write them.
 * AddCustomScheduleBottomSheet reports the chosen type as a short string key through onSelect, and
 * the card content functions fill its rows with one shared icon-and-title layout.
 */
package com.alnevex.loop.screens.baby.babySchedule

import android.widget.Toast
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BabyChangingStation
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.MonitorWeight
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.utility.TimeUtils
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import java.util.Calendar
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AvailableScheduleDetailsScreen(
    onBack: () -> Unit,
    onGenerateUpdatedSchedule: () -> Unit,
    onAddFeedingSchedule: () -> Unit,
    onAddSleepSchedule: () -> Unit,
    onAddDiaperSchedule: () -> Unit,
    onAddWeightSchedule: () -> Unit,
    onAddDevelopmentalSchedule: () -> Unit,
    onDelaySchedule: () -> Unit,
    onEditSchedule: (scheduleId: String) -> Unit,
    babyScheduleViewModel: BabyScheduleViewModel
) {
    // This Calendar is not remembered, so each recomposition creates a fresh instance and passes
    // it to the content.
    val calendar = Calendar.getInstance()
    val lazyListState = rememberLazyListState()
    // The remember block keeps one Animatable across recompositions. Without it, the refresh
    // indicator's position would reset to 0 whenever the screen recomposed.
    val pullToRefreshState = remember {
        object : PullToRefreshState {
            private val anim = Animatable(0f, Float.VectorConverter)

            /**
             * The indicator reads its pull progress straight from the animation value: 0 means
             * hidden, and 1 means the refresh threshold.
             */
            override val distanceFraction: Float
                get() = anim.value

            override val isAnimating: Boolean
                get() = anim.isRunning

            override suspend fun animateToThreshold() {
                // A damping ratio of 0.2 is well below critical damping (1.0), so the indicator
                // overshoots past 1 and bounces before it settles at the threshold.
                anim.animateTo(1f, spring(dampingRatio = 0.2f))
            }

            override suspend fun animateToHidden() {
                // This uses the default spring, so hiding settles without the bounce used when
                // reaching the threshold.
                anim.animateTo(0f)
            }

            override suspend fun snapTo(targetValue: Float) {
                anim.snapTo(targetValue)
            }
        }
    }
    // The State itself goes to the content, which reads it at use; this screen reads it through
    // the delegate.
    val babyScheduleUiStateDelegate = babyScheduleViewModel.babyScheduleUiState.collectAsStateWithLifecycle()
    val babyScheduleUiState by babyScheduleUiStateDelegate
    // The value starts at 0 and is set on first launch. It is held in state so that a change to
    // it, from here or from the content, restarts the upcoming-schedule effect below.
    val currentTimeInSeconds = remember { mutableIntStateOf(0) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val openUserChoiceDialog = remember { mutableStateOf(false) }
    val openBottomSheet = remember { mutableStateOf(false) }
    // A value of true makes the sheet open straight to full height, with no half-expanded stop.
    val skipPartiallyExpanded = remember { mutableStateOf(true) }
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = skipPartiallyExpanded.value
    )
    // The index -1 and the empty remaining-time string are the values shown before the
    // upcoming-schedule effect has run once.
    val upcomingScheduleIndex = remember { mutableIntStateOf(-1) }
    val upcomingScheduleRemainingTime = remember { mutableStateOf("") }

    // The Unit key makes this run once each time the screen enters composition. The toast reads
    // the UI state as it is at that moment, so before baby data arrives the message shows "null"
    // for the ID.
    LaunchedEffect(Unit) {
        currentTimeInSeconds.intValue = secondsSinceMidnight()
        // Copy any delay saved in Firestore into local storage
        babyScheduleViewModel.copyFirestoreSavedDelayToLocal()
        Toast.makeText(
            context,
            "Baby ID: ${babyScheduleUiState.selectedBabyData?.id}",
            Toast.LENGTH_SHORT
        ).show()
    }

    // Find the upcoming schedule and scroll to it
    LaunchedEffect(currentTimeInSeconds.intValue, babyScheduleUiState.schedulesData) {
        val baby = babyScheduleUiState.schedulesData
        // Sorted by time of day with the same comparator as the list rows; the index found below
        // points into this sorted copy, so it only matches rows shown in the same order.
        val sortedSchedule = baby.sortedWith(ScheduleTimeComparator())
        // Both lookups get the same sorted list and the same second count, so the index and the
        // remaining time describe the same entry.
        val index = TimeUtils.findUpcomingScheduleIndex(sortedSchedule, currentTimeInSeconds.intValue)
        val remainingTime =
            TimeUtils.findUpcomingScheduleRemainingTime(sortedSchedule, currentTimeInSeconds.intValue)

        upcomingScheduleIndex.intValue = index
        upcomingScheduleRemainingTime.value = "$remainingTime"
        // Waiting half a second gives the list time to compose the new rows before the scroll. If
        // either key changes during the wait, this run is cancelled and a new one starts, so only
        // the latest index is scrolled to.
        delay(500)
        // For example, an index of 3 scrolls until row 3 is the first visible item.
        lazyListState.animateScrollToItem(index)
    }
    Scaffold(
        topBar = {
            AvailableScheduleDetailsTopBar(onBack, openBottomSheet)
        }
    ) { paddingValues ->
        PullToRefreshBox(
            isRefreshing = babyScheduleUiState.loadingCurrentSchedule,
            onRefresh = { babyScheduleViewModel.getBabyScheduleStatus() },
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            state = pullToRefreshState
        ) {
            // The content receives the mutable state holders themselves, not their values. Writes
            // it makes to the dialog flag, the sheet flag or the time are seen by this screen and
            // restart the effects keyed on them.
            AvailableScheduleDetailsContent(
                openUserChoiceDialog,
                openBottomSheet,
                bottomSheetState,
                lazyListState,
                babyScheduleUiStateDelegate,
                onDelaySchedule,
                babyScheduleViewModel,
                onGenerateUpdatedSchedule,
                currentTimeInSeconds,
                upcomingScheduleIndex,
                upcomingScheduleRemainingTime,
                onEditSchedule,
                calendar,
                scope,
                context,
                onAddFeedingSchedule,
                onAddSleepSchedule,
                onAddDiaperSchedule,
                onAddWeightSchedule,
                onAddDevelopmentalSchedule
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddCustomScheduleBottomSheet(
    sheetState: SheetState,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // With shouldDismissOnBackPress set, a back press goes through onDismissRequest, the same path
    // as swiping the sheet away or tapping Close.
    ModalBottomSheet(
        sheetState = sheetState, onDismissRequest = onDismiss, shape = RoundedCornerShape(
            topStart = 16.dp, topEnd = 16.dp
        ), properties = ModalBottomSheetProperties(
            shouldDismissOnBackPress = true
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The cards below pass the fixed keys "feed", "sleep", "diaper", "weight" and
            // "developmental" to onSelect. Whoever handles onSelect must match these exact
            // strings, which differ from the visible labels (for example "feed" versus "Feeding").
            Text(
                text = "Select a Log Type to Add",
                style = MaterialTheme.typography.bodyLarge,
            )
            // Cards
            Card(
                onClick = { onSelect("feed") },
                modifier = Modifier.fillMaxWidth()
            ) {
                FeedingCardContent()
            }
            Card(
                onClick = { onSelect("sleep") },
                modifier = Modifier.fillMaxWidth()
            ) {
                SleepCardContent()
            }
            Card(
                onClick = { onSelect("diaper") },
                modifier = Modifier.fillMaxWidth()
            ) {
                DiaperCardContent()
            }
            Card(
                onClick = { onSelect("weight") },
                modifier = Modifier.fillMaxWidth()
            ) {
                WeightCardContent()
            }
            Card(
                onClick = { onSelect("developmental") },
                modifier = Modifier.fillMaxWidth()
            ) {
                DevelopmentalCardContent()
            }
            // Close calls onDismiss directly, so closing here behaves the same as any other
            // dismissal, and the caller decides how to hide the sheet.
            FilledTonalButton(onClick = onDismiss) {
                CloseButtonContent()
            }
        }
    }
}

/**
 * One row of the add-schedule sheet: an icon and the log type's name.
 */
@Composable
private fun ScheduleTypeCardContent(icon: ImageVector, title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title text beside the icon carries the meaning, so the icon has no content
        // description and is treated as decorative.
        Icon(imageVector = icon, contentDescription = null)
        Text(text = title, style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Each of these wrappers fixes one icon and label for the shared row, so every sheet card keeps
 * the same padding, spacing and text style.
 */
@Composable
fun FeedingCardContent() {
    ScheduleTypeCardContent(Icons.Default.Restaurant, "Feeding")
}

@Composable
fun SleepCardContent() {
    ScheduleTypeCardContent(Icons.Default.Bedtime, "Sleep")
}

@Composable
fun DiaperCardContent() {
    ScheduleTypeCardContent(Icons.Default.BabyChangingStation, "Diaper")
}

@Composable
fun WeightCardContent() {
    ScheduleTypeCardContent(Icons.Default.MonitorWeight, "Weight")
}

@Composable
fun DevelopmentalCardContent() {
    ScheduleTypeCardContent(Icons.Default.ChildCare, "Developmental")
}

/**
 * The label is plain Text, so it takes the colors of the FilledTonalButton that holds it.
 */
@Composable
fun CloseButtonContent() {
    Text(text = "Close")
}
