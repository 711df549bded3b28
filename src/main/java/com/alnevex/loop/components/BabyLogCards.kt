/*
 * Compose cards for the baby log. Each of the five entry cards maps its own fields onto
 * BabyLogEntryCard as a drawable, a title, detail lines and an optional time, so the layout and
 * the like handling live in one place. The feeding card takes its Context from the caller, while
 * the others read LocalContext. BabyDetailLogTitle heads a day's list, BabyLogAddMainButtons draws
 * an add button, and BabyLogDateSummary lays out a day's totals through BabyLogSummaryRow.
 * Measurements arrive as ready-made strings and are shown as given.
 */
package com.alnevex.loop.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R

// Green used for counts and "liked by" texts in the baby log.
private val babyLogGreen = Color(0xFF01D18F)

/**
 * Feeding log entry: the feeding type and amount, the start time and the side fed last, with who
 * logged it and its likes.
 */
@Composable
fun BabyFeedingCard(
    context: Context,
    userName: String,
    feedingType: String,
    feedingQuantity: String,
    startTime: String,
    lastSide: String,
    userImage: String,
    likes: Int,
    isLiked: Boolean,
    onLike: () -> Unit,
    onUnlike: () -> Unit,
    firstUserName: String?
) {
    // The feeding type goes into the title, the amount and last side become two detail lines, and
    // startTime is the time row; e.g. type "Bottle" and amount "120 ml" give "Feeding: Bottle"
    // over "Amount: 120 ml".
    BabyLogEntryCard(
        context = context,
        icon = R.drawable.baby_bottle,
        title = "Feeding: $feedingType",
        details = listOf("Amount: $feedingQuantity", "Last side: $lastSide"),
        time = startTime,
        userName = userName,
        userImage = userImage,
        likes = likes,
        isLiked = isLiked,
        onLike = onLike,
        onUnlike = onUnlike,
        firstUserName = firstUserName
    )
}

/**
 * Sleep log entry: how long the baby slept, from when to when, with who logged it and its likes.
 */
@Composable
fun BabySleepCard(
    userName: String,
    sleepDuration: String,
    sleepStartTime: String,
    sleepEndTime: String,
    userImage: String,
    likes: Int,
    onLike: () -> Unit,
    onUnlike: () -> Unit,
    isLiked: Boolean,
    firstUserName: String?
) {
    // time is null because the start and end are already detail lines, so no separate time row is
    // drawn; e.g. duration "1h 20m" gives the title "Slept 1h 20m" over the "From" and "To" lines.
    BabyLogEntryCard(
        context = LocalContext.current,
        icon = R.drawable.baby_sleep,
        title = "Slept $sleepDuration",
        details = listOf("From $sleepStartTime", "To $sleepEndTime"),
        time = null,
        userName = userName,
        userImage = userImage,
        likes = likes,
        isLiked = isLiked,
        onLike = onLike,
        onUnlike = onUnlike,
        firstUserName = firstUserName
    )
}

/**
 * Diaper log entry: the diaper type and when it was changed, with who logged it (diaperPhoto is
 * that user's photo) and its likes.
 */
@Composable
fun BabyDiaperCard(
    userName: String,
    diaperTime: String,
    diaperType: String,
    diaperPhoto: String,
    likes: Int,
    onLike: () -> Unit,
    onUnlike: () -> Unit,
    firstUserName: String?,
    isLiked: Boolean
) {
    // No detail lines: the type sits in the title and diaperTime in the time row, and diaperPhoto
    // is passed as userImage, so it fills the small avatar slot.
    BabyLogEntryCard(
        context = LocalContext.current,
        icon = R.drawable.baby_poo,
        title = "Diaper: $diaperType",
        details = emptyList(),
        time = diaperTime,
        userName = userName,
        userImage = diaperPhoto,
        likes = likes,
        isLiked = isLiked,
        onLike = onLike,
        onUnlike = onUnlike,
        firstUserName = firstUserName
    )
}

/**
 * Weight log entry: the weight in pounds and kilograms and when it was taken, with who logged it
 * and its likes.
 */
