/*
 * Renders a "No" button that calls the view model's setLocationRequestDialog and clears the shared
 * member id and name without sending any request.
 */
package com.alnevex.loop.screens

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.alnevex.loop.viewmodels.DashboardViewModel

@Composable
internal fun DismissLocationRequestButton(
    viewModel: DashboardViewModel,
    memberIdForLocationReq: MutableState<String>,
    memberNameForLocationReq: MutableState<String>
) {
    Button(
        onClick = {
            viewModel.setLocationRequestDialog()
            memberIdForLocationReq.value = ""
            memberNameForLocationReq.value = ""
        },
        content = { Text(text = "No") }
    )
}
