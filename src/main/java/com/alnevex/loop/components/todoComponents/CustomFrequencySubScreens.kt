/*
 * Builds the custom-repetition pickers for weekly, monthly and yearly to-dos, each a padded column
 * of labelled rows of selection cards. Most picked values live in the caller and come back through
 * callbacks, so a card is highlighted only when the caller passes its value back in. Two choices
 * are held locally instead: the weekly gap and the monthly "Each"/"On The" mode. The monthly "On
 * The" mode and the yearly "On the" switch share one week-and-weekday picker, whose two halves
 * each open a dialog listing fixed choices.
 */
package com.alnevex.loop.components.todoComponents

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Weekdays as the backend expects them in a weekly repetition, with their short labels.
private val weekDays = listOf(
    "MONDAY" to "Mon", "TUESDAY" to "Tue", "WEDNESDAY" to "Wed", "THURSDAY" to "Thu",
    "FRIDAY" to "Fri", "SATURDAY" to "Sat", "SUNDAY" to "Sun"
)

// The choices of the two "on the …" pickers, e.g. "First" "Sunday".
private val weekOfMonthChoices = listOf("First", "Second", "Third", "Fourth", "Last")
/**
 * Starts at Sunday and uses capitalised full names; the chosen string is passed on as shown (e.g.
 * "Sunday"), unlike the upper-case names in weekDays.
 */
private val dayOfWeekChoices = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

/**
 * Full names are what the yearly picker reports and compares, while its cards show only the first
 * three letters.
 */
private val monthNames = listOf(
    "January", "February", "March", "April", "May", "June",
    "July", "August", "September", "October", "November", "December"
)

/**
 * Custom weekly repetition: every 1 to 12 weeks (onTimeSelected gets the number of weeks when one
 * is picked), on the weekdays ticked in selectedDays, which this edits in place.
 */
@Composable
fun WeeklyCustomFrequencyComponent(
    onTimeSelected: (Int) -> Unit,
    selectedDays: MutableList<String>
) {
    // No gap is highlighted until one is picked, as the sheet has none until told.
    var selectedWeekGap by remember { mutableIntStateOf(0) }
    // All three sub-screens use the same 16 dp padding and 12 dp spacing between rows.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        SubScreenLabel("Every how many weeks")
        // Cards wrap onto new lines when the twelve choices don't fit the width.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            (1..12).forEach { weeks ->
                DayGapSelectionCard(
                    day = weeks.toString(),
                    selected = selectedWeekGap == weeks,
                    onSelect = {
                        selectedWeekGap = weeks
                        onTimeSelected(weeks)
                    }
                )
            }
        }
        // Each weekday card toggles independently, so any number of days, including none, can be
        // ticked.
        SubScreenLabel("On")
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Tapping a card adds its backend name if absent and removes it if present, so a day
            // is never added twice: tapping "Mon" adds "MONDAY", tapping it again removes it.
            weekDays.forEach { (day, label) ->
                DayGapSelectionCard(
                    day = label,
                    selected = day in selectedDays,
                    onSelect = {
                        if (day in selectedDays) selectedDays.remove(day) else selectedDays.add(day)
                    }
                )
            }
        }
    }
}

/**
 * Custom monthly repetition: every 1 to 12 months (onMonthGapChange), then either "Each" given
 * date of the month (1 to 31, onDateOfMonthChange) or "On The" week and weekday, e.g. First
 * Sunday (onTheData1Change, onTheData2Change). onRepetitionTypeChange gets "Each" or "On The";
 * "Each" is chosen at first.
 */
@Composable
fun CustomFrequencyMonthlySubScreen(
    selectedMonthGap: String,
    onMonthGapChange: (String) -> Unit,
    selectedDateOfMonth: String,
    onDateOfMonthChange: (String) -> Unit,
    onTheData1: String,
    onTheData2: String,
    onTheData1Change: (String) -> Unit,
    onTheData2Change: (String) -> Unit,
    onRepetitionTypeChange: (String) -> Unit,
) {
    // Kept only in this composable: it starts as "Each" on each entry, and the caller hears of it
    // only when the user taps a choice.
    var repetitionType by remember { mutableStateOf("Each") }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        SubScreenLabel("Every how many months")
        // The gap is compared as text, so a selectedMonthGap of "3" highlights the card labelled
        // 3.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            (1..12).forEach { months ->
                DayGapSelectionCard(
                    day = months.toString(),
                    selected = selectedMonthGap == months.toString(),
                    onSelect = { onMonthGapChange(months.toString()) }
                )
            }
        }
        // Each choice gets weight 1, so the two split the row's width evenly.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            listOf("Each", "On The").forEach { type ->
                CustomFrequencyTypeChoice(
                    text = type,
                    selected = repetitionType == type,
                    onClick = {
                        repetitionType = type
                        onRepetitionTypeChange(type)
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
        // Switching mode only swaps the picker shown; neither the date nor the week-and-weekday
        // values are cleared here, so the caller keeps both.
        if (repetitionType == "Each") {
            // Offers dates 1 to 31 for every month gap; the date is reported and compared as text.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                (1..31).forEach { date ->
                    DayGapSelectionCard(
                        day = date.toString(),
                        selected = selectedDateOfMonth == date.toString(),
                        onSelect = { onDateOfMonthChange(date.toString()) }
                    )
                }
            }
        } else {
            // The week and weekday are passed through to the shared picker, which calls back with
            // the chosen strings, e.g. "Last" and "Friday".
            WeekdayOfMonthPicker(onTheData1, onTheData2, onTheData1Change, onTheData2Change)
        }
    }
}

