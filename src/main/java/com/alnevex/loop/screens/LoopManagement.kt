/*
 * Builds the loop management settings screen as a Compose scaffold. LoopManagement reads the FAB
 * dialog flag and the loop data state from LoopListViewModel. It shows setting cards that navigate
 * to nested routes, and it shows the upgrade banner and button only for non-premium loops. Leaving
 * a loop takes three steps: a local flag opens a confirmation pop-up, confirming calls leaveLoop()
 * on the view model, and a LaunchedEffect watches leaveLoopState to show a toast and move to the
 * dashboard once it becomes Success. LoopManagementSettingCards is a standalone clickable row with
 * a title, a chevron and an optional divider.
 */
package com.alnevex.loop.screens

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Diversity1
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.GroupRemove
import androidx.compose.material.icons.filled.JoinInner
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.components.LeaveLoopPopUp
import com.alnevex.loop.components.SettingElementCard
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.components.UpgradeMembershipButton
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.LeaveLoopState
import com.alnevex.loop.viewmodels.LoopListViewModel

/**
 * isLoopPremium is passed as a State rather than a plain Boolean, so reading its value inside this
 * composable makes the banner and the bottom button recompose when premium status changes.
 */
@Composable
fun LoopManagement(
    navController: NavHostController,
    loopListViewModel: LoopListViewModel,
    isLoopPremium: State<Boolean>,
) {
    val context = LocalContext.current
    // The FAB dialog flag is collected without lifecycle awareness, while loop data uses
    // collectAsStateWithLifecycle, which stops collecting when the lifecycle drops below STARTED.
    val showFABDialog = loopListViewModel.showFABDialog.collectAsState()
    val loopDataUiState = loopListViewModel.loopDataUiState.collectAsStateWithLifecycle()
    // The effect is keyed on leaveLoopState, so it restarts each time that value changes and acts
    // only on Success. Because effects also run on first composition, a Success value that is
    // already present when the screen opens fires the toast and the navigation at once.
    LaunchedEffect(key1 = loopDataUiState.value.leaveLoopState) {
        if (loopDataUiState.value.leaveLoopState == LeaveLoopState.Success) {
            Toast.makeText(context, "You have left the loop successfully", Toast.LENGTH_SHORT).show()
            // With launchSingleTop, a second Success emission will not push another Dashboard copy
            // if Dashboard is already on top.
            navController.navigate(NestedScreen.MainScreen.Dashboard.route) { launchSingleTop = true }
        }
    }
    // The flag is held with remember, so it survives recomposition but resets to false if the
    // composable leaves composition or the activity is recreated.
    val leaveLoop = remember {
        mutableStateOf(false)
    }
    Scaffold(
        topBar = {
            CenterTopBarNormal(title = "Loop Management") {
                // The top bar's back action simply pops the current destination.
                navController.popBackStack()
            }
        },
        content = { paddingValue ->
            Surface(
                modifier = Modifier
                    .padding(paddingValue)
                    .fillMaxSize()
            ) {
                // SpaceBetween keeps the settings list at the top and pushes the upgrade button to
                // the bottom, 35dp above the edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 35.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The upgrade banner and the bottom upgrade button both lead to the
                        // membership alert route and appear only while the loop is not premium.
                        if(!isLoopPremium.value) {
                            UpgradeMembershipBanner {
                                navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) { launchSingleTop = true }
                            }
                        }
                        SettingTitle(title = "Loop Details")
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            SettingElementCard(
                                title = "Edit Loop Name and Image",
                                icon = Icons.Filled.EditNote,
                                onClick = {
                                    navController.navigate(
                                        NestedScreen.MainScreen.EditLoop.route
                                    ) { launchSingleTop = true }
                                },
                                showDivider = false
                            )
                        }
                        SettingTitle(title = "Loop Management")
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            // Every navigating card uses launchSingleTop, so repeated taps do not
                            // stack duplicate copies of the same destination.
                            SettingElementCard(
                                title = "Change Admin Status",
                                icon = Icons.Filled.AdminPanelSettings,
                                onClick = {
                                    navController.navigate(
                                        NestedScreen.MainScreen.ChangeAdminStatus.route
                                    ) { launchSingleTop = true }
                                },
                                showDivider = false
                            )
                            SettingElementCard(
                                title = "Change Nanny Status",
                                icon = Icons.Filled.Diversity1,
                                onClick = {
                                    navController.navigate(
                                        NestedScreen.MainScreen.ChangeNannyStatus.route
                                    ) { launchSingleTop = true }
                                },
                                showDivider = false
                            )
                            SettingElementCard(
                                title = "Get people in the loop!",
                                icon = Icons.Filled.JoinInner,
                                onClick = {
                                    navController.navigate(
                                        NestedScreen.MainScreen.GetPeopleInLoop.route
                                    ) { launchSingleTop = true }
                                },
                                showDivider = false
                            )
                            SettingElementCard(
                                title = "Delete loop members",
                                icon = Icons.Filled.GroupRemove,
                                onClick = {
                                    navController.navigate(
                                        NestedScreen.MainScreen.DeleteLoopMembers.route
                                    ) { launchSingleTop = true }
                                },
                                showDivider = false
                            )
                            // This card does not navigate. It only raises the local flag, and the
                            // pop-up further down then appears.
                            SettingElementCard(
                                title = "Leave the loop",
                                icon = Icons.Filled.RemoveCircleOutline,
                                onClick = { leaveLoop.value = true },
                                showDivider = false
                            )
                        }
                    }
                    if(!isLoopPremium.value) {
                        UpgradeMembershipButton {
                            navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) { launchSingleTop = true }
                        }
                    }

                    // onDismiss clears the flag. onLeave only asks the view model to leave and
                    // leaves the flag as it is, so the pop-up stays composed until the user
                    // dismisses it or the Success effect navigates away.
                    if (leaveLoop.value) {
                        LeaveLoopPopUp(onDismiss = {
                            leaveLoop.value = false
                        }, onLeave = {
                            loopListViewModel.leaveLoop()
                        })
                    }

                }
                // The dialog is placed inside the Surface after the main Column, so it draws over
                // the settings content. Its dismissal is delegated to setFABDialog() on the view
                // model, and visibility follows whatever showFABDialog emits.
                if (showFABDialog.value) {
                    FABDialog(
                        navController = navController,
                        onSlide = {},
                        onDismiss = {
                            loopListViewModel.setFABDialog()
                        },
                    )
                }
            }
        }
    )
}

/**
 * The clickable modifier is on the outer Column, so the whole row, including the divider area, is
 * the tap target. showDivider defaults to true, so stacked rows are separated unless a caller
 * passes false.
 */
@Composable
fun LoopManagementSettingCards(title: String, onClick: () -> Unit, showDivider: Boolean = true) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 20.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With softWrap off and maxLines set to 1, a long title is cut off with an ellipsis
            // instead of wrapping. This keeps the row height fixed and the chevron aligned.
            Text(
                text = title,
                fontSize = 18.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            // The chevron has a null contentDescription, so accessibility services treat it as
            // decorative, and the title text alone describes the row.
            Icon(
                imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                contentDescription = null
            )
        }
        // The divider spans the full width under the padded row, so it is not indented like the
        // text.
        if (showDivider) {
            HorizontalDivider(modifier = Modifier.fillMaxWidth())
        }
    }
}
