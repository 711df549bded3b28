package com.alnevex.loop.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class LocationRequestDialogText(
    private val memberNameForLocationReq: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // The state is read during composition, so the text follows name changes.
        Text("Do you want send a location request to ${memberNameForLocationReq.value}?")
    }
}
