package com.alnevex.loop.data

/**
 * The premium status of one user, stored in user_premium_data: userId is kept in the `id` column
 * (the key) and roomPremiumStatus in the `status` column. The repository deletes the old row
 * before saving a new one, so the table holds at most the current user's status.
 */
data class UserPremiumData(
    val userId: String,
    val roomPremiumStatus: String? = null
)
