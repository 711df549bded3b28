/*
 * Holds one fixed composable that shows the optional notes label, built once and reused wherever
 * referenced.
 */
package com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object `ComposableSingletons$EditDiaperScheduleContentKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Text("Notes(Optional)")
    }
}
