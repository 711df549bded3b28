package com.alnevex.loop.viewmodels

import android.util.Log
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyPicturesWithLogsResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun BabyViewModel.onPhotoListLoaded(response: BabyPicturesWithLogsResponse?) {
    Log.d("BabyLogViewModel", "babyPhotosData: ${response}")
    // Holds the loading flag for 800 ms before the photos are published. A null response (the
    // request failed) keeps the earlier photos.
    delay(800)
    _babyLogUiState.update {
        it.copy(
            loadingPhotos = false,
            photosData = response ?: it.photosData
        )
    }
}
