/*
 * Renders a form for editing a diaper-change entry: a tappable card showing the change time, a
 * three-way tab row for the diaper type, and a single-line notes field. The time, type string and
 * notes all come from the caller, and each edit goes back through a callback. The only state kept
 * here is the selected tab index. It is seeded once from diaperType and afterwards changes only
 * through tab clicks, which turn the index back into a type string for onDiaperTypeChange.
 */
package com.alnevex.loop.components.babyScheduleComponents.editScheduleComponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.alnevex.loop.components.CustomTabRow

@Composable
fun EditDiaperScheduleContent(
    changeTime: String,
    onChangeTimeClick : () -> Unit,

    diaperType: String,
    onDiaperTypeChange: (String) -> Unit,
    notes : String,
    onNotesChange : (String) -> Unit,
) {
    // Kept across recompositions and starts at 0, so the first frame highlights "Wet" until the
    // effect below applies the incoming type.
    val selectedDiaperType = remember { mutableIntStateOf(0) }

    // Keyed on Unit, so it runs once per entry into composition; a later change to diaperType from
    // the caller does not move the selected tab.
    LaunchedEffect(Unit) {
        // A string other than the three known values matches no branch and leaves index 0
        // selected, without reporting anything through onDiaperTypeChange.
        when(diaperType){
            "Wet" -> selectedDiaperType.intValue = 0
            "Dirty" -> selectedDiaperType.intValue = 1
            "Both" -> selectedDiaperType.intValue = 2
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("Diaper Change Time")
            // The card only forwards the tap; choosing a new time is left to the caller, which
            // passes back the changeTime string shown as given.
            Card(onClick = onChangeTimeClick) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(changeTime)
                    Icon(
                        imageVector = Icons.Filled.ChevronRight,
                        contentDescription = "Next"
                    )
                }
            }
        }
        // The order must match the index mapping in the effect above and in onTabClick. For
        // example, index 1 is "Dirty" in all three places.
        val diaperTabs = listOf("Wet", "Dirty", "Both")
        // Clicking the third tab sets the local index to 2 first, so the highlight moves at once,
        // then reports "Both" to the caller.
        CustomTabRow(
            selectedIndex = selectedDiaperType.intValue,
            tabList = diaperTabs,
            onTabClick = { selectedDiaperType.intValue = it
                when(selectedDiaperType.intValue){
                    0 -> onDiaperTypeChange("Wet")
                    1 -> onDiaperTypeChange("Dirty")
                    2 -> onDiaperTypeChange("Both")
                }

            }
        )

        val textFieldColors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = MaterialTheme.colorScheme.primary,
        )
        val cornerRadius = 16.dp
        val textFieldShape = RoundedCornerShape(cornerRadius)
        // The field shows whatever notes the caller passes in, so typing appears only once
        // onNotesChange leads to an updated notes value.
        OutlinedTextField(
            value = notes,
            onValueChange = {onNotesChange(it)},
            modifier = Modifier.fillMaxWidth(),
            label = `ComposableSingletons$EditDiaperScheduleContentKt`.lambda_1,
            singleLine = true,
            shape = textFieldShape,
            colors = textFieldColors
        )
    }
}
