/*
 * Shows the confirmation question with the member name from shared state, so the text recomposes
 * whenever that name changes.
 */
package com.alnevex.loop.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LocationRequestDialogText(
    memberNameForLocationReq: MutableState<String>
) {
    Text("Do you want send a location request to ${memberNameForLocationReq.value}?")
}
