/*
 * Works out which schedule applies to a baby of a given age in months, using a fixed in-memory
 * table. Each table entry has one of three shapes, and getRequiredBabyScheduleKey branches on the
 * shape at runtime. A plain String is a direct schedule key. A Map from week number to key splits
 * month 0 by week. A List of option maps offers choices the user must pick between. Ages missing
 * from the table yield null.
 */
package com.alnevex.loop.firestore

object BabyStaticSchedules {

    /**
     * getRequiredBabyScheduleKey always builds this with exactly one of the two fields set; both
     * are null only through default construction elsewhere.
     */
    data class ScheduleResult(
        /**
         * Either [key] or [userChoice] is populated when a schedule exists.
         */
        val key: String? = null,
        val userChoice: List<Map<String, String>>? = null
    )

    /**
     * Maps age (month) and optional week to the corresponding schedule source.
     *
     * - Age 0: `key` is picked by week (e.g. "0 week 1"); week 5 uses the month-1 schedule.
     * - Ages 1–11 and 18–23: `key` is populated (e.g. "7").
     * - Ages 12–17, 24, 36 and 48: `userChoice` contains the user-selectable schedule options.
     *
     * @param forAge The baby's age in months (computed from birth date by [AgeCalculator]).
     * @param week The week number since birth. Required for week-based and user-choice ages.
     * @return A [ScheduleResult], or null when no schedule applies.
     */
    fun getRequiredBabyScheduleKey(forAge: Int, week: Int? = null): ScheduleResult? {
        /**
         * resolvedAge is typed Any? because the table mixes String, Map and List values. An age
         * absent from the table, such as 25, 37 or any negative number, returns null at once,
         * before the week is looked at.
         */
        var resolvedAge: Any? = schedulesKeysMap[forAge] ?: return null

        // A baby in its fifth week can still be in month 0; use the month-1 schedule then.
        if (week != null && week == 5 && forAge == 0) {
            // Example: forAge 0 with week 5 swaps the week map for the String "1", so the result
            // is key "1". Without this swap the lookup would give null, because the week map holds
            // only weeks 1 to 4.
            resolvedAge = schedulesKeysMap[1]
        }

        /**
         * The is checks smart-cast resolvedAge for each branch, and their order does not matter
         * because the three shapes never overlap. The week only matters for month 0 and the List
         * ages; for a String age such as 7, any week, including null, gives key "7".
         */
        return when {
            resolvedAge is String -> ScheduleResult(key = resolvedAge, userChoice = null)
            resolvedAge is Map<*, *> -> {
                // Week-partitioned config (0-week-1..0-week-4). The week is required.
                if (week == null) return null
                @Suppress("UNCHECKED_CAST")
                val weekMap = resolvedAge as Map<Int, String>
                val scheduleKey = weekMap[week] ?: return null
                ScheduleResult(key = scheduleKey, userChoice = null)
            }
            resolvedAge is List<*> -> {
                // User-choice bucket. The week is required.
                if (week == null) return null
                // The whole option list is returned for the caller to present. The week is checked
                // only for presence and never selects an option.
                @Suppress("UNCHECKED_CAST")
                ScheduleResult(key = null, userChoice = resolvedAge as List<Map<String, String>>)
            }
            else -> null
        }
    }

