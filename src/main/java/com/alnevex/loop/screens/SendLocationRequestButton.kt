/*
 * Renders an "OK" button that sends a location request for the selected member id, then calls
 * setLocationRequestDialog and clears the shared id and name.
 */
package com.alnevex.loop.screens

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.alnevex.loop.viewmodels.DashboardViewModel

@Composable
internal fun SendLocationRequestButton(
    viewModel: DashboardViewModel,
    context: Context,
    memberIdForLocationReq: MutableState<String>,
    memberNameForLocationReq: MutableState<String>
) {
    Button(
        onClick = {
            viewModel.sendLocationRequest(context, memberIdForLocationReq.value)
            viewModel.setLocationRequestDialog()
            memberIdForLocationReq.value = ""
            memberNameForLocationReq.value = ""
        },
        content = { Text(text = "OK") }
    )
}
