/*
 * Pairs a log id and baby id with a nullable like flag.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.babyResponses

data class BabyLogLikeModel(
    var logId: Int? = null,
    var babyId: Int? = null,
    var isLiked: Boolean? = null
)
