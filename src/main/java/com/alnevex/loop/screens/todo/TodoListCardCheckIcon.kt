package com.alnevex.loop.screens.todo

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.rounded.CheckCircleOutline
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer

/**
 * Check icon for TodoListCard: an empty circle when not marked, a check circle when marked.
 */
internal class TodoListCardCheckIcon(private val isMarked: Boolean) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // With the change bits masked by 11 equal to 2 and the composer skipping, the icon is left
        // as last composed.
        if (i and 11 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isMarked == false) {
            // Each branch opens a replace group with its own key, so toggling isMarked replaces
            // the icon rather than reusing its slots.
            composer.startReplaceGroup(1578022390)
            IconKt.Icon_ww6aTOc(
                Icons.Outlined.Circle,
                "check icon",
                null,
                0L,
                composer,
                48,
                12
            )
        } else {
            composer.startReplaceGroup(1578252875)
            IconKt.Icon_ww6aTOc(
                Icons.Rounded.CheckCircleOutline,
                "check icon",
                null,
                0L,
                composer,
                48,
                12
            )
        }
        // Closes whichever group the branch above opened.
        composer.endReplaceGroup()
    }
}
