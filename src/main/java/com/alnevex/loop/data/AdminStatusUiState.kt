/*
 * Immutable screen state for an admin list, where error and success may also be null.
 */
package com.alnevex.loop.data

data class AdminStatusUiState(
    val adminStatusData: List<AdminStatusCustomData> = emptyList(),
    val isOwner: Boolean = false,
    val isLoading: Boolean = false,
    val error: Boolean? = false,
    val success: Boolean? = false,
)
