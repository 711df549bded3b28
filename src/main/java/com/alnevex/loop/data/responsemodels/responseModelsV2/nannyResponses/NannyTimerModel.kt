/*
 * Immutable timer record where only trackId is required and start coordinates are kept as strings.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses

data class NannyTimerModel(
    val trackId: Int,
    val startTime: Long? = null,
    val startLat: String? = null,
    val startLong: String? = null,
    val userId: Int? = null
)
