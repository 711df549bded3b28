package com.alnevex.loop.components.nannyUiComponents

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melvinia.common.extensions.isNotNullOrEmpty

/**
 * Bottom sheet for choosing how many hours to mark as paid: the full total, or a custom amount
 * that may not exceed the total. onMarkPaid receives the chosen hours as text; showMessageToast
 * runs when the amount is too high.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MarkPaidHoursBottomSheet(
    sheetState: SheetState,
    totalHours: String,
    onMarkPaid: (String) -> Unit,
    onDismiss: () -> Unit,
    showMessageToast: () -> Unit,
) {
    var isTotalHoursSelected by remember { mutableStateOf(false) }
    var isCustomHoursSelected by remember { mutableStateOf(false) }
    // Both cards start visible so the user first sees both options; choosing one can hide the
    // other.
    var showCustomHoursCard by remember { mutableStateOf(true) }
    var showTotalHoursCard by remember { mutableStateOf(true) }
    // Empty until a card sets it, which keeps the button disabled.
    var markedPaidHours by remember { mutableStateOf("") }

    // Selected cards fade to the primary color and unselected ones back to primaryContainer over
    // 500 ms.
    val totalCardBackground = animateColorAsState(
        targetValue = if (isTotalHoursSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primaryContainer,
        animationSpec = tween(500, easing = LinearEasing), label = ""
    )


    val customCardBackground = animateColorAsState(
        targetValue = if (isCustomHoursSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.primaryContainer,
        animationSpec = tween(500, easing = LinearEasing), label = ""
    )


    val totalCardText = animateColorAsState(
        targetValue = if(isTotalHoursSelected) Color.White else MaterialTheme.colorScheme.onPrimaryContainer,
        animationSpec = tween(500, easing = LinearEasing), label = ""
    )
    val customCardText = animateColorAsState(
        targetValue = if(isCustomHoursSelected) Color.White else MaterialTheme.colorScheme.onPrimaryContainer,
        animationSpec = tween(500, easing = LinearEasing), label = ""
    )

    val properties = ModalBottomSheetProperties(shouldDismissOnBackPress = true)

    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = sheetState,
        properties = properties
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,

            ) {
            Text(text = "Mark as Paid", style = MaterialTheme.typography.headlineSmall)
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = "How many hours do you want to mark as paid?",
                textAlign = TextAlign.Center,
                softWrap = true,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The transition state is rebuilt on each recomposition, so visibility follows the
            // current flag value.
            AnimatedVisibility(
                visibleState = MutableTransitionState(initialState = showTotalHoursCard)
            ) {
                TotalHoursCard(
                    totalHours = totalHours,
                    totalCardBackground = totalCardBackground,
                    totalCardText = totalCardText,
                    isTotalHoursSelected = { isTotalHoursSelected = it },
                    markedPaidHours = { onSelect -> markedPaidHours = onSelect },
                    showCustomHoursCard = { showCustomHoursCard = it })

            }

            // The input shows only after custom hours is chosen, which hides the total card while
            // the custom card stays.
            AnimatedVisibility(
                visibleState = MutableTransitionState(
                    initialState = showCustomHoursCard && !showTotalHoursCard
                )
            ) {
                //custom hours input
                HoursInput(
                    markedPaidHours = markedPaidHours,
                    totalHours = totalHours
                )
            }

            AnimatedVisibility(
                visibleState = MutableTransitionState(
                    initialState = showCustomHoursCard
                )
            ) {
                CustomHoursCard(
                    customCardBackground = customCardBackground,
                    customCardText = customCardText,
                    isCustomHoursSelected = { isCustomHoursSelected = it },
                    markedPaidHours = { markedPaidHours = it },
                    showTotalHoursCard = { showTotalHoursCard = it },
                    isTotalHoursSelected = { isTotalHoursSelected = it })
            }

            // The button is enabled only when markedPaidHours is not empty, so a choice or typed
            // amount is needed before this runs.
            Button(onClick = {
                val selectedHours = markedPaidHours.toDouble()
                println(selectedHours)
                val totalCalculatedHours = totalHours.replace(",", "").toDouble()
                println(totalCalculatedHours)

                if (selectedHours <= totalCalculatedHours) {
                    // Passes the original text, not the parsed number.
                    onMarkPaid(markedPaidHours)
                } else showMessageToast()

            },
                enabled = markedPaidHours.isNotNullOrEmpty(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = Color.White
                )
            ) {
                ButtonContent2()
            }
        }
    }
}
