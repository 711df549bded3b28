/*
 * Exposes seven composable lambdas as fields of one object for shared use. Three take a RowScope
 * receiver, one a ColumnScope and three none, so each fits only a matching content slot.
 */
package com.alnevex.loop.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsEditProfile {
    val lambda1: @Composable RowScope.() -> Unit = EditProfile1
    val lambda2: @Composable () -> Unit = EditProfile2
    val lambda3: @Composable () -> Unit = EditProfile3
    val lambda4: @Composable RowScope.() -> Unit = EditProfile4
    val lambda5: @Composable RowScope.() -> Unit = EditProfile5
    val lambda6: @Composable ColumnScope.() -> Unit = EditProfile6
    val lambda7: @Composable () -> Unit = EditProfile7
}
