/*
 * Holds four fixed composable lambdas, two icons and two text labels, kept as fields of one object
 * so each lambda is built once and the same instance is reused wherever it is referenced.
 */
package com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object `ComposableSingletons$EditDevelopmentalScheduleContentKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Icon(Icons.Filled.Remove, "Remove")
    }

    internal val lambda_2: @Composable () -> Unit = {
        Text("What was the activity?")
    }

    /**
     * The second argument is the icon's content description, so this string is what accessibility
     * services read for the forward arrow.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowForward, "add_activity_button")
    }

    internal val lambda_4: @Composable () -> Unit = {
        Text("Notes(Optional)")
    }
}
