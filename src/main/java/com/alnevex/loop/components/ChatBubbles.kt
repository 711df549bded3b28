/*
 * Builds Compose chat elements: plain sender and receiver bubbles, a message row driven by a
 * Message model, a check-in card and a location-request pill. MessageItem takes two callbacks that
 * turn the raw message text and creation time into display strings, so the caller owns parsing and
 * formatting. MessageItemOld picks SenderBubble or ReceiverBubble from isCurrentUser, and
 * ChatSection stacks two fixed bubbles in a reversed list. Most colors come from MaterialTheme,
 * while a few fixed colors switch on the system dark-mode setting.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.data.responsemodels.Message
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Primary-colored bubble at most 220dp wide, with three corners rounded and the bottom-end corner
 * square. Percent corners scale with the shorter side, so a 40dp-tall single line gets 10dp
 * corners.
 */
@Composable
fun SenderBubble(text: String) {
    Surface(
        modifier =
            Modifier
                .widthIn(min = 0.dp, max = 220.dp)
                .clip(RoundedCornerShape(topStartPercent = 25, topEndPercent = 25, bottomStartPercent = 25)),
        color = MaterialTheme.colorScheme.primary
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400
        )
    }
}

/**
 * Mirror of SenderBubble with the bottom-start corner square. Its background turns light gray in
 * dark theme while the text stays black, so the text has contrast in both modes.
 */
@Composable
fun ReceiverBubble(text: String) {
    Surface(
        modifier =
            Modifier
                .widthIn(min = 0.dp, max = 220.dp)
                .clip(RoundedCornerShape(topStartPercent = 25, topEndPercent = 25, bottomEndPercent = 25)),
        color = if (isSystemInDarkTheme()) Color.LightGray else Color.White
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400
        )
    }
}

/**
 * With reverseLayout the first item sits at the bottom and the list starts at its end, so
 * SenderBubble appears below ReceiverBubble.
 */
@Composable
fun ChatSection(modifier: Modifier = Modifier) {
    val timeFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)

    // Padding comes after fillMaxSize, so it insets the items inside the full-size area instead of
    // shrinking the area.
    LazyColumn(
        modifier = modifier.fillMaxSize().padding(16.dp),
        reverseLayout = true
    ) {
        item { SenderBubble("Looking forward the extension for the next situation.") }
        item { ReceiverBubble("I am away in a business trip I'll reach the office by Friday.") }
    }
}

/**
 * Aligns a message to the end for the current user and to the start for others, adding an avatar
 * and name only for others. The bubble's text and time are whatever getMessage and
 * getFormattedTime return.
 */
