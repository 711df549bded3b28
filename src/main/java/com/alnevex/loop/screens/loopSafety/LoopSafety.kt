/*
 * Renders a two-tab safety screen: one tab shows driving reports per loop member and the other
 * shows a loop summary with emergency contacts. All of its data comes from flows on
 * LoopSafetyViewModel. On first composition it starts the member, local-member and
 * emergency-contact loads, and each flow is then collected as Compose state, so the UI recomposes
 * as results arrive. The TabRow and HorizontalPager share selectedIndex: tapping a tab scrolls the
 * pager, and a settled swipe writes the page back into the index. The top bar's back action clears
 * the view model's report and safety data before popping the back stack, and a FAB dialog is
 * overlaid whenever the view model's flag is true.
 */
package com.alnevex.loop.screens.loopSafety

import android.widget.Toast
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.screens.FABDialog
import com.alnevex.loop.viewmodels.LoopSafetyViewModel
import kotlinx.coroutines.launch

@Composable
fun LoopSafety(navController: NavHostController, loopSafetyViewModel: LoopSafetyViewModel) {
    val context = LocalContext.current

    // Keyed on Unit, so these three calls start once when the screen enters composition, not on
    // every recomposition; they are started in this order, but when each finishes depends on the
    // view model.
    LaunchedEffect(Unit) {
        loopSafetyViewModel.getLoopMembers_2()
        loopSafetyViewModel.getLoopMembersLocal()
        loopSafetyViewModel.getEmergencyContactData(context)
    }

    // Collected with collectAsState, unlike the lifecycle-aware collections below, so this one
    // keeps collecting while the lifecycle is stopped.
    val showFABDialog = loopSafetyViewModel.showFABDialog.collectAsState(false)
    val loadingMembers = loopSafetyViewModel.loadingLoopMembers.collectAsStateWithLifecycle()
    val loadingReport = loopSafetyViewModel.loadingReport.collectAsStateWithLifecycle()
    val successLoopMembers =
        loopSafetyViewModel.successGettingLoopMembers.collectAsStateWithLifecycle()
    val errorLoopMembers =
        loopSafetyViewModel.errorGettingLoopMembers.collectAsStateWithLifecycle()
    val loopMembers = loopSafetyViewModel.loopMembersState.collectAsStateWithLifecycle()

    // The explicit false initial values keep both toast effects below silent until the flows
    // actually emit true.
    val emergencyDataSuccess =
        loopSafetyViewModel.successGettingEmergencyData.collectAsStateWithLifecycle(false)
    val emergencyDataError =
        loopSafetyViewModel.errorEmergencyData.collectAsStateWithLifecycle(false)
    // Keyed on the boolean, so a toast shows each time the value changes to true; a repeated true
    // with no false in between does not change the key and shows nothing new.
    LaunchedEffect(emergencyDataSuccess.value) {
        if (emergencyDataSuccess.value) {
            Toast.makeText(context, "Emergency Data Success", Toast.LENGTH_SHORT).show()
        }
    }
    LaunchedEffect(emergencyDataError.value) {
        if (emergencyDataError.value) {
            Toast.makeText(context, "Emergency Data Error", Toast.LENGTH_SHORT).show()
        }
    }
    val emergencyData =
        loopSafetyViewModel.emergencyContactData.collectAsStateWithLifecycle()
    val driveReport = loopSafetyViewModel.driveReportListState.collectAsStateWithLifecycle()

    // Order matters: index 0 must stay the driving reports tab to match the page == 0 check, and
    // tabs.size (2) sets the pager's page count.
    val tabs = listOf("DRIVING REPORTS", "LOOP SUMMARY")
    // Kept separate from pagerState.currentPage so the highlight can move immediately on tap while
    // the pager is still animating.
    val selectedIndex = remember { mutableIntStateOf(0) }
    val pagerState = rememberPagerState { tabs.size }
    val scope = rememberCoroutineScope()

    Scaffold(topBar = {
        CenterTopBarNormal("Loop Safety") {
            // Both clears run inside the back lambda before popBackStack, so leaving through the
            // top bar resets the view model's report list and loop safety data.
            loopSafetyViewModel.driveReportList.clear()
            loopSafetyViewModel.clearLoopSafetyData()
            navController.popBackStack()
        }
    }) { innerPadding ->
        Surface(modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize()) {

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TabRow(
                    selectedTabIndex = selectedIndex.intValue,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .clip(RoundedCornerShape(16.dp)),
                    containerColor = MaterialTheme.colorScheme.surfaceContainer,
                    indicator = {},
                    divider = {},
                    tabs = {
                        tabs.forEachIndexed { index, tab ->
                            val isSelected: Boolean = selectedIndex.intValue == index
                            // Since indicator and divider are empty lambdas, this 500 ms linear
                            // color change between primary and surfaceContainer is the only
                            // selection cue.
                            val animatedBackgroundColor by animateColorAsState(
                                if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceContainer,
                                animationSpec = tween(500, easing = LinearEasing),
                                label = ""
                            )

                            Tab(
                                selected = isSelected,
                                onClick = {
                                    selectedIndex.intValue = index
                                    scope.launch {
                                        // animateScrollToPage is a suspend function, so it runs in
                                        // the remembered scope; selectedIndex was already set, so
                                        // the tab highlight changes before the page finishes
                                        // scrolling.
                                        pagerState.animateScrollToPage(index)
                                    }
                                },
                                modifier = Modifier
                                    .padding(3.dp)
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(color = animatedBackgroundColor),
                                text = {
                                    val animatedTextColor by animateColorAsState(
                                        if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                                        animationSpec = tween(500, easing = LinearEasing),
                                        label = ""
                                    )
                                    Text(
                                        text = tab,
                                        color = animatedTextColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.W600
                                    )
                                },

                                )
                        }
                    }
                )
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // Page 0 shows DrivingReports; any other page, which with two tabs can only be
                    // page 1, shows LoopSummaryTab.
                    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->

                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            if (page == 0)
                                // Tapping a member passes its id to getDrivingReport, and the
                                // result reaches this composable again through
                                // driveReportListState and loadingReport.
                                DrivingReports(
                                    loopMembers = loopMembers.value,
                                    driveReport = driveReport.value,
                                    loadingMembers = loadingMembers.value,
                                    loadingReport = loadingReport.value,
                                    onClick = { id ->
                                        loopSafetyViewModel.getDrivingReport(
                                            context,
                                            id
                                        )
                                    }
                                )
                            else
                                LoopSummaryTab(emergencyContactsData = emergencyData.value) {
                                    // launchSingleTop stops a second EmergencyContacts entry from
                                    // being pushed if that route is already at the top of the back
                                    // stack.
                                    navController.navigate(NestedScreen.MainScreen.EmergencyContacts.route) {
                                        launchSingleTop = true
                                    }
                                }
                        }
                    }
                    // Keep the selected tab in sync with the page once a swipe settles
                    LaunchedEffect(
                        key1 = pagerState.currentPage,
                        key2 = pagerState.isScrollInProgress
                    ) {
                        // The check waits for the scroll to settle. For example, while a tap
                        // animates from page 0 to 1, isScrollInProgress is true and the index
                        // keeps the tapped value; once settled, currentPage 1 is written, which
                        // matches. A swipe from 0 to 1 leaves the index at 0 until the swipe
                        // settles, then sets it to 1.
                        if (!pagerState.isScrollInProgress) {
                            selectedIndex.intValue = pagerState.currentPage
                        }
                    }

                }
            }
            // The dialog is drawn inside the same Surface over the tab content, and onDismiss
            // hands control back to the view model through setFABDialog.
            if (showFABDialog.value) {
                FABDialog(
                    navController,
                    onSlide = { }, onDismiss = { loopSafetyViewModel.setFABDialog() })
            }

        }
    }
}
