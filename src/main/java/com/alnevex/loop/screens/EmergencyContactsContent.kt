/*
 * Reads the view model's contact data and loading flag as Compose state, turns the data into a
 * plain list, and chooses one of three bodies below the membership banner: a spinner, an
 * empty-state message, or a list of swipeable contact cards. The banner is composed first in every
 * case, so it stays at the top whatever the list is doing.
 */
package com.alnevex.loop.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.components.SwipeToDeleteContainer
import com.alnevex.loop.viewmodels.LoopSafetyViewModel

/**
 * Body of the emergency contacts screen: the upgrade banner for a loop without premium, then the
 * contacts from the last getEmergencyContactData call. Swiping a contact away deletes it on the
 * server; the screen reloads the list when the delete succeeds.
 */
@Composable
internal fun EmergencyContactsContent(
    isLoopPremium: State<Boolean>,
    navController: NavHostController,
    viewModel: LoopSafetyViewModel,
    context: Context
) {
    val emergencyContactData = viewModel.emergencyContactData.collectAsState()
    val loadingEmergencyData = viewModel.loadingEmergencyData.collectAsState()
    // Both null data and a null contact field become an empty list, so a fetch that never returned
    // data looks the same as a loop with no contacts once loading ends.
    val contacts = emergencyContactData.value?.contact ?: emptyList()
    // The delete action is built on each recomposition and handed to every row, so all rows share
    // the same view model and context.
    val onDelete = EmergencyContactDeleteAction(viewModel, context)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MembershipBannerContent(isLoopPremium, navController)

        // The spinner shows only while loading with nothing to display; during a reload after a
        // delete, the current contacts stay on screen instead of being replaced by the spinner.
        if (loadingEmergencyData.value && contacts.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (contacts.isEmpty()) {
            Text(
                text = "No emergency contacts yet. Tap + to add one.",
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top
            ) {
                // Rows are keyed by contact id, falling back to the contact's hashCode when id is
                // null, so each row's swipe state stays with its contact when the list is reloaded
                // after a delete.
                items(contacts, key = { it.id ?: it.hashCode() }) { contact ->
                    SwipeToDeleteContainer(
                        item = contact,
                        onDelete = onDelete
                    ) {
                        EmergencyContactCardItem(it)
                    }
                }
            }
        }
    }
}
