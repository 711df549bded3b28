package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Two menu items in a fixed order: the first calls onSelectMl and the second onSelectOz. Their
 * labels come from shared singletons, not parameters.
 */
class AddFeedingNursingDropdownItems(
    private val onSelectMl: () -> Unit,
    private val onSelectOz: () -> Unit,
) : Function3<ColumnScope, Composer?, Int, Unit> {
    @Composable
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer?,
        i: Int,
    ) {
        DropdownMenuItem(
            text = `ComposableSingletons$AddFeedingSubScreensKt`.lambda_2,
            onClick = onSelectMl,
        )
        DropdownMenuItem(
            text = `ComposableSingletons$AddFeedingSubScreensKt`.lambda_3,
            onClick = onSelectOz,
        )
    }
}