@Composable
fun BabyWeightCard(
    userName: String,
    weightInLbs: String,
    weightInKgs: String,
    weightTime: String,
    userImage: String,
    likes: Int,
    onLike: () -> Unit,
    onUnlike: () -> Unit,
    isLiked: Boolean,
    firstUserName: String?
) {
    // Both units share one title, e.g. "12.5" and "5.7" give "Weight: 12.5 lbs (5.7 kg)"; neither
    // string is converted here.
    BabyLogEntryCard(
        context = LocalContext.current,
        icon = R.drawable.baby_weight,
        title = "Weight: $weightInLbs lbs ($weightInKgs kg)",
        details = emptyList(),
        time = weightTime,
        userName = userName,
        userImage = userImage,
        likes = likes,
        isLiked = isLiked,
        onLike = onLike,
        onUnlike = onUnlike,
        firstUserName = firstUserName
    )
}

/**
 * Developmental log entry: the activities, one per line, and when they took place, with who
 * logged it and its likes.
 */
@Composable
fun BabyDevelopmentalCard(
    userName: String,
    activities: List<String>,
    developmentalTime: String,
    userImage: String,
    likes: Int,
    onLike: () -> Unit,
    onUnlike: () -> Unit,
    isLiked: Boolean,
    firstUserName: String?
) {
    // Each activity becomes its own bullet line, e.g. ["Rolled over", "Smiled"] gives "• Rolled
    // over" and "• Smiled"; an empty list leaves only the title and the time.
    BabyLogEntryCard(
        context = LocalContext.current,
        icon = R.drawable.baby_developmental,
        title = "Developmental",
        details = activities.map { "• $it" },
        time = developmentalTime,
        userName = userName,
        userImage = userImage,
        likes = likes,
        isLiked = isLiked,
        onLike = onLike,
        onUnlike = onUnlike,
        firstUserName = firstUserName
    )
}

/**
 * Layout shared by the log entries: type icon, title, detail lines and time; below, the photo and
 * name of who logged it and the like button. The heart calls onUnlike when the entry is liked
 * and onLike otherwise; "Liked by" names the first liker and counts the others.
 */
@Composable
private fun BabyLogEntryCard(
    context: Context,
    icon: Int,
    title: String,
    details: List<String>,
    time: String?,
    userName: String,
    userImage: String,
    likes: Int,
    isLiked: Boolean,
    onLike: () -> Unit,
    onUnlike: () -> Unit,
    firstUserName: String?
) {
    // Each card has 6 dp of vertical padding outside its shape, so two stacked entries sit 12 dp
    // apart; the container takes the theme's surfaceContainer colour.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainer)
    ) {
        // 16 dp of inner padding, and spacedBy(10.dp) puts even gaps between the top row, the
        // divider and the bottom row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A null contentDescription makes accessibility services skip the icon; the title
                // text already names the log type.
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp)
                )
                // weight(1f) gives the text column the width left after the 36 dp icon and the 12
                // dp gap, so long titles wrap inside the card instead of running past it.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    // Lines are drawn in list order; an empty list adds nothing, as for the diaper
                    // and weight entries.
                    details.forEach { line ->
                        Text(text = line, style = MaterialTheme.typography.bodyMedium)
                    }
                    // Only null hides the time row; any other value is shown, dimmed to 70% of the
                    // surface text colour.
                    if (time != null) {
                        Text(
                            text = time,
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                        )
                    }
                }
            }
            HorizontalDivider()
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Coil loads userImage asynchronously with a crossfade; avatar_1 shows while it
                // loads and stays if the load fails.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(userImage)
                        .crossfade(true)
                        .build(),
                    contentDescription = "user_profile_picture",
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.avatar_1),
                    error = painterResource(R.drawable.avatar_1),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Takes the remaining width, so the name truncates to one line with an ellipsis
                // rather than pushing the count and the heart off the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = userName,
                        style = MaterialTheme.typography.labelLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Shown only with a first liker's name and at least one like; e.g. likes 3 and
                    // first liker X give "Liked by X and 2 others", while likes 1 gives "Liked by
                    // X".
                    if (firstUserName != null && likes > 0) {
                        Text(
                            text = if (likes > 1) "Liked by $firstUserName and ${likes - 1} others"
                            else "Liked by $firstUserName",
                            style = MaterialTheme.typography.labelSmall,
                            color = babyLogGreen
                        )
                    }
                }
                // The count is shown even at zero, although the "Liked by" line is hidden then.
                Text(text = likes.toString(), style = MaterialTheme.typography.labelLarge)
                // The heart only reports the tap; isLiked and likes come back from the caller, so
                // the icon and count change only after the caller updates them.
                IconButton(onClick = { if (isLiked) onUnlike() else onLike() }) {
                    Icon(
                        imageVector = if (isLiked) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                        contentDescription = if (isLiked) "Unlike" else "Like",
                        tint = if (isLiked) Color.Red else MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    }
}

