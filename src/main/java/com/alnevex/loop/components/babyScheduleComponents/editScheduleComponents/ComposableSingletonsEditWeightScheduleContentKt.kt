/*
 * Holds two fixed composable text labels, one for the baby's weight and one for optional notes,
 * each built once and reused wherever referenced.
 */
package com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object `ComposableSingletons$EditWeightScheduleContentKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Text("Baby Weight")
    }

    internal val lambda_2: @Composable () -> Unit = {
        Text("Notes(Optional)")
    }
}
