/*
 * Renders one person's location details as a centered card: a circular profile photo loaded
 * asynchronously from a URL, the name, the last-update and location texts, and a row of call and
 * chat buttons. The composable keeps no state of its own. Every visible value is shown exactly as
 * passed in, so any formatting has to happen in the caller. Button taps are only forwarded to the
 * caller's onCall and onChat lambdas.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryUnknown
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Message
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R

/**
 * The text parameters are displayed verbatim with no parsing or fallback. The two callbacks run
 * once per tap, take no arguments and receive nothing from this composable.
 */
@Composable
fun LocationHistoryUseDetails(
    photoUrl: String,
    name: String,
    lastLocationUpdate: String,
    location: String,
    batteryLevel: String,
    isCharging: String,
    onCall: () -> Unit,
    onChat: () -> Unit
) {
    val sheetHeightFraction = (LocalConfiguration.current.screenWidthDp.dp) / 3

    val batteryColor = if (batteryLevel == "null") {
        Color.LightGray
    } else {
        getBatteryColor(batteryLevel)
    }

    val batteryIcon = if (batteryLevel == "null") {
        Icons.Default.BatteryUnknown
    } else {
        setBatteryIcon(batteryLevel)
    }

    // The outer 24dp padding sits around the card, not inside it. The inner Column adds its own
    // 20dp padding, so the content is inset 44dp from the edge of whatever hosts this composable.
    Column(
        modifier = Modifier
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Card(
            shape = RoundedCornerShape(16.dp)
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Crossfade fades the downloaded photo in over the placeholder instead of swapping
                // it abruptly. The request is built from the current Android context because Coil
                // needs one to load the image.
                val imageRequest = ImageRequest.Builder(LocalContext.current)
                    .data(photoUrl)
                    .crossfade(true)
                    .build()

                // The same avatar_1 drawable is used while loading and on error, so a failed
                // download or an unusable photoUrl still shows an avatar. The slot never stays
                // blank. ContentScale.Crop fills the 85dp square before the circular clip, so a
                // non-square photo is trimmed rather than stretched or letterboxed.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = "user_profile_picture",
                    modifier = Modifier
                        .size(85.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.avatar_1),
                    error = painterResource(R.drawable.avatar_1),
                    contentScale = ContentScale.Crop
                )

                // TextAlign.Center only has a visible effect when a long name wraps onto several
                // lines. A single-line name is already centered by the parent's CenterHorizontally
                // alignment.
                Column(
                ) {
                    Text(
                        text = name,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineMedium
                    )

                }
                // The 1dp divider separates the identity block above from the location block
                // below.
                HorizontalDivider(
                    thickness = 1.dp
                )

                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = lastLocationUpdate,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )

                    // The grey shade follows the device's dark-mode setting through
                    // isSystemInDarkTheme, not the app's MaterialTheme colors. If the app forces a
                    // theme that differs from the system setting, this text may contrast poorly.
                    Text(
                        text = location,
                        color = if (isSystemInDarkTheme()) Color.LightGray else Color.Gray,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // Call and chat buttons
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // Both buttons override the tonal button's default colors with primary and
                    // onPrimary, so they render as solid primary-colored buttons.
                    FilledTonalButton(
                        onClick = { onCall() },
                        colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = MaterialTheme.colorScheme.onPrimary
                        )
                    ) {
                        Icon(
                            Icons.Default.Call,
                            contentDescription = "icon_call"
                        )
                    }

                    // The Row uses Arrangement.Center, which adds no gap between children. This
                    // spacer is the only thing keeping the two buttons 12dp apart.
                    Spacer(Modifier.width(12.dp))

                    FilledTonalButton(
                        onClick = { onChat() },
                        colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = MaterialTheme.colorScheme.onPrimary
                        )
                    ) {
                        Icon(
                            Icons.Default.Message,
                            contentDescription = "icon_chat"
                        )
                    }
                }
            }
        }
    }

}
