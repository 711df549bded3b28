/*
 * Shows the hours a selected nanny has worked and lets the user mark hours paid or add hours by
 * hand, all driven by a NannyViewModel. NannyDetailsScreen fetches paid/unpaid time and the time
 * log when it first appears and again on pull-to-refresh. It keeps a Daily/Weekly/Monthly tab
 * index in step with a swipeable pager and passes that state to NannyDetailsContent. The other
 * functions are a stateless tab row, a title-and-hours card, and a seconds-to-text formatter.
 */
package com.alnevex.loop.screens.nanny

import android.widget.Toast
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CurrencyRupee
import androidx.compose.material3.Card
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alnevex.loop.viewmodels.NannyViewModel
import java.util.Locale

/**
 * Collects view-model flows into Compose state and owns the local UI state: the sheet-open flag,
 * the selected tab and the pager. It hands both local and collected state to NannyDetailsContent
 * inside a pull-to-refresh box.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NannyDetailsScreen(
    onBack: () -> Unit,
    onAddManualHours: () -> Unit,
    viewModel: NannyViewModel
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps the mark-paid sheet flag across configuration changes. The first
    // floating button toggles it, and the flag itself is passed down so the content can read and
    // reset it.
    val openMarkPaidBottomSheet = rememberSaveable { mutableStateOf(false) }
    val skipPartialExpanded = remember { mutableStateOf(true) }
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartialExpanded.value)

    val loadingPaidUnpaidTime by viewModel.loadingGetPaidUnpaidTime.collectAsStateWithLifecycle(false)
    val selectedNannyDetails by viewModel.selectedNannyDetails.collectAsStateWithLifecycle()

    // Kept apart from pagerState.currentPage and copied from it only when the pager is idle, so
    // the tab highlight does not jump between pages mid-swipe.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // Order sets page indices: 0 is Daily, 1 Weekly, 2 Monthly; the pager's page count comes from
    // this list's size.
    val items = listOf("Daily", "Weekly", "Monthly")

    // Pager state for swipe functionality
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { items.size }
    )
    
    // Keyed on Unit, so it runs once each time the screen enters composition and reads
    // selectedNannyDetails at that moment; if it is still null then, nothing loads until the user
    // pulls to refresh.
    LaunchedEffect(Unit) {
        if (selectedNannyDetails != null) {
            viewModel.getPaidUnpaidTime(selectedNannyDetails?.userId.toString())
            viewModel.getNannyTimeLog(selectedNannyDetails?.userId.toString())
        }
    }
    
    // Sync tab selection with pager state
    LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress) {
        // Example: swiping from page 0 to 1 may change currentPage before the scroll ends; the
        // index is only written once isScrollInProgress turns false, giving 1.
        if (!pagerState.isScrollInProgress) {
            selectedIndex.value = pagerState.currentPage
        }
    }
    
    // Reading .value here still subscribes this composable, so a new value from the view model
    // recomposes the screen.
    val nannyPaidUnpaidTime = viewModel.nannyPaidUnpaidTime.collectAsStateWithLifecycle().value
    val loadingTimeLog = viewModel.loadingGetNannyTimeLog.collectAsStateWithLifecycle(false).value
    val nannyTimeLog = viewModel.nannyTimeLog.collectAsStateWithLifecycle().value

    // Collect mark paid states
    val successMarkPaid = viewModel.successMarkPaid.collectAsStateWithLifecycle().value
    val errorMarkPaid = viewModel.errorMarkPaid.collectAsStateWithLifecycle().value
    val loadingMarkPaid by viewModel.loadingMarkPaid.collectAsStateWithLifecycle()

    // Pull to refresh state
    val pullToRefreshState = rememberPullToRefreshState()

    // Indicator progress: full while loading, otherwise follows the pull distance
    val currentProgress = {
        if (!loadingMarkPaid && !loadingPaidUnpaidTime) {
            LinearOutSlowInEasing.transform(pullToRefreshState.distanceFraction).coerceIn(0f, 1f)
        } else 1f
    }

    // Show toast on success or error for mark-paid action
    LaunchedEffect(successMarkPaid, errorMarkPaid) {
        // Runs whenever either flag changes. A flag that stays true does not toast again until it
        // changes, and both toasts can show if both flags are true. The back button clears the
        // success flag through the view model.
        if (successMarkPaid) {
            Toast.makeText(context, "Paid hours marked successfully", Toast.LENGTH_SHORT).show()
        }
        if (errorMarkPaid) {
            Toast.makeText(context, "Error marking paid hours", Toast.LENGTH_SHORT).show()
        }
    }

    val indicatorTopPadding = if (loadingTimeLog || loadingPaidUnpaidTime) 52.dp else 0.dp

    // The back icon clears the view model's error, mark-paid success, time-log error and selected
    // nanny before calling onBack, so a later visit starts without stale results. Both action
    // buttons sit side by side, centred at the bottom.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text("Hours Tracker")
                },
                navigationIcon = {
                    IconButton(onClick = {
                        viewModel.clearError()
                        viewModel.clearSuccessMarkPaid()
                        viewModel.clearTimeLogError()
                        viewModel.clearSelectedNanny()
                        onBack.invoke()
                    }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Default.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                }
            )
        },
        floatingActionButton = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Flips the flag instead of setting it to true, so tapping again while the sheet
                // flag is set turns it off.
                ExtendedFloatingActionButton(
                    onClick = {
                        openMarkPaidBottomSheet.value = !openMarkPaidBottomSheet.value
                    },
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = Color.White
                ) {
                    Icon(
                        imageVector = Icons.Default.CurrencyRupee,
                        contentDescription = "Mark Paid",
                        tint = Color.White
                    )
                    Text(
                        text = "Mark Paid",
                        color = Color.White
                    )
                }

                // Only calls the caller's callback; navigation to the manual-hours screen is left
                // to the caller.
                ExtendedFloatingActionButton(
                    onClick = {
                        onAddManualHours.invoke()
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Add,
                        tint = MaterialTheme.colorScheme.onPrimary,
                        contentDescription = "Add Manual Hours"
                    )
                    Text(
                        text = "Add Manual Hours",
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
        },
        floatingActionButtonPosition = FabPosition.Center
    ) { innerPadding ->
        PullToRefreshBox(
            isRefreshing = loadingTimeLog || loadingPaidUnpaidTime,
            onRefresh = {
                if (selectedNannyDetails != null) {
                    // Repeats the two initial fetches. The refresh spinner stays up while either
                    // loading flag is true, so it disappears only after both requests settle.
                    viewModel.getPaidUnpaidTime(selectedNannyDetails?.userId.toString())
                    viewModel.getNannyTimeLog(selectedNannyDetails?.userId.toString())
                }
            },
            state = pullToRefreshState,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // selectedIndex is passed as a plain Int read from state, so the content recomposes
            // with the new tab whenever the pager settles on another page.
            NannyDetailsContent(
                bottomSheetState = bottomSheetState,
                items = items,
                pagerState = pagerState,
                nannyPaidUnpaidTime = nannyPaidUnpaidTime,
                selectedIndex = selectedIndex.intValue,
                coroutineScope = coroutineScope,
                nannyTimeLog = nannyTimeLog,
                openMarkPaidBottomSheet = openMarkPaidBottomSheet,
                viewModel = viewModel,
                selectedNannyDetails = selectedNannyDetails,
                context = context
            )
        }
    }
}

/**
 * Stateless: the caller owns the selected index and gets the tapped index through onClick. The
 * empty indicator and divider remove the default underline, so the selected tab is shown only by
 * its own rounded background.
 */
