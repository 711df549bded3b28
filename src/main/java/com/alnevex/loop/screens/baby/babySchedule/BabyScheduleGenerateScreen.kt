/*
 * Shows a screen that explains schedule generation and offers one button that asks the view model
 * to build a schedule and then opens the details screen. The top-level screen collects the view
 * model's UI state and holds the dialog-open flag, passing both and the fixed texts down to the
 * content composable. At click time the content reads currentScheduleNeededKey: a non-null key is
 * generated directly, while a null key opens a dialog built from userChoice, and the documentKey
 * picked there is generated instead. Leaving through the back arrow also clears the generated
 * schedule in the view model.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

@Composable
fun BabyScheduleGenerateScreen(
    onBack: () -> Unit,
    onAdd: () -> Unit = {},
    onGeneratedScheduleDetailsScreen: () -> Unit,
    babyScheduleViewModel: BabyScheduleViewModel
) {
    // Collection follows the lifecycle, pausing below STARTED by default, so the button's onClick
    // acts on whichever state was last collected.
    val babyScheduleUiState by babyScheduleViewModel.babyScheduleUiState.collectAsStateWithLifecycle()
    // Passed down as a MutableState so the content can both open and close the dialog; remember
    // keeps it across recompositions but not across configuration changes.
    val openUserChoiceDialog = remember { mutableStateOf(false) }
    val titleText = "Let us help you create a schedule for your baby!"
    val bodyText1 = "As your baby grows, their needs evolve, necessitating regular adjustments to their daily schedule."
    val bodyText2 = "We understand that this can be overwhelming, so we are here to help!"
    val bodyText3 =
        "We will generate a personalized schedule tailored to your baby's age and needs. Ensuring their routine supports healthy development"
    val bodyText4 = "Let's get started!"


    // The back button calls onBack first and then clearGeneratedSchedule, so a generated schedule
    // is discarded on leaving; the list action only forwards to onAdd, which defaults to doing
    // nothing.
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
                        Icon(imageVector = Icons.Default.List, contentDescription = "All Schedules")
                    }
                }
            )
        }

    ) { innerPadding ->
        Surface(modifier = Modifier.fillMaxSize()) {
            // Arguments are positional and five of them are Strings, so their order must match the
            // parameter list exactly; the compiler will not catch two swapped texts.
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
 * Puts the option list in a card inside a dialog; tapping outside or pressing back calls
 * onDismiss, and the dialog never closes on selection by itself, so onOptionSelected must clear
 * whatever flag shows it.
 */
@Composable
fun ScheduleUserChoiceDialog(
    onDismiss: () -> Unit,
    onOptionSelected: (String) -> Unit,
    userChoices: List<Map<String, String>>,
) {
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

/**
 * Body of the generate screen: the explanation and the generate button. Ages with one schedule
 * generate it at once and open the details; ages with several options open the choice dialog
 * first.
 */
@Composable
fun BabyScheduleGenerateContent(
    innerPadding: PaddingValues,
    openUserChoiceDialog: MutableState<Boolean>,
    titleText: String,
    bodyText1: String,
    bodyText2: String,
    bodyText3: String,
    bodyText4: String,
    babyScheduleViewModel: BabyScheduleViewModel,
    onGeneratedScheduleDetailsScreen: () -> Unit,
    babyScheduleUiState: BabyScheduleState
) {
    // innerPadding is applied before verticalScroll so the scaffold's bar insets stay fixed
    // outside the scrolling area, while the later 16dp padding scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(text = titleText, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
        Text(text = bodyText1, style = MaterialTheme.typography.bodyMedium)
        Text(text = bodyText2, style = MaterialTheme.typography.bodyMedium)
        Text(text = bodyText3, style = MaterialTheme.typography.bodyMedium)
        Text(text = bodyText4, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold)
        // Because spacedBy also puts 16dp on each side of this spacer, the gap between the last
        // text and the button is 16 + 8 + 16 = 40dp.
        Spacer(modifier = Modifier.height(8.dp))
        Button(
            onClick = {
                val key = babyScheduleUiState.currentScheduleNeededKey.key
                if (key != null) {
                    // The generation request is made before navigating, so the details screen
                    // opens after generateNewSchedule has been called with the key.
                    babyScheduleViewModel.generateNewSchedule(key)
                    onGeneratedScheduleDetailsScreen()
                } else {
                    openUserChoiceDialog.value = true
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(text = "Generate Schedule")
        }
    }

    // The dialog is composed only while the flag is true; a selection generates the chosen key,
    // clears the flag, then navigates. A null userChoice becomes an empty list, which leaves the
    // dialog showing only its heading.
    if (openUserChoiceDialog.value) {
        ScheduleUserChoiceDialog(
            onDismiss = {
                openUserChoiceDialog.value = false
            },
            onOptionSelected = { userChoice ->
                babyScheduleViewModel.generateNewSchedule(userChoice)
                openUserChoiceDialog.value = false
                onGeneratedScheduleDetailsScreen()
            },
            userChoices = babyScheduleUiState.currentScheduleNeededKey.userChoice ?: listOf()
        )
    }
}

/**
 * The options of the choice dialog: each shows its readable name and summary, and a tap passes
 * its document key on.
 */
@Composable
fun ScheduleUserChoiceContent(
    userChoices: List<Map<String, String>>,
    onOptionSelected: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text = "Choose a schedule", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        // An entry without documentKey passes an empty string to onOptionSelected, and a missing
        // readableName or summary shows as blank text; cards keep the order of the list.
        userChoices.forEach { choice ->
            OutlinedCard(
                onClick = { onOptionSelected(choice["documentKey"] ?: "") },
                modifier = Modifier.fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(text = choice["readableName"] ?: "", style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold)
                    Text(text = choice["summary"] ?: "", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
