package com.alnevex.loop.data.responsemodels.responseModelsV2

/**
 * One page of the baby photo pager, built in the app.
 */
data class BabyPhotosCustomModel(
    val photoUrl: String? = null,
)
