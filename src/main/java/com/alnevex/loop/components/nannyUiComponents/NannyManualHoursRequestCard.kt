/*
 * Lays out one manual-hours request. It shows two person rows with remote photos, a divider, start
 * and finish rows, the hour count, and then Deny and Approve side by side. Every value arrives as
 * ready-made text and is shown as given. The card computes nothing, and its only outputs are the
 * two callbacks. RequestPerson loads each photo from its URL through Coil, with a bundled avatar
 * while loading and on failure. RequestTimeRow joins a date and a time into one line.
 */
package com.alnevex.loop.components.nannyUiComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R

/**
 * A nanny's request to add hours by hand: who asked (the nanny) and who is asked (the parent),
 * when the hours started and finished and how many they are, with Approve (onApprove) and Deny
 * (onDeny).
 */
@Composable
fun NannyManualHoursRequestCard(
    parentName: String,
    nannyName: String,
    nannyProfilePhoto: String,
    parentProfilePhoto: String,
    time: String,
    date: String,
    timeFinish: String,
    dateFinish: String,
    hours: String,
    onApprove: () -> Unit,
    onDeny: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The nanny is always listed above the parent.
            RequestPerson(label = "Nanny", name = nannyName, photoUrl = nannyProfilePhoto)
            RequestPerson(label = "Parent", name = parentName, photoUrl = parentProfilePhoto)
            HorizontalDivider()
            RequestTimeRow(label = "Started", time = time, date = date)
            RequestTimeRow(label = "Finished", time = timeFinish, date = dateFinish)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The hours text is shown as passed in. It is not worked out from the start and
                // finish rows.
                Text(text = "Hours", style = MaterialTheme.typography.bodyMedium)
                Text(
                    text = hours,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold
                )
            }
            // Both buttons take weight 1f, so they split the row's width equally after the 12dp
            // gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Deny is the outlined button on the left and Approve the filled one on the right.
                // Neither disables itself after a tap, so every tap calls its callback again.
                OutlinedButton(
                    onClick = { onDeny() },
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Deny", style = MaterialTheme.typography.bodyLarge)
                }
                Button(
                    onClick = { onApprove() },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                ) {
                    Text(text = "Approve", style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    }
}

@Composable
private fun RequestPerson(label: String, name: String, photoUrl: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same avatar_1 drawable is used while loading and when the load fails, so a failed
        // load still shows a picture. The image is cropped to fill a 40dp circle and cross-fades
        // in once loaded.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(photoUrl)
                .crossfade(true)
                .build(),
            contentDescription = "user_profile_picture",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            placeholder = painterResource(R.drawable.avatar_1),
            error = painterResource(R.drawable.avatar_1),
            contentScale = ContentScale.Crop
        )
        Column {
            // The role label is drawn in the primary colour above the name.
            Text(
                text = label,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary
            )
            Text(
                text = name,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

@Composable
private fun RequestTimeRow(label: String, time: String, date: String) {
    // The label sits at the start of the row and the joined date and time at the end.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = label, style = MaterialTheme.typography.bodyMedium)
        // Joins the values date first. For example, date "Mon" and time "9:00" give "Mon, 9:00",
        // and an empty date gives ", 9:00".
        Text(text = "$date, $time", style = MaterialTheme.typography.bodyMedium)
    }
}
