/*
 * Draws the check icon of a to-do card: an outlined circle when the to-do is unmarked and a
 * rounded check circle when it is marked.
 */
package com.alnevex.loop.screens.todo

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.rounded.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Check icon for TodoListCard: an empty circle when not marked, a check circle when marked.
 */
internal class TodoListCardCheckIcon(private val isMarked: Boolean) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // When the composer allows skipping, the icon drawn before is kept.
        if (i and 11 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isMarked == false) {
            // Each branch opens its own replace group with a distinct key, so toggling isMarked
            // replaces the icon instead of reusing the other branch's slots.
            composer.startReplaceGroup(1578022390)
            (@Composable { Icon(
                Icons.Outlined.Circle,
                "check icon",
            ) } as (Composer, Int) -> Unit)(composer, 0)
        } else {
            composer.startReplaceGroup(1578252875)
            (@Composable { Icon(
                Icons.Rounded.CheckCircleOutline,
                "check icon",
            ) } as (Composer, Int) -> Unit)(composer, 0)
        }
        // Closes whichever group was opened, so both branches share this one call.
        composer.endReplaceGroup()
    }
}
