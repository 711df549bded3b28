/*
 * Supplies fixed content for a Health Connect screen as singleton properties: a title, back and
 * refresh icons, and four labels for inserting and deleting step records, granting permissions and
 * updating Health Connect, each created once and reused.
 */
package com.alnevex.loop.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsHealthConnectScreenKt {
    internal val `lambda-1`: @Composable () -> Unit = {
        Text(text = "Health Connect")
    }

    /**
     * Both icons set a content description, so accessibility services can announce them.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowBackIosNew, contentDescription = "Back")
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Refresh, contentDescription = "refresh data button")
    }

    /**
     * Labels four to seven take a RowScope receiver, so they only fit slots whose content is laid
     * out in a row.
     */
    internal val `lambda-4`: @Composable RowScope.() -> Unit = {
        Text(text = "Insert Steps Record")
    }

    internal val `lambda-5`: @Composable RowScope.() -> Unit = {
        Text(text = "Delete Steps Record")
    }

    internal val `lambda-6`: @Composable RowScope.() -> Unit = {
        Text(text = "Allow Health Connect Permissions")
    }

    internal val `lambda-7`: @Composable RowScope.() -> Unit = {
        Text(text = "Update Health Connect")
    }
}