/**
 * Custom yearly repetition: in the month picked (onMonthSelect gets its name), and, while the
 * "On the" switch is on (onExtraToggle flips it), on a given week and weekday of that month,
 * e.g. First Sunday (onExtraData1Change, onExtraData2Change).
 */
@Composable
fun YearlyCustomFrequencySubScreen(
    selectedMonth: String,
    onMonthSelect: (String) -> Unit,
    extraEnabled: Boolean,
    onExtraToggle: () -> Unit,
    extraData1: String,
    extraData2: String,
    onExtraData1Change: (String) -> Unit,
    onExtraData2Change: (String) -> Unit,
) {
    // Unlike the monthly screen, the "On the" state here is owned by the caller through
    // extraEnabled.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        SubScreenLabel("Every year in")
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Reports the full month name but labels the card with its first three letters, e.g.
            // "September" shows as "Sep".
            monthNames.forEach { month ->
                DayGapSelectionCard(
                    day = month.take(3),
                    selected = selectedMonth == month,
                    onSelect = { onMonthSelect(month) }
                )
            }
        }
        // Tapping anywhere on the row toggles the option, not only the switch itself.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onExtraToggle() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SubScreenLabel("On the")
            // The new checked value is ignored; both the row and the switch just ask the caller to
            // flip extraEnabled, which then drives the switch.
            Switch(checked = extraEnabled, onCheckedChange = { onExtraToggle() })
        }
        // The week-and-weekday picker is shown only while the option is on; its values are not
        // reset when it is turned off.
        if (extraEnabled) {
            WeekdayOfMonthPicker(extraData1, extraData2, onExtraData1Change, onExtraData2Change)
        }
    }
}

/**
 * The two halves "First | Sunday"; each opens a list to pick its value from.
 */
@Composable
private fun WeekdayOfMonthPicker(
    weekOfMonth: String,
    dayOfWeek: String,
    onWeekOfMonthChange: (String) -> Unit,
    onDayOfWeekChange: (String) -> Unit
) {
    // Each half has its own open flag, remembered across recompositions so a dialog stays up until
    // a choice or a dismissal clears it.
    var openWeekOfMonthDialog by remember { mutableStateOf(false) }
    var openDayOfWeekDialog by remember { mutableStateOf(false) }

    DayOfWeekSelectionCardsInRow(
        onFirstDialogOpen = { openWeekOfMonthDialog = true },
        onSecondDialogOpen = { openDayOfWeekDialog = true },
        extraData1 = weekOfMonth,
        extraData2 = dayOfWeek
    )

    // A choice is reported first and then the dialog closes; dismissing closes it without
    // reporting anything.
    if (openWeekOfMonthDialog) {
        ChoiceDialog(
            choices = weekOfMonthChoices,
            onChoose = {
                onWeekOfMonthChange(it)
                openWeekOfMonthDialog = false
            },
            onDismiss = { openWeekOfMonthDialog = false }
        )
    }
    if (openDayOfWeekDialog) {
        ChoiceDialog(
            choices = dayOfWeekChoices,
            onChoose = {
                onDayOfWeekChange(it)
                openDayOfWeekDialog = false
            },
            onDismiss = { openDayOfWeekDialog = false }
        )
    }
}

/**
 * Lists the choices as full-width buttons; the only dialog button is Cancel, which does the same
 * as tapping outside.
 */
@Composable
private fun ChoiceDialog(
    choices: List<String>,
    onChoose: (String) -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            TextButton(onClick = { onDismiss() }) { Text("Cancel") }
        },
        text = {
            Column {
                // Hands back the choice string unchanged; closing the dialog is left to the
                // caller's onChoose.
                choices.forEach { choice ->
                    TextButton(
                        onClick = { onChoose(choice) },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(choice)
                    }
                }
            }
        }
    )
}

/**
 * Wraps the main frequency card in a Column so the caller's modifier, such as the row weight,
 * applies to it.
 */
@Composable
private fun CustomFrequencyTypeChoice(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Same look as the main frequency cards.
    Column(modifier = modifier) {
        CustomFrequencyMainCard(
            frequency = text,
            isSelected = selected,
            onMainFrequencyChange = onClick
        )
    }
}

@Composable
private fun SubScreenLabel(text: String) {
    // Section heading drawn in the primary colour at 60% opacity.
    Text(
        text = text,
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
        fontWeight = FontWeight.SemiBold
    )
}
