/*
 * Handles a failed photo-list load by clearing loadingPhotos in the UI state and logging the error
 * at debug level; photosData keeps whatever it held before.
 */
package com.alnevex.loop.viewmodels

import android.util.Log
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyPicturesWithLogsResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal suspend fun BabyViewModel.onPhotoListError(
    collector: FlowCollector<BabyPicturesWithLogsResponse>,
    e: Throwable,
) {
    _babyLogUiState.update {
        it.copy(
            loadingPhotos = false,
        )
    }
    Log.d("BabyLogViewModel", "error in gettting photos $e ")
}