/**
 * Heading of a day in a log list: the date, then the number of entries of that log type in
 * green, e.g. "Today" and "3 sleep logs".
 */
@Composable
fun BabyDetailLogTitle(date: String, count: String, type: String) {
    // SpaceBetween puts the date at the start of the row and the count at its end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = date,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        // Singular only when count is exactly "1": count "1" and type "sleep" give "1 sleep log",
        // while "0" or "01" give "logs".
        Text(
            text = "$count $type ${if (count == "1") "log" else "logs"}",
            style = MaterialTheme.typography.labelLarge,
            color = babyLogGreen,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * One of the big buttons at the top of the baby log: an icon above its label; a tap calls
 * onClick.
 */
@Composable
fun BabyLogAddMainButtons(
    modifier: Modifier = Modifier,
    text: String,
    imageVector: ImageVector,
    onClick: () -> Unit
) {
    // The whole card is the tap target, and the caller's modifier goes onto the card, so the
    // caller sets its size and placement.
    Card(
        onClick = { onClick() },
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp, horizontal = 8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(imageVector = imageVector, contentDescription = null)
            // Kept to one line with an ellipsis, so a long label cannot make one button taller
            // than the others.
            Text(
                text = text,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * A day's totals in the baby log: feedings (count, ml and oz, solid feedings), time slept,
 * average weight (lbs and kg) and diapers (wet, dirty, mixed).
 */
@Composable
fun BabyLogDateSummary(
    date: String,
    mlQuantity: String,
    ozQuantity: String,
    feedings: String,
    solidFeedings: String,
    sleepTime: String,
    weightInLbs: String,
    weightInKgs: String,
    wetDiaper: String,
    dirtyDiaper: String,
    mixedDiaper: String
) {
    // Four summary rows under the date, then a divider that closes the block.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = date,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        // E.g. feedings "5", ml "600", oz "20.3" and solid "1" give "5 (600 ml / 20.3 oz), 1
        // solid".
        BabyLogSummaryRow(
            icon = R.drawable.baby_bottle,
            label = "Feedings",
            value = "$feedings ($mlQuantity ml / $ozQuantity oz), $solidFeedings solid"
        )
        BabyLogSummaryRow(icon = R.drawable.baby_sleep, label = "Sleep", value = sleepTime)
        BabyLogSummaryRow(
            icon = R.drawable.baby_weight,
            label = "Weight",
            value = "$weightInLbs lbs ($weightInKgs kg)"
        )
        // All three diaper counts share one line, e.g. "3 wet, 1 dirty, 0 mixed".
        BabyLogSummaryRow(
            icon = R.drawable.baby_poo,
            label = "Diapers",
            value = "$wetDiaper wet, $dirtyDiaper dirty, $mixedDiaper mixed"
        )
        HorizontalDivider()
    }
}

/**
 * One summary line: a 20 dp icon, then the label in a fixed 72 dp column, so every value starts at
 * the same x, then the value in the log green.
 */
@Composable
private fun BabyLogSummaryRow(icon: Int, label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Text(
            text = label,
            modifier = Modifier.width(72.dp),
            style = MaterialTheme.typography.labelLarge
        )
        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium,
            color = babyLogGreen
        )
    }
}
