/*
 * Renders one entry of a daily baby schedule as a timeline row: a marker column with a vertical
 * line on the left and a type-specific card on the right. BabyScheduleTimelineItem reads the
 * entry's time and compares it with the current time to color the line. It then dispatches on the
 * cardType string to one of five card composables, passing the time, the delays, the scheduleData
 * fields that card needs, and callbacks bound to the entry id. Each card shows its time shifted by
 * delay values, an edit button, a label with details, and a tap-to-expand "Mark as Logged" action.
 * Once the caller reports the entry as logged, the card shows a green border and a "Logged Today"
 * badge instead.
 */
package com.alnevex.loop.components.babyScheduleComponents

import android.util.Log
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.alnevex.loop.firestore.ScheduleModel
import com.alnevex.loop.utility.TimeUtils.formatSecondsSinceMidnight
import kotlin.math.roundToInt

/**
 * Timeline row for a single ScheduleModel entry. currentTime is in seconds since midnight, the
 * same scale the entry time is compared on. savedDelay reaches the card only when useSavedDelay is
 * true; otherwise the card receives 0, while delayLocal is always forwarded. The onMarkAsLogged
 * and onEdit callbacks receive data.id, so callers learn which entry was acted on without the
 * cards knowing the model.
 */
@Composable
fun BabyScheduleTimelineItem(
    highlighted: Boolean = false,
    cardType: String,
    data: ScheduleModel,
    currentTime: Int, // in seconds
    useSavedDelay: Boolean = false,
    savedDelay: Long = 0,
    delayLocal: Long = 0,
    getSleepDuration: (Double, Double) -> String,
    showExtraIcon: Boolean = false,
    isLoggedToday: Boolean = false,
    onMarkAsLogged: (String) -> Unit = {},
    onEdit: (String) -> Unit = {},
    comingUpTime: String? = null
) {
    val timeSeconds = try {
        when {
            data.time != null -> (data.time!!.toDouble()).roundToInt()
            else -> 0
        }
    } catch (e: Exception) {
        Log.e("BabyScheduleTimelineItem", "Error parsing time: ${data.time}, $e}")
        0
    }

    // The line turns red once the current time has reached the entry time, and stays gray for
    // later entries. For example, with timeSeconds 28800, a currentTime of 30000 gives red and
    // 20000 gives gray. The comparison uses the entry time without delayLocal or savedDelay, while
    // the cards display the delayed time.
    val color = if (currentTime >= timeSeconds) Color.Red else Color.Gray

    // IntrinsicSize.Min makes the row as tall as its tallest child, the card. That gives the
    // divider's fillMaxHeight a bounded height to stretch to, so the timeline line spans the card.
    Row(
        modifier = Modifier
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            )
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Marker column: a fixed top dot, a line that takes all remaining height, and an optional
        // bottom dot.
        Column(
            Modifier.animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top dot is always red, regardless of whether the entry time has passed.
            Icon(
                imageVector = Icons.Default.Circle,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = Color.Red
            )
            // weight(1f) lets the divider absorb the column height left after the dots, so its
            // length follows the card height.
            VerticalDivider(
                modifier = Modifier
                    .animateContentSize(
                        animationSpec = tween(
                            durationMillis = 300,
                            easing = LinearOutSlowInEasing
                        )
                    )
                    .fillMaxHeight()
                    .weight(1f),
                thickness = 2.5.dp,
                color = color
            )
            // The closing dot appears only when the caller asks for it through showExtraIcon.
            if (showExtraIcon) {
                Icon(
                    imageVector = Icons.Default.Circle,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Color.Red
                )
            }
        }

        // Only the five listed strings render a card. Any other cardType leaves the row with just
        // the marker column.
        when (cardType) {
            "diaper" -> {
                // Only the diaper card takes the time as a string, so a null time arrives as
                // "null" and is parsed inside BabyScheduleDiaperCard.
                BabyScheduleDiaperCard(
                    data.time.toString(),
                    delayLocal,
                    if (useSavedDelay) savedDelay else 0,
                    data.scheduleData.diaperType,
                    isLoggedToday,
                    onMarkAsLogged = { onMarkAsLogged(data.id) },
                    onEdit = { onEdit(data.id) }
                )
            }

            "developmental" -> {
                // Same parsing and fallback to 0 as timeSeconds above, repeated for this card.
                val time = try {
                    when {
                        data.time != null -> (data.time!!.toDouble()).roundToInt()
                        else -> 0
                    }
                } catch (e: Exception) {
                    Log.e("BabyScheduleTimelineItem", "Error parsing time: $e")
                    0
                }
                // Activities may be null; the card then shows an empty inner list.
                BabyScheduleDevelopmentalCard(
                    time,
                    delayLocal,
                    if (useSavedDelay) savedDelay else 0,
                    list = data.scheduleData.activities,
                    notes = data.scheduleData.notes,
                    isLoggedToday = isLoggedToday,
                    onMarkAsLogged = { onMarkAsLogged(data.id) },
                    onEdit = { onEdit(data.id) }
                )
            }

            "weight" -> {
                val time = try {
                    when {
                        data.time != null -> (data.time!!.toDouble()).roundToInt()
                        else -> 0
                    }
                } catch (e: Exception) {
                    Log.e("BabyScheduleTimelineItem", "Error parsing time: $e")
                    0
                }
                // The weight value is turned into text here, so a null weight would display as
                // "null".
                BabyScheduleWeightCard(
                    time,
                    delayLocal,
                    if (useSavedDelay) savedDelay else 0,
                    data.scheduleData.weight.toString(),
                    data.scheduleData.notes.toString(),
                    isLoggedToday,
                    onMarkAsLogged = { onMarkAsLogged(data.id) },
                    onEdit = { onEdit(data.id) }
                )
            }

            "feed" -> {
                val time = try {
                    when {
                        data.time != null -> (data.time!!.toDouble()).roundToInt()
                        else -> 0
                    }
                } catch (e: Exception) {
                    Log.e("BabyScheduleTimelineItem", "Error parsing time: $e")
                    0
                }
                // comingUpTime is passed through unchanged; the feeding card shows its badge only
                // when it is non-null.
                BabyScheduleFeedingCard(
                    time,
                    delayLocal,
                    if (useSavedDelay) savedDelay else 0,
                    feedingType = data.scheduleData.feedingType,
                    foodType = data.scheduleData.foodType,
                    feedingAmount = data.scheduleData.feedingAmount,
                    notes = data.scheduleData.notes,
                    isLoggedToday = isLoggedToday,
                    onMarkAsLogged = { onMarkAsLogged(data.id) },
                    onEdit = { onEdit(data.id) },
                    comingUpTime = comingUpTime
                )
            }

            "sleep" -> {
                // Same parsing and fallback to 0 as timeSeconds above.
                val time = try {
                    when {
                        data.time != null -> (data.time!!.toDouble()).roundToInt()
                        else -> 0
                    }
                } catch (e: Exception) {
                    Log.e("BabyScheduleTimelineItem", "Error parsing time: $e")
                    0
                }
                // The sleep card receives a ready-made duration string. getSleepDuration gets
                // start and end as doubles, each falling back to 0.0 independently if its value
                // cannot be parsed.
                BabyScheduleSleepCard(
                    time,
                    delayLocal,
                    if (useSavedDelay) savedDelay else 0,
                    getSleepDuration(
                        try {
                            // A failure in startTime does not affect endTime, so the duration can
                            // be computed from one real value and one 0.0.
                            data.scheduleData.startTime.toDouble()
                        } catch (e: Exception) {
                            Log.e("BabyScheduleTimelineItem", "Error parsing startTime: $e")
                            0.0
                        },
                        try {
                            data.scheduleData.endTime.toDouble()
                        } catch (e: Exception) {
                            Log.e("BabyScheduleTimelineItem", "Error parsing end timr: $e")
                            0.0
                        }
                    ),
                    data.scheduleData.notes.toString(),
                    isLoggedToday,
                    onMarkAsLogged = { onMarkAsLogged(data.id) },
                    onEdit = { onEdit(data.id) }
                )
            }
        }
    }
}

