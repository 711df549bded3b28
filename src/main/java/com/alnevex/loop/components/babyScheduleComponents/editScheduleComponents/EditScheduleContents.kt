/*
 * Three form bodies for editing a baby schedule item, for sleep, developmental and weight entries.
 * They are built from two private pieces: ScheduleTimeField, a tappable card that shows a time,
 * and ScheduleTextField, a one-line outlined field. None of them holds state. Every value shown is
 * a parameter and every edit is passed up through a callback, so the screen changes only when the
 * caller recomposes with new values. The time cards never edit the time themselves; they only call
 * back. Field labels and some icons come from lambdas held in ComposableSingletons objects.
 */
package com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Editing a sleep schedule item: start and end time (each opens its picker through the given
 * callback) and the notes. All values are held by the caller.
 */
@Composable
fun EditSleepScheduleScreenContent(
    sleepStartTime: String,
    onSetSleepStartTIme: () -> Unit,
    sleepEndTime: String,
    onSetSleepEndTime: () -> Unit,
    notes: String,
    onNotesChange: (String) -> Unit
) {
    // The children are spaced 16dp apart and run top to bottom as start time, end time, then
    // notes.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScheduleTimeField(label = "Sleep Start Time", time = sleepStartTime, onClick = onSetSleepStartTIme)
        ScheduleTimeField(label = "Sleep End Time", time = sleepEndTime, onClick = onSetSleepEndTime)
        // The notes field is single-line like every ScheduleTextField, so notes cannot contain
        // line breaks typed in here.
        ScheduleTextField(
            value = notes,
            onValueChange = onNotesChange,
            label = `ComposableSingletons$EditSleepScheduleContentKt`.lambda_1
        )
    }
}

/**
 * Editing a developmental schedule item: the activities (each with a remove button), a field for
 * a new activity whose arrow adds it, the time (opens its picker) and the notes. The list and the
 * typed text come from the caller, which adds and removes through the callbacks.
 */
@Composable
fun EditDevelopmentalScheduleContent(
    activityToAdd: String,
    addedActivities: List<String>,
    onActivityToAddChanged: (String) -> Unit,
    onAddActivity: (String) -> Unit,
    onRemoveActivity: (String) -> Unit,
    developmentTime: String,
    onChangeDevelopmentTime: () -> Unit,
    notes: String,
    onNotesChange: (String) -> Unit
) {
    // From top to bottom, the code shows the time card, the added activities, the new-activity
    // field, then notes.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScheduleTimeField(label = "Activity Time", time = developmentTime, onClick = onChangeDevelopmentTime)
        // Tapping the arrow sends the typed text to onAddActivity but does not clear the field.
        // The field empties only if the caller resets activityToAdd.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // Cards follow the order of addedActivities and are not keyed. Two equal activities
            // get two cards, and removing either one passes the same text, so the caller decides
            // which entry goes.
            addedActivities.forEach { activity ->
                Card {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(activity)
                        // The remove button passes the activity's text, not its position in the
                        // list.
                        IconButton(
                            onClick = { onRemoveActivity(activity) },
                            content = `ComposableSingletons$EditDevelopmentalScheduleContentKt`.lambda_1
                        )
                    }
                }
            }
        }
        // An empty or blank activity is not added.
        ScheduleTextField(
            value = activityToAdd,
            onValueChange = onActivityToAddChanged,
            label = `ComposableSingletons$EditDevelopmentalScheduleContentKt`.lambda_2,
            trailingIcon = {
                IconButton(
                    onClick = { if (activityToAdd.isNotBlank()) onAddActivity(activityToAdd) },
                    content = `ComposableSingletons$EditDevelopmentalScheduleContentKt`.lambda_3
                )
            }
        )
        ScheduleTextField(
            value = notes,
            onValueChange = onNotesChange,
            label = `ComposableSingletons$EditDevelopmentalScheduleContentKt`.lambda_4
        )
    }
}

/**
 * Editing a weight schedule item: the baby's weight (numbers), the time (opens its picker) and
 * the notes. All values are held by the caller.
 */
@Composable
fun EditWeightScheduleContent(
    babyWeight: String,
    onBabyWeightChange: (String) -> Unit,
    weightTime: String,
    onChangeWeightTime: () -> Unit,
    notes: String,
    onNotesChange: (String) -> Unit
) {
    // From top to bottom: weight, time, then notes.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Decimal keyboard only shapes how input is entered. The text goes to
        // onBabyWeightChange unvalidated, as typed.
        ScheduleTextField(
            value = babyWeight,
            onValueChange = onBabyWeightChange,
            label = `ComposableSingletons$EditWeightScheduleContentKt`.lambda_1,
            keyboardType = KeyboardType.Decimal
        )
        ScheduleTimeField(label = "Weight Time", time = weightTime, onClick = onChangeWeightTime)
        ScheduleTextField(
            value = notes,
            onValueChange = onNotesChange,
            label = `ComposableSingletons$EditWeightScheduleContentKt`.lambda_2
        )
    }
}

/**
 * A label over a card showing the time; tapping the card calls onClick.
 */
@Composable
private fun ScheduleTimeField(label: String, time: String, onClick: () -> Unit) {
    // The label sits 5dp above the card, aligned to the start.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(label)
        // The whole card is the tap target. Tapping it only calls onClick and changes nothing
        // here.
        Card(onClick = onClick) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The time is shown exactly as given. An empty string leaves only the chevron
                // visible.
                Text(time)
                Icon(
                    imageVector = Icons.Filled.ChevronRight,
                    contentDescription = "Next"
                )
            }
        }
    }
}

/**
 * Shared text field used by all three forms. It fills the width, stays on one line, has 16dp
 * rounded corners and a primary-coloured border when focused. Without a trailingIcon none is
 * drawn, and the keyboard defaults to plain text.
 */
@Composable
private fun ScheduleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: @Composable () -> Unit,
    trailingIcon: @Composable (() -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // Every change is passed straight to onValueChange. The field shows only the value the caller
    // passes back.
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = Modifier.fillMaxWidth(),
        label = label,
        trailingIcon = trailingIcon,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = MaterialTheme.colorScheme.primary,
        )
    )
}
