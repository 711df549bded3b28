package com.alnevex.loop.screens

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.alnevex.loop.viewmodels.DashboardViewModel

class SendLocationRequestButton(
    private val viewModel: DashboardViewModel,
    private val context: Context,
    private val memberIdForLocationReq: MutableState<String>,
    private val memberNameForLocationReq: MutableState<String>
    ) {
    @Composable
    operator fun invoke() {
        // The request is sent with the selected member id before the id and name are reset to
        // empty, so the next dialog starts blank.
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
}
