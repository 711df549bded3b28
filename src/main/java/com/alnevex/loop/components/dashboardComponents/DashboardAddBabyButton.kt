/*
 * Renders a tonal button labelled "Add New +" that passes every tap straight to the caller's
 * onClick.
 */
package com.alnevex.loop.components.dashboardComponents

import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun DashboardAddBabyButton(
    onClick: () -> Unit
) {
    FilledTonalButton(
        onClick = onClick
    ) {
        Text("Add New +")
    }
}
