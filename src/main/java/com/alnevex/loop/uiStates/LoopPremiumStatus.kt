/*
 * Maps a loop's status text to Premium or NonPremium.
 */
package com.alnevex.loop.uiStates

sealed class LoopPremiumStatus {
    object NonPremium : LoopPremiumStatus()
    object Premium : LoopPremiumStatus()

    companion object {
        fun fromString(status: String?): LoopPremiumStatus {
            // Case-insensitive, so "Active" gives Premium, while null, empty or other text gives
            // NonPremium.
            return when (status?.lowercase()) {
                "active" -> Premium
                null -> NonPremium
                else -> NonPremium
            }
        }
    }
}