@Composable
fun MessageItem(
    message: Message,
    isCurrentUser: Boolean,
    getFormattedTime: (String) -> String,
    getMessage: (String) -> String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = if (isCurrentUser) Alignment.End else Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The row takes 75 percent of the width and the parent column anchors it, so on a 400dp
        // screen it is 300dp wide and pushed right for the current user.
        Row(
            modifier = Modifier.fillMaxWidth(0.75f),
            horizontalArrangement = if (isCurrentUser) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (!isCurrentUser) {
                // Without a photo URL a tinted 36dp circle fills the avatar slot, so text lines up
                // the same as in rows that do show a photo.
                if (message.userId?.photoUrl == null) {
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.primary.copy(0.5f))
                            .padding(end = 8.dp)
                    )
                } else {
                    // LocalContext is read here because ImageRequest.Builder needs an Android
                    // Context.
                    val context = LocalContext.current

                    val imageRequest = ImageRequest.Builder(context)
                        .data(message.userId?.photoUrl)
                        .crossfade(true)
                        .build()

                    // The bundled avatar drawable is passed as AsyncImage's placeholder, shown
                    // while the remote photo loads.
                    val imagePainter = painterResource(id = R.drawable.avatar_1)

                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "User Profile",
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape),
                        placeholder = imagePainter,
                        contentScale = ContentScale.Crop
                    )
                }
                // A 16dp gap between the avatar and the name-and-bubble column.
                Spacer(Modifier.width(16.dp))
            }
            Column(
                horizontalAlignment = Alignment.Start
            ) {
                if (!isCurrentUser) {
                    // The name label is skipped when userId or its name is null, but the 4dp
                    // spacer below is still added.
                    message.userId?.name?.let { name ->
                        Text(
                            text = name,
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 12.sp
                        )
                    }
                    Spacer(Modifier.height(4.dp))
                }
                // The 4dp corner marks the speaker's side: bottom-end for the current user,
                // bottom-start for everyone else, and 16dp on all other corners.
                Surface(
                    shape =
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                            bottomStart = if (isCurrentUser) 16.dp else 4.dp,
                            bottomEnd = if (isCurrentUser) 4.dp else 16.dp
                        ),
                    color =
                        if (isCurrentUser) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.secondaryContainer
                        }
                ) {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The raw message field goes through getMessage, so any decoding or
                        // substitution is left to the caller.
                        Text(
                            text = getMessage.invoke(message.message),
                            color =
                                if (isCurrentUser) {
                                    MaterialTheme.colorScheme.onPrimary
                                } else {
                                    MaterialTheme.colorScheme.onSecondaryContainer
                                }
                        )
                        Spacer(Modifier.height(4.dp))
                        // createdAt is turned into a string before the callback formats it, and
                        // the time is aligned to the end of the bubble's column.
                        Text(
                            text = getFormattedTime.invoke(message.createdAt.toString()),
                            modifier = Modifier.align(Alignment.End),
                            color =
                                if (isCurrentUser) {
                                    // The 0.7 alpha dims the timestamp against the message text in
                                    // both color schemes.
                                    MaterialTheme.colorScheme.onPrimary.copy(0.7f)
                                } else {
                                    MaterialTheme.colorScheme.onSecondaryContainer.copy(0.7f)
                                },
                            fontSize = 10.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Labels the current user's messages "You" and otherwise shows senderName, with time below in
 * small text.
 */
@Composable
fun MessageItemOld(
    senderName: String,
    text: String?,
    time: String,
    isCurrentUser: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalAlignment = if (isCurrentUser) Alignment.End else Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        Text(
            text = if (isCurrentUser) "You" else senderName,
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // Null or empty text leaves out the bubble, leaving just the name and time. A string of
        // only spaces still counts as not empty and is drawn.
        if (text != null && text.isNotEmpty()) {
            if (isCurrentUser) {
                SenderBubble(text)
            } else {
                ReceiverBubble(text)
            }
        }
        Text(
            modifier =
                Modifier.padding(
                    start = 2.dp,
                    top = 2.dp
                ),
            text = time,
            fontSize = 10.sp
        )
    }
}

/**
 * Full-width primary-colored card that reads "<senderName> checked in at <text>", with the time at
 * the bottom right.
 */
@Composable
fun CheckInBubble(
    senderName: String,
    text: String,
    time: String
) {
    Card(
        modifier =
            Modifier.fillMaxWidth()
                .padding(vertical = 10.dp),
        colors =
            androidx.compose.material3.CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primary
            )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // weight(1f) gives this row the width left after the time Box is measured, so a long
            // place name wraps instead of pushing the time off the card.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The content description is null, so screen readers skip the icon and rely on the
                // sentence beside it.
                Icon(Icons.Default.LocationOn, null, tint = Color.LightGray)
                Text(
                    text = "$senderName checked in at $text",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            // The start padding keeps at least 10dp between the wrapped text and the time.
            Box(
                modifier = Modifier.padding(start = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = time,
                    color = Color.White.copy(0.7f),
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * Full-width pill with a pin icon and a "Request Location" label. The background is one of two
 * fixed colors chosen by system dark mode rather than from the Material color scheme.
 */
@Composable
fun LocationRequestBubble() {
    // RoundedCornerShape(70) asks for corners of 70 percent of the shorter side. Compose shrinks
    // corners that would overlap, so the short ends come out as semicircles.
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(70)),
        color =
            if (isSystemInDarkTheme()) {
                Color(0xFF001B4C)
            } else {
                Color(0xFF7CAAFF)
            }
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // A drawable painter is used here instead of a Material icon vector, tinted white like
            // the label.
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.location_pin),
                contentDescription = "Location Pin",
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Request Location",
                color = Color.White,
                fontWeight = FontWeight.W700,
                fontSize = 16.sp
            )
        }
    }
}
