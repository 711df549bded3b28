package com.alnevex.loop.viewmodels

import android.util.Log
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyPicturesWithLogsResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun BabyViewModel.onPhotoListLoaded(response: BabyPicturesWithLogsResponse) {
    Log.d("BabyLogViewModel", "babyPhotosData: ${response}")
    // Holds the loading flag for 800 ms before the photos are published.
    delay(800)
    _babyLogUiState.update {
        it.copy(
            isPhotosLoading = false,
            babyPhotosData = response
        )
    }
}
