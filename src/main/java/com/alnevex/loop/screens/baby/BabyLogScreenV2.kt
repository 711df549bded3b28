/*
 * Builds the log hub screen for one selected baby: a top bar with the baby's name and a back
 * button, a photo carousel, two action cards, and five log category cards. Screen data comes from
 * babyLogViewModel's UI state flow, which is collected as Compose state so every read below
 * recomposes when it changes. Each category card shows a count and has two actions: add navigates
 * straight to an entry screen, and view first asks babyViewModel to load that category's logs for
 * the selected baby's id and then navigates to the list screen. The back button pops the
 * navigation stack and then resets babyLogViewModel's values.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.rounded.AddAPhoto
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.carousel.rememberCarouselState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.components.babyLog.AddBabyLogCard
import com.alnevex.loop.components.babyLog.BabyImageCarousel
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.BabyLogViewModel
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * Renders the whole screen from the collected babyLogViewModel state; navController drives every
 * transition, babyViewModel is used only to request log lists before the list screens open, and
 * babyLogViewModel provides both the state and the reset run on back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BabyLogScreenV2(
    navController: NavHostController,
    babyViewModel: BabyViewModel,
    babyLogViewModel: BabyLogViewModel,
    babyScheduleViewModel: BabyScheduleViewModel,
    getSchedulesData: () -> Unit,
    onRefresh: () -> Unit,
    onEditBaby: (BabyMemberDataModel) -> Unit,
    onAddPic: (BabyMemberDataModel) -> Unit,
    onBabySchedule: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Because
    // babyLogUiState is a delegated local, the click lambdas below call getValue when they run, so
    // they read the selected baby id current at tap time, not the one at composition.
    val babyLogUiState by babyLogViewModel.babyLogUiState.collectAsStateWithLifecycle()
    // The carousel state's item count provider returns a fixed 6, independent of how many entries
    // photosData holds.
    val carouselState = rememberCarouselState { 6 }
    // In the title, a missing selected baby or a null name maps to an empty string, so the text
    // reads "Baby " with a trailing space. On back, popBackStack runs first and resetValues
    // second, so the view model is cleared in the same click that leaves the screen.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    val babyName = when (babyLogUiState.selectedBabyData?.name ?: "") {
                        "" -> ""
                        else -> babyLogUiState.selectedBabyData?.name
                    }
                    Text(text = "Baby $babyName", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                },
                navigationIcon = {
                    IconButton(onClick = {
                        navController.popBackStack()
                        babyLogViewModel.resetValues()
                    }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { contentPadding ->
        // photo carousel
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
        )
        {
            // animateContentSize eases size changes over 300 ms, for example when the carousel
            // switches between shown and hidden as photosData becomes non-null. verticalScroll
            // lets the tall stack of carousel, cards and log rows scroll inside the padded
            // Surface.
            Column(
                modifier = Modifier
                    .animateContentSize(animationSpec = tween(300, easing = LinearOutSlowInEasing))
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            ) {
                // where we will display photos
                BabyImageCarousel(
                    density = density,
                    visible = babyLogUiState.photosData!=null,
                    state = carouselState,
                    photoList = babyLogUiState.photosData
                )
                // next where we will put top action view and bottom action row card
                // 2 cards in a row (add pic and add schedule)
                Column( // baby pic and schedule add row
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Both cards use weight(1f), so the row's width after the 16 dp gap is split
                    // evenly; on a 360 dp wide area with 16 dp padding each side, each card gets
                    // (328 - 16) / 2 = 156 dp.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // add pic card
                        Card(
                            onClick = {},
                            modifier = Modifier.weight(1f),
                            colors = CardDefaults.cardColors(
                                containerColor = Color(0xFF01D18F),
                                contentColor = MaterialTheme.colorScheme.onPrimary,
                            ),
                        ) {
                            // Icon, 8 dp spacer and label are centred as a group inside the 16 dp
                            // padded card content.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Center,
                                modifier = Modifier.padding(16.dp),
                            ) {
                                // rememberVectorPainter keeps the same painter across
                                // recompositions of this card instead of building a new one each
                                // frame.
                                val itemIcon = rememberVectorPainter(Icons.Rounded.AddAPhoto)
                                Icon(
                                    painter = itemIcon,
                                    contentDescription = "Add Pic",
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                // The font size is overridden to 12 sp on top of bodyMedium so the
                                // label fits in half the row width.
                                Text(
                                    text = "Add Growth Pic",
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 12.sp),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                        // schedule card
                        Card(
                            onClick = {},
                            modifier =
                                Modifier
                                    .weight(1f),
                            colors = CardDefaults.cardColors(
                                containerColor = MaterialTheme.colorScheme.primary,
                                contentColor = MaterialTheme.colorScheme.onPrimary,
                            )
                        ) {
                            // Same layout as the growth pic card; PaddingValues(16.dp) gives the
                            // same 16 dp on all sides as padding(16.dp).
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Center,
                                modifier = Modifier.padding(PaddingValues(16.dp)),
                            ) {
                                // The painter is remembered per card, so the two itemIcon values
                                // are separate and hold different icons.
                                val itemIcon = rememberVectorPainter(Icons.Rounded.Schedule)
                                Icon(
                                    painter = itemIcon,
                                    contentDescription = "Add Schedule",
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = "View Schedule",
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 12.sp),
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }
                }
                // Separates the action cards from the daily log section.
                HorizontalDivider()
                // Each AddBabyLogCard below follows one pattern: logCount reads one field of
                // babyLogsCount and falls back to 0 when the counts are null, addLogAction
                // navigates to an entry route, and viewLogAction requests that category's logs for
                // the selected baby before navigating to its list route. When no baby is selected
                // the id passed is an empty string.
                Column( // daily logs section
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // building daily log one by one using the card
                    // Feeding
                    AddBabyLogCard(
                        moduleName = "Feedings",
                        moduleIcon = R.drawable.baby_bottle,
                        logCount =  babyLogUiState.babyLogsCount?.feed ?: 0,
                        addLogAction = {
                            navController.navigate(NestedScreen.MainScreen.AddFeedingScreen.route) {
                                // launchSingleTop keeps a second tap from stacking another copy of
                                // the add feeding screen when it is already on top of the back
                                // stack.
                                launchSingleTop = true
                            }
                        },
                        viewLogAction = {
                            babyViewModel.getFeedingLog(id = babyLogUiState.selectedBabyData?.id ?: "")
                            navController.navigate(NestedScreen.MainScreen.FeedingLogScreen.route) {
                                // The feeding log load is started on babyViewModel before
                                // navigate, so the request is already issued when the feeding list
                                // screen is pushed.
                                launchSingleTop = true
                            }
                        },
                    )
                    // Diaper card; its count comes from the diaper field, and viewing calls
                    // getDiaperLog before opening the diaper list.
                    AddBabyLogCard(
                        moduleName = "Diapers",
                        moduleIcon = R.drawable.baby_poo,
                        logCount =  babyLogUiState.babyLogsCount?.diaper ?: 0,
                        addLogAction = {
                            navController.navigate(NestedScreen.MainScreen.AddDiaperLogScreen.route) {
                                // Single top, as for feeding, so repeated taps do not push
                                // duplicate add diaper screens.
                                launchSingleTop = true
                            }
                        },
                        viewLogAction = {
                            babyViewModel.getDiaperLog(id = babyLogUiState.selectedBabyData?.id ?: "")
                            navController.navigate(NestedScreen.MainScreen.DiaperLogScreen.route) {
                                // Navigation happens after getDiaperLog is called with the
                                // selected baby id, mirroring the feeding card's order.
                                launchSingleTop = true
                            }
                        }
                    )
                    // Sleep card; its count comes from the sleep field, and viewing calls
                    // getSleepLog first.
                    AddBabyLogCard(
                        moduleName = "Sleep",
                        moduleIcon = R.drawable.baby_sleep,
                        logCount =  babyLogUiState.babyLogsCount?.sleep ?: 0,
                        addLogAction = {
                            navController.navigate(NestedScreen.MainScreen.AddSleepLogScreen.route) {
                                // Single top keeps one add sleep screen at the top of the stack
                                // even on double taps.
                                launchSingleTop = true
                            }
                        },
                        viewLogAction = {
                            babyViewModel.getSleepLog(id = babyLogUiState.selectedBabyData?.id ?: "")
                            navController.navigate(NestedScreen.MainScreen.SleepLogScreen.route) {
                                // The sleep list route is pushed after the load request, in the
                                // same order as the other categories.
                                launchSingleTop = true
                            }
                        },
                    )
                    // Weight card; its count comes from the weight field, and viewing calls
                    // getWeightLog first.
                    AddBabyLogCard(
                        moduleName = "Weight",
                        moduleIcon = R.drawable.baby_weight,
                        logCount =  babyLogUiState.babyLogsCount?.weight ?: 0,
                        addLogAction = {
                            navController.navigate(NestedScreen.MainScreen.AddWeightLogScreen.route) {
                                // Single top applies here as well, so quick repeated taps do not
                                // stack add weight screens.
                                launchSingleTop = true
                            }
                        },
                        viewLogAction = {
                            babyViewModel.getWeightLog(id = babyLogUiState.selectedBabyData?.id ?: "")
                            navController.navigate(NestedScreen.MainScreen.WeightLogScreen.route) {
                                // The weight list is opened only after getWeightLog has been
                                // called with the current id.
                                launchSingleTop = true
                            }
                        },
                    )
                    // Developmental card; unlike the others it loads through getDevelopmentalLogs,
                    // and its count comes from the developmental field.
                    AddBabyLogCard(
                        moduleName = "Developmental",
                        moduleIcon = R.drawable.baby_developmental,
                        logCount =  babyLogUiState.babyLogsCount?.developmental ?: 0,
                        addLogAction = {
                            navController.navigate(NestedScreen.MainScreen.AddDevelopmentalLogScreen.route) {
                                // Single top stops duplicate add developmental screens when the
                                // card is tapped twice.
                                launchSingleTop = true
                            }
                        },
                        viewLogAction = {
                            babyViewModel.getDevelopmentalLogs(id = babyLogUiState.selectedBabyData?.id ?: "")
                            navController.navigate(NestedScreen.MainScreen.DevelopmentalLogScreen.route) {
                                // The developmental list route follows the getDevelopmentalLogs
                                // request, keeping the load-then-navigate order shared by all five
                                // cards.
                                launchSingleTop = true
                            }
                        },
                    )
                    // This divider sits inside the padded log column, so it is inset 16 dp, unlike
                    // the full-width divider above the section.
                    HorizontalDivider()
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                }
            }
        }
    }
}
