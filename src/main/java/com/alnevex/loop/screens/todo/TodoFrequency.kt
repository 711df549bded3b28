package com.alnevex.loop.screens.todo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.viewmodels.ToDoViewModel
import kotlinx.coroutines.launch

/**
 * onRepetitionExtraData takes four positional slots: a list, extraData, extraDataTime and endDate.
 * Each custom path here fills at most one of them and passes null for the rest, so callers must
 * tell the cases apart by which slot is non-null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TodoFrequency(
    navController: NavHostController, toDoViewModel: ToDoViewModel,
    onSelectFrequency: (String, String?) -> Unit,
    onRepetitionExtraData: (List<String>?, String?, String?, String?) -> Unit
) {

    val scope = rememberCoroutineScope()
    // This decides whether the custom sheet is in the composition at all. It lives in remember, so
    // it survives recomposition but not a configuration change, after which the sheet starts
    // closed again.
    val openCustomFrequencySheet = remember { mutableStateOf(false) }
    // This is read once and never changed. True makes the sheet skip the half-expanded stop and go
    // straight between hidden and fully expanded.
    val skipPartiallyExpanded by remember { mutableStateOf(true) }
    // The same sheet state is shared by the sheet and by every hide call below, so isVisible
    // reflects the sheet actually on screen.
    val customFrequencyBottomSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded)

    Scaffold(
        topBar = {
            CenterTopBarNormal("To do frequency") {
                // The top bar's back action only pops the back stack and reports no selection.
                navController.popBackStack()
            }
        },
        content = { paddingValues ->
            Surface(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                color = MaterialTheme.colorScheme.primary
            ) {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp))
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                    ) {

                        Column(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 30.dp)
                        ) {

                            // Every fixed option calls onSelectFrequency before popBackStack, so
                            // the caller has the key before the screen leaves. The same order
                            // repeats for the five rows below.
                            TodoFrequencyCard(
                                label = "Never",
                                onCheck = {
                                    onSelectFrequency("NEVER", null)
                                    navController.popBackStack()
                                }
                            )

                            TodoFrequencyCard(
                                label = "Every Day",
                                onCheck = {
                                    onSelectFrequency("EVERY_DAY", null)
                                    navController.popBackStack()
                                }
                            )

                            TodoFrequencyCard(
                                label = "Every Week",
                                onCheck = {
                                    onSelectFrequency("EVERY_WEEK", null)
                                    navController.popBackStack()
                                }
                            )

                            TodoFrequencyCard(
                                label = "Every 2 Weeks",
                                onCheck = {
                                    onSelectFrequency("EVERY_2_WEEKS", null)
                                    navController.popBackStack()
                                }
                            )

                            TodoFrequencyCard(
                                label = "Every Month",
                                onCheck = {
                                    onSelectFrequency("EVERY_MONTH", null)
                                    navController.popBackStack()
                                }
                            )

                            TodoFrequencyCard(
                                label = "Every Year",
                                onCheck = {
                                    onSelectFrequency("EVERY_YEAR", null)
                                    navController.popBackStack()
                                }
                            )

                            // This gap sets the Custom row apart from the fixed options.
                            Spacer(Modifier.height(42.dp))

                            // This toggles rather than sets the flag. While the sheet is open it
                            // covers this row, so in practice a tap opens the sheet, and the
                            // dismiss callbacks do the closing.
                            Column(Modifier.fillMaxWidth().clickable {
                                openCustomFrequencySheet.value = !openCustomFrequencySheet.value
                            }) {
                                HorizontalDivider()
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(16.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text("Custom")
                                    Icon(
                                        Icons.Outlined.ChevronRight,
                                        contentDescription = "check"
                                    )
                                }
                                HorizontalDivider()
                            }
                        }
                        // The sheet exists only while the flag is true. Clearing the flag removes
                        // it from the composition, which is why every callback hides it with
                        // animation first.
                        if (openCustomFrequencySheet.value) {
                            TodoCustomFrequencyV2Sheet(
                                sheetState = customFrequencyBottomSheetState,
                                onDismiss = {
                                    scope
                                        .launch {
                                            // hide() suspends until the sheet has animated out, or
                                            // until it is cancelled, for example if the scope
                                            // leaves the composition.
                                            customFrequencyBottomSheetState.hide()
                                        }
                                        .invokeOnCompletion {
                                            // invokeOnCompletion runs whether hide finished or was
                                            // cancelled. The isVisible check clears the flag only
                                            // when the sheet really is hidden, so an interrupted
                                            // hide leaves it composed instead of removing it
                                            // mid-animation.
                                            if (!customFrequencyBottomSheetState.isVisible) {
                                                openCustomFrequencySheet.value = false
                                            }
                                        }
                                },
                                onDone = { property, frequency, extraList ->
                                    onSelectFrequency(property, frequency)
                                    if (extraList != null && extraList.isNotNullOrEmpty()) {
                                        // The list is forwarded only when it is non-null and
                                        // non-empty. An empty list sends nothing, so any extra
                                        // data the caller stored earlier is not overwritten by
                                        // this call.
                                        onRepetitionExtraData(extraList, null, null, null)
                                    }
                                    scope
                                        .launch {
                                            customFrequencyBottomSheetState.hide()
                                        }
                                        .invokeOnCompletion {
                                            if (!customFrequencyBottomSheetState.isVisible) {
                                                openCustomFrequencySheet.value = false
                                            }
                                            // Navigation sits outside the isVisible check, so the
                                            // screen pops after the hide coroutine completes even
                                            // if the sheet is still showing.
                                            navController.popBackStack()
                                        }
                                },
                                onDoneMonthlyRepeat = { property, frequency, extraData, extraDataTime, extraDataType ->
                                    onSelectFrequency(property, frequency)
                                    if (extraDataType == "Each") {
                                        // For the type "Each", only extraData goes out, in the
                                        // second slot. For example, ("Each", extraData = "15")
                                        // produces onRepetitionExtraData(null, "15", null, null).
                                        onRepetitionExtraData(null, extraData, null, null)
                                    } else if (extraDataType == "On The") {
                                        // For "On The", extraDataTime goes in the third slot
                                        // instead. Any other type string forwards no extra data,
                                        // and only the frequency from the line above is reported.
                                        onRepetitionExtraData(null, null, extraDataTime, null)
                                    }
                                    scope
                                        .launch {
                                            customFrequencyBottomSheetState.hide()
                                        }
                                        .invokeOnCompletion {
                                            if (!customFrequencyBottomSheetState.isVisible) {
                                                openCustomFrequencySheet.value = false
                                            }
                                            // As in the other done paths, popping waits for the
                                            // hide to complete, so the sheet is gone before this
                                            // screen leaves the back stack.
                                            navController.popBackStack()
                                        }
                                },
                                onDoneYearlyRepeat = { property, frequency, endDate ->
                                    onSelectFrequency(property, frequency)
                                    if (endDate != null) {
                                        // A yearly repeat forwards only its end date, in the
                                        // fourth slot, and only when one was given. A null end
                                        // date leaves earlier data untouched.
                                        onRepetitionExtraData(null, null, null, endDate)
                                    }
                                    scope
                                        .launch {
                                            customFrequencyBottomSheetState.hide()
                                        }
                                        .invokeOnCompletion {
                                            if (!customFrequencyBottomSheetState.isVisible) {
                                                openCustomFrequencySheet.value = false
                                            }
                                            // This is the same ordering as the monthly path:
                                            // report, hide, clear the flag if hidden, then pop.
                                            navController.popBackStack()
                                        }
                                })
                        }
                    }
                }
            }
        }
    )
}

/**
 * A selectable row with the label on the left and an outlined circle on the right, followed by a
 * divider. The circle is the same for every row and does not reflect the current choice.
 */
@Composable
fun TodoFrequencyCard(
    label: String,
    onCheck: () -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = { onCheck.invoke() })
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(label)
            Icon(
                Icons.Outlined.Circle,
                contentDescription = "check"
            )
        }
        HorizontalDivider()
    }
}
