package com.alnevex.loop.firestore

class ScheduleValidator {
    /**
     * Validates if the current schedule matches the expected type and hasn't been modified
     * @param currentSchedule The current schedule type
     * @param currentScheduleNeededKey The expected schedule type, if any
     * @param currentScheduleNeededKeyList The accepted schedule types, if any
     * @param isModified Flag indicating if the schedule has been modified
     * @throws IllegalStateException if schedule type is null
     * @throws ScheduleMismatchException if schedule types don't match
     * @throws ModifiedScheduleException if schedule has been modified
     */
    suspend fun validate(
        currentSchedule: String?,
        currentScheduleNeededKey: String? = null,
        currentScheduleNeededKeyList: List<String>? = null,
        isModified: Boolean
    ) {
        // Checks run in order and only the first failure throws, so a type mismatch is reported
        // before modification. If both key and list are given, both must match.
        when {
            // The text "null" counts as missing too, covering a null value turned into a string.
            currentSchedule.isNullOrEmpty() || currentSchedule == "null" -> {
                throw IllegalStateException("Current schedule type is null")
            }
            currentScheduleNeededKey != null && currentSchedule != currentScheduleNeededKey -> {
                throw ScheduleMismatchException("Schedule type mismatch")
            }
            currentScheduleNeededKeyList != null && !currentScheduleNeededKeyList.contains(currentSchedule) -> {
                throw ScheduleMismatchException("Schedule type mismatch")
            }
            isModified -> {
                throw ModifiedScheduleException("Schedule has been modified")
            }
        }
    }
}
