package com.alnevex.loop.screens.baby.babySchedule

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Content of the pull-to-refresh box: a full-size surface holding the schedule details.
internal class AvailableScheduleDetailsScreenContent(
    private val openUserChoiceDialog: MutableState<Boolean>,
    private val openBottomSheet: MutableState<Boolean>,
    private val bottomSheetState: SheetState,
    private val lazyListState: LazyListState,
    private val babyScheduleUiStateDelegate: State<BabyScheduleState>,
    private val onDelaySchedule: () -> Unit,
    private val babyScheduleViewModel: BabyScheduleViewModel,
    private val onGenerateUpdatedSchedule: () -> Unit,
    private val currentTimeInSeconds: MutableIntState,
    private val upcomingScheduleIndex: MutableIntState,
    private val upcomingScheduleRemainingTime: Ref.ObjectRef<MutableState<String>>,
    private val onEditSchedule: (String) -> Unit,
    private val calendar: Calendar,
    private val scope: CoroutineScope,
    private val context: Context,
    private val onAddFeedingSchedule: () -> Unit,
    private val onAddSleepSchedule: () -> Unit,
    private val onAddDiaperSchedule: () -> Unit,
    private val onAddWeightSchedule: () -> Unit,
    private val onAddDevelopmentalSchedule: () -> Unit
) {
    /**
     * Declared as a BoxScope extension operator so an instance can be called like a composable
     * lambda, but only inside a Box scope.
     */
    @Composable
    operator fun BoxScope.invoke() {
        // Arguments are positional and must follow the inner content's parameter order. Several
        // share the type () -> Unit (the five add callbacks, onDelaySchedule,
        // onGenerateUpdatedSchedule), so swapping two compiles silently. The same state holders
        // are handed over, so writes made inside are seen by whoever owns them.
        Surface(
            modifier = Modifier
                .fillMaxSize(),
            content = AvailableScheduleDetailsScreenInnerContent(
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
        )
    }
}
