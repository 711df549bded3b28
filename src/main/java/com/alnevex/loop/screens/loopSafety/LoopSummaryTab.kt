/*
 * Shows four drive figures and a tappable emergency-contacts card, all read from one nullable
 * EmergencyContactsData argument. The function keeps no state of its own, so every figure and the
 * contact count are worked out again from the argument on each recomposition. Loading that data
 * and handling the tap are left to the caller, which gets the tap through onClick unchanged.
 */
package com.alnevex.loop.screens.loopSafety

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.ContactPhone
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alnevex.loop.data.responsemodels.EmergencyContactsData

/**
 * Loop summary page of Loop Safety: the loop's drive totals from the emergency list response
 * (number of drives, distance driven, top speed, driving alerts) and the emergency contacts entry,
 * which calls onClick to open the emergency contacts screen. Missing values show as 0.
 */
@Composable
fun LoopSummaryTab(
    emergencyContactsData: EmergencyContactsData?,
    onClick: () -> Unit
) {
    // Both cards stack from the top of a full-screen column with a 16dp inset, and the Spacer
    // below keeps 16dp between them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This container colour matches the one given to the contacts ListItem, so both cards
        // share the same background.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainer
            )
        ) {
            // spacedBy puts the same 16dp gap between the title and each of the two rows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = "LOOP SUMMARY",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.W700
                )
                // Two rows of two cells give a two-by-two layout, and SpaceEvenly splits each
                // row's free width evenly around its cells.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // Each value is the field converted to text with no unit or formatting, and a
                    // null response or a null field falls back to 0. For example, a null
                    // emergencyContactsData shows "0" in all four cells.
                    DriveSummaryCards(
                        title = "DRIVES",
                        value = (emergencyContactsData?.totaldrive ?: 0).toString()
                    )
                    DriveSummaryCards(
                        title = "TOTAL DRIVE",
                        value = (emergencyContactsData?.totaldriven ?: 0).toString()
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    DriveSummaryCards(
                        title = "MAX SPEED",
                        value = (emergencyContactsData?.topspeed ?: 0).toString()
                    )
                    DriveSummaryCards(
                        title = "DRIVING ALERTS",
                        value = (emergencyContactsData?.totalalert ?: 0).toString()
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // A null response and a null contact list both count as 0 contacts, which selects the
        // empty message below.
        val contactCount = emergencyContactsData?.contact?.size ?: 0
        // The onClick overload of Card makes the whole card the tap target and hands the tap
        // straight to the caller.
        Card(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The supporting text depends on contactCount: 0 gives "No emergency contacts yet", 1
            // gives "1 contact", and 3 gives "3 contacts". Both icons have null descriptions, so
            // accessibility services read only the two texts.
            ListItem(
                headlineContent = { Text("Emergency contacts", fontWeight = FontWeight.SemiBold) },
                supportingContent = {
                    Text(
                        if (contactCount == 0) "No emergency contacts yet"
                        else "$contactCount contact" + if (contactCount == 1) "" else "s"
                    )
                },
                leadingContent = { Icon(Icons.Filled.ContactPhone, contentDescription = null) },
                trailingContent = {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
                },
                colors = ListItemDefaults.colors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer
                )
            )
        }
    }
}