/**
 * Card for a developmental entry. The header shows time + delayLocal + savedDelay. Both delays are
 * truncated to Int before adding, so they must be in the same seconds unit as time.
 */
@Composable
fun BabyScheduleDevelopmentalCard(
    time: Int,
    delayLocal: Long = 0L,
    savedDelay: Long = 0L,
    list: List<String>?,
    notes: String,
    isLoggedToday: Boolean = false,
    onMarkAsLogged: () -> Unit,
    onEdit: () -> Unit = {},
) {
    // Local expand flag, kept across recompositions by remember. It only controls whether the
    // "Mark as Logged" button shows.
    val isExpanded = remember { mutableStateOf(false) }

    // Tapping anywhere on the card flips the expand flag. animateContentSize smooths the height
    // change when the button appears or disappears.
    Card(
        onClick = { isExpanded.value = !isExpanded.value },
        modifier = Modifier
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            )
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        border = if (isLoggedToday) {
            // The green logged border uses the same color as the "Logged Today" badge below.
            BorderStroke(4.dp, Color(0xFF01D18F))
        } else null
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // For example, time 28800, delayLocal 900 and savedDelay 600 give 30300 seconds,
                // which is handed to formatSecondsSinceMidnight.
                Text(
                    formatSecondsSinceMidnight(time + delayLocal.toInt() + savedDelay.toInt()),
                    style = MaterialTheme.typography.displayMedium,
                )

                // Edit only invokes the callback; no state in this card changes.
                FilledTonalIconButton(
                    onClick = {
                        onEdit()
                    },
                    content = { Icon(Icons.Default.Edit, contentDescription = null) }
                )
            }

            Text(
                "Developmental Log",
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(5.dp))

            Card {
                // Each activity gets its own padded line inside the inner card, in list order.
                list?.forEach { activity ->
                    Text(activity, modifier = Modifier.padding(8.dp))
                }
            }

            Text(
                notes.toString(),
                style = MaterialTheme.typography.labelMedium
            )

            // The logged state takes priority. When isLoggedToday is true, the badge shows and the
            // button never appears, even if the card is expanded.
            if (isLoggedToday) {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF01D18F)
                    )
                ) {
                    Text(
                        text = "Logged Today",
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(8.dp)
                    )
                }
            } else if (isExpanded.value) {
                // The button only reports the tap. The card switches to the badge only after the
                // caller passes isLoggedToday = true on a later recomposition.
                Button(
                    onClick = onMarkAsLogged,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Mark as Logged")
                }
            }
        }
    }
}

