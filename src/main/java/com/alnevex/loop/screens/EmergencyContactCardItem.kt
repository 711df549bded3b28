/*
 * Renders one emergency contact as a card.
 */
package com.alnevex.loop.screens

import androidx.compose.runtime.Composable
import com.alnevex.loop.components.EmergencyContactCard
import com.alnevex.loop.data.responsemodels.EmergencyContact

@Composable
internal fun EmergencyContactCardItem(item: EmergencyContact) {
    EmergencyContactCard(
        item.contactName.toString(),
        item.phoneNumber.toString(),
        item.status == "pending"
    )
}
