package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
fun BabyScheduleGenerateScreen(
    onBack: () -> Unit,
    onAdd: () -> Unit = {},
    onGeneratedScheduleDetailsScreen: () -> Unit,
    babyScheduleViewModel: BabyScheduleViewModel
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen stops reading view
    // model updates when it is in the background.
    val babyScheduleUiState by babyScheduleViewModel.babyScheduleUiState.collectAsStateWithLifecycle()
    // The flag is passed on as a MutableState so the content can open and close the dialog; plain
    // remember resets it to closed after a configuration change.
    val openUserChoiceDialog = remember { mutableStateOf(false) }
    val titleText = "Let us help you create a schedule for your baby!"
    val bodyText1 = "As your baby grows, their needs evolve, necessitating regular adjustments to their daily schedule."
    val bodyText2 = "We understand that this can be overwhelming, so we are here to help!"
    val bodyText3 =
        "We will generate a personalized schedule tailored to your baby's age and needs. Ensuring their routine supports healthy development"
    val bodyText4 = "Let's get started!"


    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(text = "Generate New Schedule", style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold,) },
                navigationIcon = {
                    IconButton(onClick = {
                        onBack()
                        babyScheduleViewModel.clearGeneratedSchedule()
                    }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { onAdd() }) {
                        // onAdd defaults to a no-op, so this button does nothing unless the caller
                        // supplies a handler.
                        Icon(imageVector = Icons.Default.List, contentDescription = "All Schedules")
                    }
                }
            )
        }

    ) { innerPadding ->
        Surface(modifier = Modifier.fillMaxSize()) {
            BabyScheduleGenerateContent(
                innerPadding,
                openUserChoiceDialog,
                titleText,
                bodyText1,
                bodyText2,
                bodyText3,
                bodyText4,
                babyScheduleViewModel,
                onGeneratedScheduleDetailsScreen,
                babyScheduleUiState
            )
        }

    }

}


/**
 * Dialog shown while the user picks a schedule option; it only closes if onDismiss or
 * onOptionSelected clears the caller's open flag.
 */
@Composable
fun ScheduleUserChoiceDialog(
    onDismiss: () -> Unit,
    onOptionSelected: (String) -> Unit,
    userChoices: List<Map<String, String>>,
) {
    // Tapping outside the dialog or pressing back calls onDismiss.
    Dialog(
        onDismissRequest = onDismiss
    ) {

        Card(
            modifier = Modifier.fillMaxWidth()
        ) {
            ScheduleUserChoiceContent(userChoices, onOptionSelected)
        }
    }
}
