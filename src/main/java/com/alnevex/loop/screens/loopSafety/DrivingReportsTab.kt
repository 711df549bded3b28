/*
 * Shows a member picker above that member's driving reports, plus a small labelled badge for one
 * drive metric. DrivingReports shows an animation while members load; otherwise it lays out a
 * horizontal row of member cards. Tapping a card that is not already selected stores that member's
 * id as the highlighted card and passes the id to onClick. Below the row, a progress indicator
 * shows while the report loads; otherwise each report entry becomes one DrivingReportView. The
 * caller supplies the data and both loading flags, while the highlighted selection is kept inside
 * the composable. DriveSummaryCards is separate and picks a unit suffix and an optional warning
 * icon from its title.
 */
package com.alnevex.loop.screens.loopSafety

import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.ArcRotationAnimation
import com.alnevex.loop.components.DrivingReportView
import com.alnevex.loop.data.responsemodels.LocationHistoryData
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2

@Composable
fun DrivingReports(
    loopMembers: List<LoopMemberV2>?,
    driveReport: List<LocationHistoryData>?,
    loadingMembers: Boolean, loadingReport: Boolean, onClick: (String) -> Unit
) {
    // Coil image requests below need an Android Context, so it is read once here rather than
    // inside each card.
    val context = LocalContext.current
    // Null matches no member, so no card is highlighted until the user taps one. The
    // selection is a user id, not a list position, so it follows the same member if the list
    // changes.
    var selectedUserId = remember {
        mutableStateOf<String?>(null)
    }

    Surface(modifier = Modifier.fillMaxSize()) {

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxSize()
        ) {

            // The member row and the report section are decided independently, so this animation
            // and the report spinner can both be shown at once.
            if (loadingMembers) {

                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    ArcRotationAnimation(infiniteTransition = rememberInfiniteTransition(label = ""))
                }
            } else {
                LazyRow(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 0.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // A null member list is treated as empty, so the row renders with no cards and
                    // no message.
                    itemsIndexed(loopMembers ?: emptyList()) { it, item ->


                        val isSelected = selectedUserId.value == item.user?.id.toString()
                        // The selected card takes the primary color, and every other card takes
                        // surfaceContainer.
                        val cardColors = CardDefaults.cardColors(
                            containerColor = (if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceContainer)
                        )
                        // Ids are compared as strings. When a user or id is null, toString yields
                        // "null", so every member without an id matches the same selection.
                        Card(
                            onClick = {
                                if (selectedUserId.value != item.user?.id.toString()) {
                                    selectedUserId.value = item.user?.id.toString()
                                    // The state is updated before the callback runs. Tapping the
                                    // already-selected card does nothing, so onClick fires only
                                    // when the selection changes.
                                    onClick(item.user?.id.toString())
                                }
                            },
                            colors = cardColors,
                        ) {


                            Column(
                                modifier = Modifier.padding(16.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.spacedBy(16.dp)
                            ) {
                                // A missing photoUrl becomes the text "null", which is not an
                                // image source. The error painter then shows the same avatar as
                                // the placeholder.
                                AsyncImage(
                                    model = ImageRequest.Builder(context).data(
                                        item.user?.photoUrl.toString()
                                    ).crossfade(true).build(),
                                    contentDescription = "user_profile_picture",
                                    modifier = Modifier
                                        .size(70.dp)
                                        .clip(CircleShape),
                                    placeholder = painterResource(R.drawable.avatar_1),
                                    error = painterResource(R.drawable.avatar_1),
                                    contentScale = ContentScale.Crop
                                )

                                // A missing name shows as blank. Long names wrap to two lines and
                                // are then cut with an ellipsis.
                                Text(
                                    text = item.user?.name ?: "",
                                    style = MaterialTheme.typography.bodySmall,
                                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                )

                            }
                        }
                    }
                }
            }

            // This flag is separate from loadingMembers, so reports can load or refresh while the
            // member row stays visible.
            if (loadingReport) {

                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // A null report list draws nothing here. An empty list draws an empty column, so
                // neither case shows a message.
                driveReport?.let { reports ->
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.fillMaxWidth()
                    ) {


                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Entries are drawn in list order with no sorting. A null date shows
                            // as "null", taps on a drive do nothing, and the safety-graphs flag is
                            // always passed as false.
                            reports.forEachIndexed { index, data ->
                                DrivingReportView(
                                    date = data.date.toString(),
                                    list = data.drive,
                                    onDriveClick = { },
                                    isSafetyGraphsEmpty = false
                                )
                            }
                        }


                    }
                }
            }
        }
    }

}

/**
 * Draws a title over a pill-shaped badge that joins the value and a unit chosen from the title.
 */
@Composable
fun DriveSummaryCards(
    title: String,
    value: String
) {
    // Titles must match exactly, including case. For example, ("MAX SPEED", "80") shows "80 kmph",
    // while an unknown title gives "80 " with a trailing space.
    val units = when (title) {
        "TOTAL DRIVE" -> "Kms"
        "MAX SPEED" -> "kmph"

        else -> ""
    }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            fontSize = 10.sp,
            fontWeight = FontWeight.W400
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the exact title "DRIVING ALERTS" gets the red warning icon and the 5 dp gap
            // after it, so other badges start flush.
            if (title == "DRIVING ALERTS") {
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.Red
                )
            }
            if (title == "DRIVING ALERTS") {
                Spacer(modifier = Modifier.width(5.dp))
            }
            // RoundedCornerShape(60) sets the corners as a percentage of size, which gives a pill
            // shape. The blue fill is more opaque in dark theme so it stays visible.
            Card(
                modifier = Modifier
                    .clip(RoundedCornerShape(60)),
                elevation = CardDefaults.cardElevation(0.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (isSystemInDarkTheme()) Color.Blue.copy(0.3f)
                    else Color.Blue.copy(0.1f)
                )

            ) {
                // Value and unit are joined with a single space, and the text takes the theme's
                // primary color over the blue fill.
                Text(
                    text = "$value $units",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W800
                )
            }
        }

    }
}