/**
 * Card for a weight entry, with the same header, expand flag and logged handling as the
 * developmental card. The weight string is shown as given, with no formatting.
 */
@Composable
fun BabyScheduleWeightCard(
    time: Int,
    delayLocal: Long = 0L,
    savedDelay: Long = 0L,
    weight: String,
    notes: String,
    isLoggedToday: Boolean = false,
    onMarkAsLogged: () -> Unit = {},
    onEdit: () -> Unit = {},
) {
    val isExpanded = remember { mutableStateOf(false) }

    Card(
        onClick = { isExpanded.value = !isExpanded.value },
        modifier = Modifier
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            )
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        border = if (isLoggedToday) {
            BorderStroke(4.dp, Color(0xFF01D18F))
        } else null
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The displayed time includes both delays, truncated to Int.
                Text(
                    formatSecondsSinceMidnight(time + delayLocal.toInt() + savedDelay.toInt()),
                    style = MaterialTheme.typography.displayMedium,
                )

                FilledTonalIconButton(
                    onClick = {
                        onEdit()
                    },
                    content = { Icon(Icons.Default.Edit, contentDescription = null) }
                )
            }

            Text(
                "Weight Log",
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(5.dp))

            // The weight is shown in the large headline style as the card's main value.
            Text(
                weight,
                style = MaterialTheme.typography.headlineMedium
            )

            Text(
                notes.toString(),
                style = MaterialTheme.typography.labelMedium
            )

            if (isLoggedToday) {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF01D18F)
                    )
                ) {
                    Text(
                        text = "Logged Today",
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(8.dp)
                    )
                }
            } else if (isExpanded.value) {
                Button(
                    onClick = onMarkAsLogged,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Mark as Logged")
                }
            }
        }
    }
}

