/*
 * Reads the meetup state from the same AddMeetupViewModel that the place step wrote to. It shows
 * the stored place, with the name line only when the name is non-empty, and binds the notes field
 * to meetupNotes through setMeetupNotes. Nothing is checked or saved here, because NEXT only
 * navigates, so the details step relies on the notes already being in the view model. Going back
 * pops to the place step.
 */
package com.alnevex.loop.screens.places

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.CenterTopBarPrimaryColor
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.AddMeetupViewModel

/**
 * Second step of a new loop meetup: shows the place picked in the first step and takes the
 * meetup's notes. NEXT goes on to the details step.
 */
@Composable
fun NewLoopMeetupNotes(
    navController: NavHostController,
    viewModel: AddMeetupViewModel
) {
    // collectAsStateWithLifecycle reads the shared state only while the screen is at least
    // STARTED, and each change recomposes the place text and the notes field.
    val addMeetupUiState by viewModel.addMeetupUiState.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            CenterTopBarPrimaryColor(
                title = "New Loop Meetup",
                onBack = { navController.popBackStack() },
                actionTitle = "NEXT",
                onActionClick = {
                    navController.navigate(NestedScreen.MainScreen.AddMeetupDetails.route) {
                        // launchSingleTop stops repeated NEXT taps from stacking a second details
                        // screen when one is already on top of the back stack.
                        launchSingleTop = true
                    }
                }
            )
        }
    ) { paddingValue ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValue),
            color = MaterialTheme.colorScheme.primary
        ) {
            // Uses the same rounded-sheet layout as the place step: a primary Surface behind an
            // inner Surface with rounded top corners.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 18.dp)
                        .padding(top = 30.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Place,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Column {
                            // When meetupPlaceName is empty, only the address line is shown next
                            // to the icon.
                            if (addMeetupUiState.meetupPlaceName.isNotEmpty()) {
                                Text(
                                    text = addMeetupUiState.meetupPlaceName,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                            Text(
                                text = addMeetupUiState.meetupAddress,
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }

                    // The field is fully controlled: it shows meetupNotes and sends each edit to
                    // setMeetupNotes. minLines keeps it at least five lines tall, and since it is
                    // not single-line it can grow with longer notes.
                    OutlinedTextField(
                        value = addMeetupUiState.meetupNotes,
                        onValueChange = { viewModel.setMeetupNotes(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Notes (Optional)") },
                        placeholder = { Text(text = "Add notes for your loop meetup") },
                        minLines = 5,
                        shape = RoundedCornerShape(10.dp)
                    )
                }
            }
        }
    }
}
