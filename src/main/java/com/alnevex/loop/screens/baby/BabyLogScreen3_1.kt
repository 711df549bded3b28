package com.alnevex.loop.screens.baby

import android.content.Context
import androidx.compose.material3.carousel.CarouselState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.navigation.NavHostController
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.uiStates.BabyLogUiState
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.viewmodels.BabyViewModel

internal class BabyLogScreen3_1(
    private val onRefresh: () -> Unit,
    private val state: BabyLogScreenState1_1,
    private val babyLogUiState: State<BabyLogUiState>,
    private val density: Density,
    private val carouselState: CarouselState,
    private val onBabySchedule: (Boolean) -> Unit,
    private val babyScheduleState: State<BabyScheduleState>,
    private val navController: NavHostController,
    private val onAddPic: (BabyMemberDataModel) -> Unit,
    private val babyViewModel: BabyViewModel,
    private val context: Context,
) {
    @Composable
    public operator fun invoke() {
        val uiState = babyLogUiState.value
        // The refresh indicator is shown while any one load runs, while the edit action stays
        // visible unless all three run. With only loadingMixedLogs true, both the spinner and the
        // edit icon are shown.
        val isRefreshing = uiState.loadingMixedLogs || uiState.loadingLogCount || uiState.loadingPhotos
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            state = state,
        ) {
            // The content is built on every recomposition from the same arguments. The list lives
            // inside the box so the pull gesture reaches it.
            BabyLogScreen3_1_2(
                density,
                carouselState,
                babyLogUiState,
                onBabySchedule,
                babyScheduleState,
                navController,
                onAddPic,
                babyViewModel,
                context,
            )()
        }
    }
}
