package com.alnevex.loop.uiStates

import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyLogsCountModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyMixedLogsResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyPicturesWithLogsResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.DevelopmentalLogsResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.DiaperLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.FeedingLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.SleepLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.WeightLogResponse

/**
 * Every field has a default, so BabyLogUiState() is the idle state: nothing loading, no flags set
 * and all data null, except the feeding list, which starts empty. Elsewhere null stays distinct from
 * an empty list. Each log type has separate loading, success and error flags that nothing here
 * keeps mutually exclusive. Mixed logs, counts and photos have only a loading flag.
 */
data class BabyLogUiState(
    val selectedBabyData: BabyMemberDataModel? = null,
    val loadingMixedLogs: Boolean = false,
    val loadingLogCount: Boolean = false,
    val loadingPhotos: Boolean = false,
    val babyMixedLogs: List<BabyMixedLogsResponse>? = null,
    val photosData: BabyPicturesWithLogsResponse? = null,
    val babyLogsCount: BabyLogsCountModel? = null,
    val isLoadingFeedingLog: Boolean = false,
    val successGettingFeedingLog: Boolean = false,
    val errorGettingFeedingLog: Boolean = false,
    val feedingLogData: List<FeedingLogResponse> = emptyList(),
    val loadingDiaperLog: Boolean = false,
    val successGettingDiaperLog: Boolean = false,
    val errorGettingDiaperLog: Boolean = false,
    val diaperLogs: List<DiaperLogResponse>? = null,
    val loadingSleepLog: Boolean = false,
    val successGettingSleepLog: Boolean = false,
    val errorGettingSleepLog: Boolean = false,
    val sleepLogs: List<SleepLogResponse>? = null,
    val loadingWeightLog: Boolean = false,
    val successGettingWeightLog: Boolean = false,
    val errorGettingWeightLog: Boolean = false,
    val weightLogs: List<WeightLogResponse>? = null,
    val loadingDevelopmentalLog: Boolean = false,
    val successDevelopmentalLog: Boolean = false,
    val errorDevelopmentalLog: Boolean = false,
    val developmentalLogs: List<DevelopmentalLogsResponse>? = null
)