/**
 * Card for a feeding entry. In the header, the time is shifted by delayLocal alone. The main value
 * and the type chip come from feedingType, and an optional comingUpTime badge sits under the
 * label.
 */
@Composable
fun BabyScheduleFeedingCard(
    time: Int,
    delayLocal: Long = 0L,
    savedDelay: Long = 0L,
    feedingType: String,
    foodType: String? = null,
    feedingAmount: String? = null,
    notes: String,
    isLoggedToday: Boolean = false,
    onMarkAsLogged: () -> Unit = {},
    onEdit: () -> Unit = {},
    comingUpTime: String? = null
) {
    // Same local expand flag as the other cards; it controls only the "Mark as Logged" button.
    val isExpanded = remember { mutableStateOf(false) }

    Card(
        onClick = { isExpanded.value = !isExpanded.value },
        modifier = Modifier
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            )
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        border = if (isLoggedToday) {
            BorderStroke(4.dp, Color(0xFF01D18F))
        } else null
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The sum is time + delayLocal in seconds. For example, 28800 + 900 = 29700 is
                // passed to formatSecondsSinceMidnight.
                Text(
                    formatSecondsSinceMidnight(time + delayLocal.toInt()),
                    style = MaterialTheme.typography.displayMedium
                )

                FilledTonalIconButton(
                    onClick = {
                        onEdit()
                    },
                    content = { Icon(Icons.Default.Edit, contentDescription = null) }
                )
            }

            Text(
                "Feeding Log",
                style = MaterialTheme.typography.bodyMedium
            )

            // The badge appears only when the caller supplies text. Its text is shown as given.
            if (comingUpTime != null) {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFFD84B8F),
                        contentColor = MaterialTheme.colorScheme.onPrimary
                    )
                ) {
                    Text(comingUpTime, modifier = Modifier.padding(8.dp))
                }
            }

            Spacer(modifier = Modifier.height(5.dp))

            // Solid feeds show foodType, and every other feedingType shows feedingAmount. Kotlin's
            // toString on a null value yields "null", so a missing field appears as that word
            // rather than blank.
            Text(
                text = if (feedingType.toString() == "solid") foodType.toString() else feedingAmount.toString(),
                style = MaterialTheme.typography.headlineMedium
            )

            // The chip repeats the raw feedingType string inside a primary-colored rounded box.
            Card(
                modifier = Modifier,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                ),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(feedingType, modifier = Modifier.padding(8.dp))
            }

            Text(
                text = notes,
                style = MaterialTheme.typography.labelMedium
            )

            // As in the other cards, the badge replaces the button once the entry is logged.
            if (isLoggedToday) {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF01D18F)
                    )
                ) {
                    Text(
                        text = "Logged Today",
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(8.dp)
                    )
                }
            } else if (isExpanded.value) {
                Button(
                    onClick = onMarkAsLogged,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Mark as Logged")
                }
            }
        }
    }
}

/**
 * Card for a sleep entry. The duration text is already formatted by the caller through
 * getSleepDuration, so this card only lays it out.
 */
