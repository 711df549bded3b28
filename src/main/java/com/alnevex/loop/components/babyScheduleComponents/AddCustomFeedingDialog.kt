/*
 * Collects one custom feeding entry in a dialog and forwards each edit to the caller as it
 * happens. The dialog keeps its own remembered copies of the amount text, the note and the chosen
 * option. The caller only hears about changes through callbacks and cannot reset these fields
 * through parameters while the dialog stays shown. The stepper buttons and the typed field share
 * amountText. A step reads it, clamps the value, writes it back and reports to both onAmountChange
 * and onSelect, while typing reports only to onAmountChange. addCustomFeedingLambda adapts untyped
 * functions and a list into this dialog and runs it in a supplied composer.
 */
package com.alnevex.loop.components.babyScheduleComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Dialog for one custom feeding entry: an amount in unit, typed (hint shows in the empty field) or
 * stepped by step between minValue and maxValue, a choice among options, and a note. Typing
 * reports the text to onAmountChange, a step reports the new amount to onSelect; onOptionSelect
 * gets the option picked and onNoteChange the note. Save calls onConfirm; Cancel, back and a tap
 * outside call onDismiss.
 */
@Composable
fun AddCustomFeedingDialog(
    title: String,
    onSelect: (Int) -> Unit,
    onDismiss: () -> Unit,
    subtitle: String,
    onConfirm: () -> Unit,
    hint: String,
    unit: String,
    onAmountChange: (String) -> Unit,
    onNoteChange: (String) -> Unit,
    options: List<String>,
    selectedOption: String,
    onOptionSelect: (String) -> Unit,
    minValue: Int,
    maxValue: Int,
    step: Int,
) {
    // The amount starts empty, so the hint placeholder shows first. It is never seeded from a
    // parameter.
    var amountText by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    // selectedOption only seeds this state on the first composition. This remember has no key, so
    // later changes to selectedOption are ignored while the dialog stays in composition.
    var option by remember { mutableStateOf(selectedOption) }

    // A step starts from the typed amount, or from minValue when none can be read.
    fun stepAmount(by: Int) {
        // Text that is not a whole number reads as minValue. For example, with min 0, max 500 and
        // step 30: "12.5" or "" becomes 0, so a minus step gives -30, which is clamped back to 0.
        // From "490", a plus step gives 520, which is clamped to 500.
        val current = amountText.toIntOrNull() ?: minValue
        // minValue must not be greater than maxValue, or coerceIn throws. Typed values are never
        // clamped; only a step clamps them.
        val next = (current + by).coerceIn(minValue, maxValue)
        // The clamped number replaces whatever was typed, including any text that was not a
        // number.
        amountText = next.toString()
        // The text goes to onAmountChange before the number goes to onSelect, so both listeners
        // end up with the same amount.
        onAmountChange(amountText)
        onSelect(next)
    }

    // onDismissRequest covers the back button and taps outside the dialog. None of the remembered
    // fields is cleared here.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(subtitle, style = MaterialTheme.typography.bodyMedium)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = { stepAmount(-step) }) {
                        Icon(Icons.Filled.Remove, contentDescription = "Less")
                    }
                    // KeyboardType.Number only picks which keyboard is shown. Any typed text goes
                    // to amountText and onAmountChange unfiltered, and onSelect is not called.
                    OutlinedTextField(
                        value = amountText,
                        onValueChange = {
                            amountText = it
                            onAmountChange(it)
                        },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text(hint) },
                        suffix = { Text(unit) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    IconButton(onClick = { stepAmount(step) }) {
                        Icon(Icons.Filled.Add, contentDescription = "More")
                    }
                }
                // With no options the chip row is left out, but option still holds selectedOption.
                if (options.isNotEmpty()) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A chip shows as selected when its text equals option, so two equal
                        // strings in options would both appear selected.
                        options.forEach { choice ->
                            FilterChip(
                                selected = option == choice,
                                onClick = {
                                    option = choice
                                    onOptionSelect(choice)
                                },
                                label = { Text(choice) }
                            )
                        }
                    }
                }
                // The note starts empty and goes to onNoteChange on every keystroke.
                OutlinedTextField(
                    value = note,
                    onValueChange = {
                        note = it
                        onNoteChange(it)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Notes(Optional)") }
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm() }) { Text("Save") }
        },
        dismissButton = {
            TextButton(onClick = { onDismiss() }) { Text("Cancel") }
        }
    )
}

/**
 * Draws AddCustomFeedingDialog into composer for AddCustomFeedingSubScreensLambda, which holds
 * its values as plain functions and a list; changed1 carries the caller's change flags.
 */
@Suppress("UNCHECKED_CAST")
internal fun addCustomFeedingLambda(
    title: String,
    onSelect: Function1<*, *>,
    onDismiss: Function0<*>,
    subtitle: String,
    onConfirm: Function0<*>,
    hint: String,
    unit: String,
    onAmountChange: Function1<*, *>,
    onNoteChange: Function1<*, *>,
    options: List<*>,
    selectedOption: String,
    onOptionSelect: Function1<*, *>,
    minValue: Int,
    maxValue: Int,
    step: Int,
    composer: Composer,
    changed1: Int
): Any? = composableLambdaInstance(1_478_395_104, true, @Composable {
    // Each Function1 is cast to accept Any? and is handed the dialog's value as is. onSelect gets
    // the stepped Int; onAmountChange, onNoteChange and onOptionSelect get a String. Options of
    // any type become their toString text, so selectedOption must equal one of those texts for a
    // chip to show as selected.
    AddCustomFeedingDialog(
        title = title,
        onSelect = { (onSelect as (Any?) -> Any?)(it) },
        onDismiss = { onDismiss() },
        subtitle = subtitle,
        onConfirm = { onConfirm() },
        hint = hint,
        unit = unit,
        onAmountChange = { (onAmountChange as (Any?) -> Any?)(it) },
        onNoteChange = { (onNoteChange as (Any?) -> Any?)(it) },
        options = options.map { it.toString() },
        selectedOption = selectedOption,
        onOptionSelect = { (onOptionSelect as (Any?) -> Any?)(it) },
        minValue = minValue,
        maxValue = maxValue,
        step = step
    )
}).invoke(composer, changed1)
