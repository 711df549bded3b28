/*
 * Collects the repository's photo list for an id in the caller's scope.
 */
package com.alnevex.loop.viewmodels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun BabyViewModel.loadPhotoList(id: String, scope: CoroutineScope) {
    repository.getBabyPhotoListV2(id)
        .catch { onPhotoListError(this, it) }
        .onEach { onPhotoListLoaded(it) }
        .launchIn(scope)
}
