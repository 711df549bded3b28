package com.alnevex.loop.screens

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.alnevex.loop.viewmodels.DashboardViewModel

class DismissLocationRequestButton(
    private val viewModel: DashboardViewModel,
    private val memberIdForLocationReq: MutableState<String>,
    private val memberNameForLocationReq: MutableState<String>
    ) {
    @Composable
    operator fun invoke() {
        // Closes the dialog without sending a request, then clears the selected member id and
        // name, as the OK button does.
        Button(
            onClick = {
                viewModel.setLocationRequestDialog()
                memberIdForLocationReq.value = ""
                memberNameForLocationReq.value = ""
            },
            content = { Text(text = "No") }
        )
    }
}
