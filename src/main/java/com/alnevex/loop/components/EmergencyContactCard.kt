/*
 * Draws one emergency contact as a full-width card: a phone icon, then the name above the number
 * in a column that fills the free width, then an optional small tertiary-coloured "Pending" chip.
 * The card holds no state and takes no callbacks, so it shows only what the caller passes.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContactPhone
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * One emergency contact: name and phone number, with a "Pending" label while the contact has not
 * accepted yet.
 */
@Composable
fun EmergencyContactCard(
    contactName: String,
    phoneNumber: String,
    isPending: Boolean
) {
    // 6 dp of vertical padding on each card leaves 12 dp between stacked contacts.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Outlined.ContactPhone,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            // weight(1f) gives the name and number the space left by the icon and the chip, so the
            // chip sits at the end of the row; without it, the chip would follow right after the
            // text.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = contactName,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
                Text(text = phoneNumber, style = MaterialTheme.typography.bodyMedium)
            }
            // A nested Card gives the label its own rounded, tinted background; when isPending is
            // false nothing takes its place, so the text column keeps the full width.
            if (isPending) {
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.tertiaryContainer,
                        contentColor = MaterialTheme.colorScheme.onTertiaryContainer
                    )
                ) {
                    Text(
                        text = "Pending",
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }
    }
}
