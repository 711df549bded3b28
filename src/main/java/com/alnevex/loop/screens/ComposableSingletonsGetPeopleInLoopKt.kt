/*
 * Holds fixed composable content as properties of one singleton object, so each lambda is built
 * once and the same instance is shared wherever it is referenced; six draw nothing, and the last
 * two draw error text.
 */
package com.alnevex.loop.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.text.font.FontWeight

object ComposableSingletonsGetPeopleInLoopKt {

    internal val `lambda-1`: @Composable () -> Unit = {
    }

    internal val `lambda-2`: @Composable () -> Unit = {
    }

    /**
     * The RowScope variants can only be passed where the content runs inside a row, such as a
     * row-scoped slot.
     */
    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
    }

    internal val `lambda-4`: @Composable RowScope.() -> Unit = {
    }

    internal val `lambda-5`: @Composable () -> Unit = {
    }

    internal val `lambda-6`: @Composable RowScope.() -> Unit = {
    }

    internal val `lambda-7`: @Composable () -> Unit = {
        Text(
            text = "Error",
            fontWeight = FontWeight.SemiBold
        )
    }

    internal val `lambda-8`: @Composable () -> Unit = {
        Text(text = "You don't have permission to generate code for this loop")
    }
}