@Composable
fun BabyScheduleSleepCard(
    time: Int,
    delayLocal: Long = 0L,
    savedDelay: Long = 0L,
    sleepDuration: String,
    notes: String,
    isLoggedToday: Boolean = false,
    onMarkAsLogged: () -> Unit = {},
    onEdit: () -> Unit = {},
) {
    val isExpanded = remember { mutableStateOf(false) }


    Card(
        onClick = { isExpanded.value = !isExpanded.value },
        modifier = Modifier
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            )
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        border = if (isLoggedToday) {
            BorderStroke(4.dp, Color(0xFF01D18F))
        } else null
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The sum is time + delayLocal + savedDelay, all in seconds, with both delays
                // truncated to Int.
                Text(
                    formatSecondsSinceMidnight(time + delayLocal.toInt() + savedDelay.toInt()),
                    style = MaterialTheme.typography.displayMedium
                )

                FilledTonalIconButton(
                    onClick = {
                        onEdit()
                    },
                    content = { Icon(Icons.Default.Edit, contentDescription = null) }
                )
            }

            Text(
                "Sleep Log",
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(modifier = Modifier.height(5.dp))

            // The caller-supplied duration is the card's main value, shown in the headline style.
            Text(
                sleepDuration,
                style = MaterialTheme.typography.headlineMedium
            )

            Text(
                notes.toString(),
                style = MaterialTheme.typography.labelMedium
            )

            // The badge replaces the button once logged; expanding then has no visible effect.
            if (isLoggedToday) {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF01D18F)
                    )
                ) {
                    Text(
                        text = "Logged Today",
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(8.dp)
                    )
                }
            } else if (isExpanded.value) {
                Button(
                    onClick = onMarkAsLogged,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Mark as Logged")
                }
            }
        }
    }
}

/**
 * Card for a diaper entry. Unlike the other cards, it receives time as a string and parses it
 * itself. The chip color depends on diaperType.
 */
@Composable
fun BabyScheduleDiaperCard(
    time: String,
    delayLocal: Long = 0L,
    savedDelay: Long = 0L,
    diaperType: String,
    isLoggedToday: Boolean = false,
    onMarkAsLogged: () -> Unit = {},
    onEdit: () -> Unit = {}
) {
    // Only the exact string "wet" gets the logged green. Any other value, including different
    // casing, gets the other fixed color.
    val diaperTypeColor = if (diaperType == "wet") Color(0xFF01D18F) else Color(0xFF964B00)

    val isExpanded = remember { mutableStateOf(false) }

    Card(
        onClick = { isExpanded.value = !isExpanded.value },
        modifier = Modifier
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            )
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        border = if (isLoggedToday) {
            BorderStroke(4.dp, Color(0xFF01D18F))
        } else null
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    formatSecondsSinceMidnight(
                        // time may be "null" or a decimal string; unparsable values count as 0
                        (time.toDoubleOrNull()?.takeIf { !it.isNaN() }?.roundToInt() ?: 0) +
                            delayLocal.toInt() + savedDelay.toInt()
                    ),
                    style = MaterialTheme.typography.displayMedium
                )

                FilledTonalIconButton(
                    onClick = {
                        onEdit()
                    },
                    content = { Icon(Icons.Default.Edit, contentDescription = null) }
                )
            }

            Text(
                "Diaper Log",
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(modifier = Modifier.height(5.dp))

            Card(
                modifier = Modifier,
                colors = CardDefaults.cardColors(
                    containerColor = diaperTypeColor,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                ),
                shape = RoundedCornerShape(8.dp)
            ) {
                // The chip shows the raw diaperType string, tinted by diaperTypeColor.
                Text(diaperType, modifier = Modifier.padding(8.dp))
            }

            // The headline is fixed text; unlike the other cards, no entry value is shown here.
            Text(
                "Expected Diaper Change",
                style = MaterialTheme.typography.headlineMedium
            )

            // The badge replaces the button once logged; the button needs both not logged and
            // expanded.
            if (isLoggedToday) {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF01D18F)
                    )
                ) {
                    Text(
                        text = "Logged Today",
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(8.dp)
                    )
                }
            } else if (isExpanded.value) {
                Button(
                    onClick = onMarkAsLogged,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Mark as Logged")
                }
            }
        }
    }
}