@Composable
fun NannyDetailsTabRow(
    tabs: List<String>,
    selectedIndex: Int,
    onClick: (Int) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    TabRow(
        selectedTabIndex = selectedIndex,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp)
            .clip(RoundedCornerShape(16.dp)),
        indicator = {
            // This replaces the underline with a rounded background on selected tab
        },
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        divider = {}
    ) {
        tabs.forEachIndexed { index, label ->
            val selected = selectedIndex == index
            // Padding is applied before clip and background, so each highlight is inset 3dp inside
            // the row's rounded container rather than touching its edges.
            val tabModifier = Modifier
                .padding(3.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
                )
            Tab(
                selected = selected,
                onClick = { onClick(index) },
                modifier = tabModifier,
                text = {
                    Text(
                        text = label,
                        style = if (selected) {
                            // The selected label keeps titleMedium but switches to onBackground
                            // colour, drawn over the primary-coloured tab background.
                            MaterialTheme.typography.titleMedium.copy(
                                color = MaterialTheme.colorScheme.onBackground,
                            )
                        } else MaterialTheme.typography.titleMedium
                    )
                }
            )
        }
    }
}

/**
 * Puts the title at the start and the hours at the end of one full-width row. It shows "00:00"
 * when the caller passes no hours.
 */
@Composable
fun NannyHoursCard(title: String, hours: String = "00:00") {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(text = title, style = MaterialTheme.typography.headlineSmall)
            Text(text = hours, style = MaterialTheme.typography.headlineSmall)
        }
    }
}


// Formats a duration in seconds as hours, minutes and seconds
fun secondsToFormattedTimeNanny(paramSeconds: Long): String {
    // Example: 3725 gives hours 3725/3600 = 1, minutes (3725 % 3600)/60 = 125/60 = 2, seconds 3725
    // % 60 = 5, so the result is "01 h 02 min 05 sec". Hours are not wrapped at 24, so 90000
    // seconds gives "25 h 00 min 00 sec".
    val hours = paramSeconds / 3600
    val minutes = (paramSeconds % 3600) / 60
    val seconds = paramSeconds % 60

    // The default locale decides which digits the %02d fields are written with.
    return String.format(Locale.getDefault(), "%02d h %02d min %02d sec", hours, minutes, seconds)
}
