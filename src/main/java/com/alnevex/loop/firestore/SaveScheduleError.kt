/*
 * Sealed exceptions, so a when over schedule failures can cover each subtype exhaustively.
 */
package com.alnevex.loop.firestore

sealed class SaveScheduleError : Exception() {
    /**
     * Only this subtype carries a message; the others wrap a nullable cause.
     */
    data class ValidationError(override val message: String) : SaveScheduleError()
    data class SaveError(override val cause: Throwable?) : SaveScheduleError()
    data class DeleteError(override val cause: Throwable?) : SaveScheduleError()
    data class UpdateError(override val cause: Throwable?) : SaveScheduleError()
}
