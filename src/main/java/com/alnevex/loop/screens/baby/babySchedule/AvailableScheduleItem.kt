/*
 * Renders the status block at the top of the baby schedule list and the card shown while the
 * schedule is delayed. The block reads the shared BabyScheduleState on every recomposition. Its
 * two flags pick either guidance text or an outdated-schedule warning with an Update Schedule
 * button. Its details pick either the delay offer or ScheduleOutdatedContent. Button taps go out
 * to caller callbacks, to BabyScheduleViewModel, or to the caller-owned dialog flag, so this code
 * holds no state of its own.
 */
package com.alnevex.loop.screens.baby.babySchedule

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.utility.TimeUtils
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

/**
 * Composed as a lazy-list item. openUserChoiceDialog belongs to the caller: this code only ever
 * sets it to true, so closing the dialog is left to whoever shows it.
 */
@Composable
fun LazyItemScope.AvailableScheduleItem(babyScheduleUiState: State<BabyScheduleState>, onDelaySchedule: () -> Unit, babyScheduleViewModel: BabyScheduleViewModel, onGenerateUpdatedSchedule: () -> Unit, openUserChoiceDialog: MutableState<Boolean>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The check at the Update Schedule button is the exact negation of this one, so the button
        // appears exactly when the warning branch is shown. For example, scheduleMismatch=false
        // and scheduleModified=true gives the warning texts and the button.
        if (!babyScheduleUiState.value.scheduleMismatch && !babyScheduleUiState.value.scheduleModified) {
            Text(
                text = "Here's your baby's schedule! Its perfectly tailored to their current age and developmental stage and no further updates are needed.",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge,
            )

            Text(
                text = "Please be aware that this schedule is intended as general guideline and may need adjustments to better suit your baby's unique needs.",
                style = MaterialTheme.typography.bodyMedium,
            )

            Text(
                text = "The suggested amounts for food and milk/feeding are estimates and might not perfectly align with your baby's unique requirements.",
                style = MaterialTheme.typography.bodyMedium,
            )

            Text(
                text = "It's important to review these recommendations carefully before implementing them.",
                style = MaterialTheme.typography.bodyMedium,
            )

            Text(
                text = "For tailored advice that addresses your baby's specific situations we always recommend consulting with a healthcare provider.",
                style = MaterialTheme.typography.bodyMedium
            )
        } else {
            Text(
                text = "Your current schedule is based on an earlier stage of your baby's development and may no longer fit their needs.",
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.displayMedium,
            )
            Text(
                text = "its time to update the schedule to ensure it aligns with your baby's current age and growth.",
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.displayLarge,
            )
            Text(
                text = "it looks like baby's current schedule might need a little tweak to keep up with their growth.",
            )
            Text(
                text = "We've prepared some professionals approved schedule that might be a better fit for your baby.",
            )

            // Sits in the 10dp-spaced column, so it adds an extra gap on top of that spacing
            // before the call-to-action text.
            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = "Just click the button below to check out the updated schedule.",
                style = MaterialTheme.typography.displayLarge
            )
            Text(
                text = "You can review it and save the new plan if you think it's a good fit for your little one!.",
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Read into a local val so the null check in the visible condition smart-casts it,
            // which allows isDelayed to be read without a safe call.
            val babyScheduleDetails = babyScheduleUiState.value.babyScheduleDetails
            // Works with the block below so that at most one of the two contents is visible. Not
            // delayed shows the delay offer, delayed shows the outdated card, and null details
            // show neither.
            AnimatedVisibility(
                visible = babyScheduleDetails != null && !babyScheduleDetails.isDelayed
            ) {
                DelayScheduleContent(onDelaySchedule = onDelaySchedule)
            }

            // When details are null, this AnimatedVisibility is not composed at all. Any outdated
            // card already on screen is then removed without playing an exit animation.
            babyScheduleUiState.value.babyScheduleDetails?.isDelayed?.let {
                AnimatedVisibility(
                    visible = it
                ) {
                    ScheduleOutdatedContent(
                        babyScheduleUiState = babyScheduleUiState,
                        onDelaySchedule = onDelaySchedule,
                        babyScheduleViewModel = babyScheduleViewModel
                    )
                }
            }
        }

        // Only shown while the warning texts above are shown.
        if (babyScheduleUiState.value.scheduleMismatch || babyScheduleUiState.value.scheduleModified) {
            Button(
                onClick = {
                    if (babyScheduleUiState.value.currentScheduleNeededKey.key != null) {
                        // The key is passed on in its string form, and the generate request is
                        // sent before the caller's navigation callback runs.
                        babyScheduleViewModel.generateNewSchedule(babyScheduleUiState.value.currentScheduleNeededKey.key.toString())
                        onGenerateUpdatedSchedule()
                    } else {
                        // With no key to generate from, the choice is handed to the caller's
                        // dialog, and no schedule is requested here.
                        openUserChoiceDialog.value = true
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = MaterialTheme.colorScheme.onError
                ),
            ) {
                Text(text = "Update Schedule")
            }
        }
    }
}

/**
 * Shown while the schedule is delayed: how long the delay is, and buttons to change it (the delay
 * screen) or remove it (through the remove-delay dialog).
 */
@Composable
fun ScheduleOutdatedContent(
    babyScheduleUiState: State<BabyScheduleState>,
    onDelaySchedule: () -> Unit,
    babyScheduleViewModel: BabyScheduleViewModel
) {
    // delayedBy is text; decimal text such as "1800.0" is read through Double, unreadable text
    // counts as no delay.
    val delayedBy = babyScheduleUiState.value.babyScheduleDetails?.delayedBy
        ?.toDoubleOrNull()?.toLong() ?: 0L
    // The delay text is already parsed above, so the card only formats and shows it.
    OutlinedCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // delayedBy is treated as seconds. For example, the text "1800.0" becomes 1800L before
            // it is formatted, and missing or unreadable text shows a zero duration.
            Text(
                text = "Your schedule is delayed by ${TimeUtils.secondsToDuration(delayedBy)}.",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = "Every item below is shown with the delay added. Change the delay or remove it to return to the original times.",
                style = MaterialTheme.typography.bodyMedium,
            )
            // Both buttons use weight(1f), so they split the row's width equally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Reuses the same onDelaySchedule callback as the delay offer, so changing a delay
                // and setting one lead to the same place.
                FilledTonalButton(
                    onClick = onDelaySchedule,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Change delay")
                }
                // Does not clear the delay itself; it only asks the view model to open its
                // confirmation dialog.
                Button(
                    onClick = { babyScheduleViewModel.openRemoveDelayDialog() },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                        contentColor = MaterialTheme.colorScheme.onErrorContainer
                    )
                ) {
                    Text(text = "Remove delay")
                }
            }
        }
    }
}
