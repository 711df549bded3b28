package com.alnevex.loop.screens

import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.Marker

// Marker info window content that draws nothing
internal val ComposableSingletonsLocationHistoryMapKt4: @Composable (Marker) -> Unit = {
}