    /**
     * Keys are ages in months; ages with no entry (25 to 35, 37 to 47 and above 48) make the
     * lookup return null. Each option map under a List age carries the three ScheduleKeys fields,
     * and its documentKey holds a key string of the same form as the String entries, such as "12
     * solids".
     */
    private val schedulesKeysMap = mapOf(
        0 to mapOf(1 to "0 week 1", 2 to "0 week 2", 3 to "0 week 3", 4 to "0 week 4"),
        1 to "1",
        2 to "2",
        3 to "3",
        4 to "4",
        5 to "5",
        6 to "6",
        7 to "7",
        8 to "8",
        9 to "9",
        10 to "10",
        11 to "11",
        12 to listOf(
            mapOf(
                ScheduleKeys.documentKey to "12",
                ScheduleKeys.readableName to "Still nursing",
                ScheduleKeys.summary to "For babies who are still in need of breast or bottle feedings"
            ),
            mapOf(
                ScheduleKeys.documentKey to "12 solids",
                ScheduleKeys.readableName to "Weaned off",
                ScheduleKeys.summary to "For babies who have been weaned from breast or bottle feedings"
            )
        ),
        13 to listOf(
            mapOf(
                ScheduleKeys.documentKey to "13 1 nap",
                ScheduleKeys.readableName to "1 Nap",
                ScheduleKeys.summary to "Choose this if you want a 1 nap schedule for your baby"
            ),
            mapOf(
                ScheduleKeys.documentKey to "13 2 naps",
                ScheduleKeys.readableName to "2 Naps",
                ScheduleKeys.summary to "Choose this if you want a 2 nap schedule for your baby"
            )
        ),
        14 to listOf(
            mapOf(
                ScheduleKeys.documentKey to "14 1 nap",
                ScheduleKeys.readableName to "1 Nap",
                ScheduleKeys.summary to "Choose this if you want a 1 nap schedule for your baby"
            ),
            mapOf(
                ScheduleKeys.documentKey to "14 2 naps",
                ScheduleKeys.readableName to "2 Naps",
                ScheduleKeys.summary to "Choose this if you want a 2 nap schedule for your baby"
            )
        ),
        15 to listOf(
            mapOf(
                ScheduleKeys.documentKey to "15 1 nap",
                ScheduleKeys.readableName to "1 Nap",
                ScheduleKeys.summary to "Choose this if you want a 1 nap schedule for your baby"
            ),
            mapOf(
                ScheduleKeys.documentKey to "15 2 naps",
                ScheduleKeys.readableName to "2 Naps",
                ScheduleKeys.summary to "Choose this if you want a 2 nap schedule for your baby"
            )
        ),
        16 to listOf(
            mapOf(
                ScheduleKeys.documentKey to "16 1 nap",
                ScheduleKeys.readableName to "1 Nap",
                ScheduleKeys.summary to "Choose this if you want a 1 nap schedule for your baby"
            ),
            mapOf(
                ScheduleKeys.documentKey to "16 2 naps",
                ScheduleKeys.readableName to "2 Naps",
                ScheduleKeys.summary to "Choose this if you want a 2 nap schedule for your baby"
            )
        ),
        17 to listOf(
            mapOf(
                ScheduleKeys.documentKey to "17 1 nap",
                ScheduleKeys.readableName to "1 Nap",
                ScheduleKeys.summary to "Choose this if you want a 1 nap schedule for your baby"
            ),
            mapOf(
                ScheduleKeys.documentKey to "17 2 naps",
                ScheduleKeys.readableName to "2 Naps",
                ScheduleKeys.summary to "Choose this if you want a 2 nap schedule for your baby"
            )
        ),
        18 to "18",
        19 to "19",
        20 to "20",
        21 to "21",
        22 to "22",
        23 to "23",
        24 to listOf(
            mapOf(
                ScheduleKeys.documentKey to "24 option 1",
                ScheduleKeys.readableName to "Option 1",
                ScheduleKeys.summary to "Choose this if your baby is an early riser and you prefer an earlier bedtime."
            ),
            mapOf(
                ScheduleKeys.documentKey to "24 option 2",
                ScheduleKeys.readableName to "Option 2",
                ScheduleKeys.summary to "Choose this if your family enjoys a later start to the day and needs a bit more flexibility in the evening."
            )
        ),
        36 to listOf(
            mapOf(
                ScheduleKeys.documentKey to "36 option 1",
                ScheduleKeys.readableName to "Option 1",
                ScheduleKeys.summary to "Prefer this if your baby enjoys a slightly later morning start and a consistent early evening routine."
            ),
            mapOf(
                ScheduleKeys.documentKey to "36 option 2",
                ScheduleKeys.readableName to "Option 2",
                ScheduleKeys.summary to "Prefer this if you prefer an earlier wake-up time, a longer afternoon nap, and a more flexible evening with an optional bedtime snack."
            )
        ),
        48 to listOf(
            mapOf(
                ScheduleKeys.documentKey to "48 option 1",
                ScheduleKeys.readableName to "Option 1",
                ScheduleKeys.summary to "Prefer this if your baby thrives on a consistent routine with a solid hour-long nap and a slightly later bedtime."
            ),
            mapOf(
                ScheduleKeys.documentKey to "48 option 2",
                ScheduleKeys.readableName to "Option 2",
                ScheduleKeys.summary to "Prefer this if your baby does well with a later start to the day, enjoys quiet time instead of a nap, and benefits from an earlier bedtime."
            )
        )
    )

    /**
     * These are the map keys of every option in ScheduleResult.userChoice, so code reading that
     * list must use these same strings.
     */
    private object ScheduleKeys {
        const val documentKey = "documentKey"
        const val readableName = "readableName"
        const val summary = "summary"
    }
}
