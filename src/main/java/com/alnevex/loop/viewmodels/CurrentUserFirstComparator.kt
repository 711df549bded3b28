/*
 * Sorts loop members so that the one whose user id equals currentUserId comes first, and all
 * others compare as equal.
 */
package com.alnevex.loop.viewmodels

import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2

class CurrentUserFirstComparator<T>(private val currentUserId: Int?) : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        selector((a as LoopMemberV2)), selector((b as LoopMemberV2)))

    private fun selector(p: LoopMemberV2): Boolean = !(p.user?.id == currentUserId)
}
