/*
 * Renders a vertical list of upcoming meetups, one swipeable card per meetup. MeetupPlacesList
 * walks the list and passes each item's fields into MeetupPlaceCard. A tap sends the whole item to
 * onClick, and a delete sends the item's id and userId to onDeleteMeetup. MeetupPlaceCard turns
 * the start time string into a day count, a date label and a 12-hour time, then wraps the body in
 * a swipe that reveals a red delete area. MeetupPlaceCardContent only lays out the text it is
 * handed.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.alnevex.loop.data.responsemodels.UpcomingMeetups

import de.belravia.compose.RevealDirection
import de.belravia.compose.RevealSwipe

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * This Composable function is used to display list of meetup places such as MeetupPlaceCard
 * onClick - is a function to be implemented on click of item in the list
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MeetupPlacesList(
    list: List<UpcomingMeetups>?,
    onClick: (UpcomingMeetups) -> Unit,
    onDeleteMeetup: (String,String) -> Unit
) {
    // Only a non-null empty list takes this branch and shows a blank full-width Surface; a null
    // list falls to the else branch, where the safe call below draws nothing inside the Column.
    if (list?.isEmpty() == true) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
        ) {
        }
    } else {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Each card except the last gets a divider: with three meetups, indexes 0 and 1 draw
            // one and index 2 does not.
            list?.forEachIndexed { index, it ->
                MeetupPlaceCard(
                    title = it.name,
                    notes = it.note,
                    location = it.address,
                    meetupTime = it.startTime,
                    onClick = { onClick(it) },
                    onDelete = { onDeleteMeetup(it.id, it.userId)},
                    divider = index != list.size - 1
                )
            }
        }
    }

}

/**
 * This Composable function is used to display a meetup place detail.
 * title - meetup place name
 * notes - additional note
 * meetupTime - time of meetup
 * location - provide location for the meetup
 * divider - need divider to be put below the card or not
 */

@Composable
fun MeetupPlaceCard(
    title: String,
    notes: String?,
    location: String,
    meetupTime: String,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    divider: Boolean = true
) {
    // meetupTime must be in exactly this pattern, with a 24-hour hour and seconds; any other shape
    // makes LocalDateTime.parse throw DateTimeParseException during composition.
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    val startDate = LocalDate.from(LocalDateTime.parse(meetupTime,formatter))
    val currentDate = LocalDate.now()
    // Counting whole calendar days between two LocalDate values ignores the time of day: a meetup
    // at 23:00 tomorrow gives 1 even at 09:00 today, and a meetup already past gives a negative
    // number.
    val daysRemaining = ChronoUnit.DAYS.between(currentDate,startDate).toInt()
    // The same string is parsed again here, keeping the time of day for the date and time labels.
    val date = LocalDateTime.parse(meetupTime,formatter)
    // MMM gives the short month name in the default locale.
    val meetupDate = date.format(DateTimeFormatter.ofPattern("dd MMM yyyy"))
    val hour = date.hour
    val min = date.minute
    // 12-hour clock: midnight and noon are shown as 12
    val meetupTimeTxt =
        if(hour<12){
            // %02d pads to two digits, so 09:05 becomes "09:05 AM" and 00:30 becomes "12:30 AM".
            String.format(Locale.getDefault(), "%02d:%02d %s", if (hour == 0) 12 else hour, min, "AM")
        }
        else{
            // 13:05 becomes "01:05 PM" and 23:40 becomes "11:40 PM".
            String.format(Locale.getDefault(), "%02d:%02d %s", if (hour == 12) 12 else hour-12, min, "PM")
        }

    // Only the end-to-start direction is enabled, and a click on the revealed red end background
    // is what calls onDelete.
    RevealSwipe(
        onBackgroundEndClick = { onDelete() },
        directions = setOf(
            RevealDirection.EndToStart,
        ),
        shape = RoundedCornerShape(0.dp),
        backgroundCardEndColor = Color.Red,
        hiddenContentEnd = {
            Surface(modifier = Modifier.fillMaxHeight(),
                color = Color.Red) {
                Row(
                    modifier = Modifier.fillMaxHeight().background(Color.Red).
                    padding(0.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "Delete",
                        tint = Color.White
                    )
                }
            }
        }
    ) {


        // A tap on the visible card body calls onClick.
        Surface(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
            // The arguments are positional and most are strings, so reordering them would still
            // compile but put text in the wrong slots.
            MeetupPlaceCardContent(
                divider,
                meetupTimeTxt,
                meetupDate,
                location,
                notes,
                title,
                daysRemaining
            )
        }
    }
}

/**
 * Body of a meetup card: the meetup name with the days left until it, the date and time, the
 * place and the note when there is one; a divider below unless it is the last card.
 */
@Composable
private fun MeetupPlaceCardContent(
    divider: Boolean,
    meetupTimeTxt: String,
    meetupDate: String,
    location: String,
    notes: String?,
    title: String,
    daysRemaining: Int
) {
    // 0 is today and 1 tomorrow; a meetup already past shows no count.
    val daysRemainingText = when {
        daysRemaining == 0 -> "Today"
        daysRemaining == 1 -> "Tomorrow"
        // For example, 5 gives "In 5 days", while a negative count gives an empty label.
        daysRemaining > 1 -> "In $daysRemaining days"
        else -> ""
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title only the space left after the day label and spacer,
                // so a long name is cut to one line with an ellipsis instead of pushing the label
                // out.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = daysRemainingText,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.primary
                )
            }
            // The date and time are joined by a comma into one line.
            Text(
                text = "$meetupDate, $meetupTimeTxt",
                style = MaterialTheme.typography.labelLarge
            )
            // Long addresses are capped at two lines.
            Text(
                text = location,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // The isNullOrEmpty check also smart-casts notes to a non-null String for Text.
            if (!notes.isNullOrEmpty()) {
                Text(
                    text = notes,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                )
            }
        }
        // The divider sits outside the padded Column, so it spans the full card width without the
        // 20 dp side padding.
        if (divider) HorizontalDivider(modifier = Modifier.fillMaxWidth())
    }
}
