/*
 * Wraps the baby log body in a pull-to-refresh container whose indicator follows three loading
 * flags and whose pull gesture calls onRefresh. The supplied BabyLogScreenState drives the
 * indicator motion. Every other argument goes straight through to the inner content.
 */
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

/**
 * Pull-to-refresh wrapper around the baby log body.
 */
@Composable
internal fun BabyLogContent(
    onRefresh: () -> Unit,
    state: BabyLogScreenState,
    babyLogUiState: State<BabyLogUiState>,
    density: Density,
    carouselState: CarouselState,
    onBabySchedule: (Boolean) -> Unit,
    babyScheduleState: State<BabyScheduleState>,
    navController: NavHostController,
    onAddPic: (BabyMemberDataModel) -> Unit,
    babyViewModel: BabyViewModel,
    context: Context,
) {
        val uiState = babyLogUiState.value
        // The spinner shows while any single load runs, so it still counts as refreshing when only
        // loadingPhotos is true.
        val isRefreshing = uiState.loadingMixedLogs || uiState.loadingLogCount || uiState.loadingPhotos
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            state = state,
        ) {
            // This resolves to a different BabyLogContent overload, whose argument list starts
            // with density. The arguments are positional, so their order must match that
            // overload's parameters.
            BabyLogContent(
                density,
                carouselState,
                babyLogUiState,
                onBabySchedule,
                babyScheduleState,
                navController,
                onAddPic,
                babyViewModel,
                context,
            )
        }
    }
