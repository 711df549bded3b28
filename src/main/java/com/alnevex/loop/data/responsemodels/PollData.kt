package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * The poll of a "poll_message" chat message. messageId is the poll's id for a vote; each option
 * carries its vote count, its voters and the time of its latest vote.
 */
data class PollData(
    @SerializedName("message_id")
    val messageId: Int? = null,
    @SerializedName("question")
    val question: String? = null,
    @SerializedName("allow_multiple_selection")
    val allowMultipleSelection: Boolean? = null,
    @SerializedName("poll_options")
    val pollOptions: List<PollDataOption>? = null
)

data class PollDataOption(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("votes")
    val votes: Int? = null,
    @SerializedName("voters")
    val voters: List<PollVoter>? = null,
    @SerializedName("voted_at")
    val votedAt: String? = null
)

data class PollVoter(
    @SerializedName("user_id")
    val userId: Int? = null
)
