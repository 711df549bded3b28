package com.alnevex.loop.screens.baby.babySchedule

/**
 * Utility class to handle editing schedule actions.
 *
 * @param onEditSchedule Lambda function to be invoked when editing a schedule.
 */
internal class EditScheduleHandler(private val onEditSchedule: (String) -> Unit) : (String) -> Unit {
    /**
     * Passes the document id through unchanged to the wrapped lambda.
     */
    override fun invoke(documentId: String) = onEditSchedule(documentId)
}
