/*
 * Renders one chat list row that can be swiped toward the start edge to expose a red delete area
 * behind it. ChatCard wraps the visible row in RevealSwipe: tapping the row calls onClick, and
 * tapping the exposed background calls onDelete. ChatCardContent only draws the picture, name and
 * message, and keeps no state of its own.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R

import de.belravia.compose.RevealDirection
import de.belravia.compose.RevealSwipe

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatCard(
    name: String,
    photoUrl: String,
    message: String,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    // Only EndToStart is passed as a direction, so only hiddenContentEnd can be exposed. The
    // zero-radius card shape keeps the row's corners square.
    RevealSwipe(
        directions = setOf(RevealDirection.EndToStart),
        hiddenContentEnd = {
             val configuration = LocalConfiguration.current
            val screenWidth = configuration.screenWidthDp.dp
            Row(
                modifier = Modifier
                    .padding(20.dp, 0.dp)
                    .height(72.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                // On a 400dp-wide screen the end padding is 400 × 0.9 − 24 = 336dp. Because the
                // outer row arranges its content at the end, this padding pushes the icon about
                // 336dp in from the end edge, plus the outer 20dp padding. The icon therefore
                // shows near the start side once the row slides away.
                Row(
                    modifier = Modifier
                        .padding(end = screenWidth * 0.9F - 24.dp)
                ) {
                    // scale(1.5F) enlarges only the drawn icon and leaves its 24dp layout size
                    // unchanged. That keeps the 24dp subtracted in the padding above in step with
                    // the icon's measured width.
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Delete",
                        modifier = Modifier.scale(1.5F),
                        tint = Color.White
                    )
                }
            }
        },
        onBackgroundEndClick = onDelete,
        backgroundCardEndColor = Color.Red,
        cardShape = RoundedCornerShape(0.dp)
    ) {
        // The Surface takes the full width, so a tap anywhere on the visible row calls onClick
        // once per tap.
        Surface(
            onClick = { onClick() },
            modifier = Modifier.fillMaxWidth()
        ) {
                ChatCardContent(photoUrl, name, message)
        }
    }
}

/**
 * One chat row, 72dp high like the delete area behind it: the loop's picture, the chat name and
 * the last message on one line each.
 */
@Composable
private fun ChatCardContent(photoUrl: String, name: String, message: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coil loads photoUrl asynchronously and shows R.drawable.sample both while loading and
        // when the load fails. Crop fills the 48dp circle without distorting the image.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(photoUrl)
                .crossfade(true)
                .build(),
            contentDescription = "chat_picture",
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape),
            placeholder = painterResource(R.drawable.sample),
            error = painterResource(R.drawable.sample),
            contentScale = ContentScale.Crop
        )
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // One line with an ellipsis keeps a long name or message from growing past the row's
            // fixed 72dp height.
            Text(
                text = name,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = message,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
