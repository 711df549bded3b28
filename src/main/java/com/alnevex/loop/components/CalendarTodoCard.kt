/*
 * Draws one calendar to-do entry as a row with two parts: on the left, a column of circular user
 * avatars above a thin gray vertical line; on the right, a flat rounded card. The card shows the
 * time, a repeat label, a tick control, the title and location, then optional notes and an
 * optional checklist. CalendarTodoCard takes all of its content as parameters and holds no state
 * of its own. Each checklist line is drawn by SingleTaskRow, which keeps its own checked flag.
 * Both composables use CircleCheckBox for the round tick control.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * userImg holds resource ids that are handed straight to painterResource, so each one must name an
 * image that painterResource can load. A null or empty notes value, or a null or empty taskList,
 * simply leaves out that section of the card.
 */
@Composable
fun CalendarTodoCard(
    title: String,
    time: String,
    repeat: String,
    location: String,
    notes: String?,
    taskList: List<String>?,
    userImg: List<Int>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .padding(bottom = 12.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier
                .padding(end = 10.dp)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each id becomes a 36 dp circle-cropped image with a 5 dp gap below it, drawn in list
            // order. With an empty list, the column shows only the vertical line.
            userImg.forEach {
                Box(
                    modifier = Modifier.padding(bottom = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(36.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            // This 2 dp gray bar fills whatever height the column has left below the avatars,
            // which joins this entry visually to the timeline.
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .background(Color.Gray)
                    .fillMaxHeight()
            )
        }
        // The container colour comes from the theme's background colour, and the elevation is
        // zero. Together these make the card blend into the screen instead of floating above it
        // with a shadow.
        Card(
            onClick = { },
            shape = RoundedCornerShape(15.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colors.background
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // SpaceBetween keeps the time and repeat group against the left edge and the tick
                // control against the right edge, however long the time text is.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        contentAlignment = Alignment.Center
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The time, the refresh icon and the repeat label all use the primary
                            // colour at 50% alpha, so the header reads as secondary to the title
                            // below it.
                            Text(
                                text = time,
                                color = MaterialTheme.colors.primary.copy(alpha = 0.5f),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            Icon(
                                imageVector = Icons.Default.Refresh,
                                contentDescription = "refresh icon",
                                modifier = Modifier
                                    .size(16.dp),
                                tint = MaterialTheme.colors.primary.copy(alpha = 0.5f)
                            )
                            // There is no spacer before this text, so the repeat label sits
                            // directly against the refresh icon.
                            Text(
                                text = repeat,
                                color = MaterialTheme.colors.primary.copy(alpha = 0.5f),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W400
                            )
                        }
                    }

                    CircleCheckBox({}, )
                }

                Text(
                    text = title,
                    color =  MaterialTheme.colors.onSurface,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )

                Row(modifier = Modifier.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically ) {
                    Icon(
                        imageVector = Icons.Default.LocationOn,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = Color.Gray
                    )
                    // This colour follows the system dark-mode setting rather than the theme
                    // palette. It is light gray in dark mode and gray otherwise.
                    Text(
                        text = location,
                        modifier = Modifier.padding(start = 6.dp),
                        color = if (isSystemInDarkTheme()) Color.LightGray else Color.Gray,
                        fontSize = 14.sp
                    )
                }

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp, bottom = 12.dp)
                        .width(2.dp)
                )

                // The comparison with true is false both for null and for an empty string, so
                // either one skips the notes. Inside the branch, notes is smart-cast to a non-null
                // String.
                if(notes?.isNotEmpty()==true) {
                    Text(
                        text = notes,
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Left
                    )
                }

                // The same null-or-empty check applies here. When it passes, each string becomes
                // one SingleTaskRow, in list order.
                if (taskList?.isNotEmpty() == true) {
                    taskList.forEach {
                        SingleTaskRow(it)
                    }
                }
            }
        }
    }
}

/**
 * The checked flag is remembered per row position, because the caller emits rows in a plain loop
 * without keys. It resets when the row leaves composition, and it is never reported back to the
 * caller.
 */
@Composable
fun SingleTaskRow(taskName: String) {
    // The flag starts false, and each onChecked call flips it. One tap strikes the text through,
    // and a second tap clears the strike.
    var taskCheck by remember { mutableStateOf(false) }
    // This is recomputed on every recomposition from taskCheck, so the strike-through always
    // matches the current flag.
    val textDecoration =
        if (taskCheck) TextDecoration.LineThrough else TextDecoration.None
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CircleCheckBox(
            onChecked = {
                taskCheck = !taskCheck
            }
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = taskName,
            color = MaterialTheme.colors.onBackground,
            fontSize = 16.sp,
            textDecoration = textDecoration
        )
    }
}
