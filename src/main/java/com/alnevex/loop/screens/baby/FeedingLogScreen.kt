/*
 * Shows one baby's feeding log, built from the BabyViewModel state, which it watches in a way that
 * respects the screen's lifecycle. Below a header row, it lists the logs grouped by day, shows a
 * loader while loading, or shows an empty message. Each log card can be liked, unliked or swiped
 * away. A swipe stores that log's id and opens a confirmation dialog, and confirming asks the view
 * model to delete it. A fetch error, or the back button, calls refreshBabyData and leaves the
 * screen.
 */
package com.alnevex.loop.screens.baby

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.BabyFeedingCard
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.utility.TimeUtils
import com.alnevex.loop.components.SwipeToDeleteContainer
import com.alnevex.loop.viewmodels.BabyViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedingLogScreen(
    navController: NavHostController,
    babyViewModel: BabyViewModel,
    refreshBabyData: () -> Unit
) {
    // Each new state emitted by babyLogUiState recomposes the screen, and collection pauses while
    // the lifecycle is below STARTED.
    val uiState by babyViewModel.babyLogUiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val density = LocalDensity.current

    val successDeletingLog by babyViewModel.successDeletingFeedingLog.collectAsStateWithLifecycle()

    // The effect restarts only when successDeletingLog changes, so the toast appears on a change
    // to true. A later success that leaves the flag true does not show it again.
    LaunchedEffect(key1 = successDeletingLog) {

        if (successDeletingLog) {
            Toast.makeText(
                context,
                "Success Deleting Feeding Log",
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    // These flags use remember rather than rememberSaveable, so they reset when the activity is
    // recreated.
    var openDeleteDialog by remember {
        mutableStateOf(false)
    }
    // This stays null until a swipe records the id of the log to delete.
    var logIdToDelete by remember {
        mutableStateOf<Int?>(null)
    }
    var openFilterDialog by remember {
        mutableStateOf(false)
    }

    /*error getting data*/
    LaunchedEffect(key1 = uiState.errorGettingFeedingLog) {
        // On an error, the screen shows a toast, calls refreshBabyData and pops itself off the
        // back stack, so the user never sees an empty screen stuck on a failed fetch.
        if (uiState.errorGettingFeedingLog) {
            Toast.makeText(context, "Error in fetching Feeding Log", Toast.LENGTH_SHORT).show()
            refreshBabyData()
            navController.popBackStack()
        }
    }

    // If no baby is selected, the title ends after the colon. Back runs refreshBabyData, then
    // clearFeedingData, then popBackStack.
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Feeding Log: ${uiState.selectedBabyData?.name ?: ""}") },
            navigationIcon = {
                IconButton(
                    onClick = {
                        refreshBabyData()
                        babyViewModel.clearFeedingData()
                        navController.popBackStack()
                    },
                ) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                }
            },
            actions = {
                IconButton(
                    onClick = {
                        navController.navigate(NestedScreen.MainScreen.AddFeedingScreen.route) {
                            // With launchSingleTop, tapping Add again while AddFeedingScreen is on
                            // top reuses it instead of stacking a second copy.
                            launchSingleTop = true
                        }
                    },
                ) {
                    Icon(Icons.Default.Add, contentDescription = "Add")
                }
            })
    }) { innerPadding ->
        Surface(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)) {
            Column(modifier = Modifier.fillMaxSize()) {
                LazyRow(modifier = Modifier.fillMaxWidth()) {
                    item {
                        // The header sits in a LazyRow, so it can scroll sideways when it is wider
                        // than the screen.
                        BabyHeaderContent(density)
                    }
                }
                // The list shows only when there is data and nothing is loading. With data present
                // but a reload running, the else branch shows the loader instead.
                if (uiState.feedingLogData.isNotEmpty() && !uiState.isLoadingFeedingLog) {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Each lazy item is one day group, and every log of that day is laid out
                        // inside it. This means a whole day is composed as a single lazy item.
                        items(uiState.feedingLogData) { feedData ->
                            feedData.data.forEach { log ->
                                SwipeToDeleteContainer(
                                    item = log,
                                    onDelete = {
                                        logIdToDelete = log.id
                                        openDeleteDialog = true
                                    }
                                ) {
                                    // The card takes plain strings and defaults. lastSide becomes
                                    // "NA" when its string form is "null", likes falls back to 0,
                                    // and isLiked falls back to false. firstUserName is the first
                                    // liker's name, or null if there are no likers.
                                    BabyFeedingCard(
                                        context = context,
                                        userName = log.userId?.name ?: "",
                                        feedingType = log.feedingType.toString(),
                                        feedingQuantity = log.feedingAmount.toString(),
                                        startTime = TimeUtils.convertBabyTimeStamp(
                                            try {
                                                // If feedStartTime is null, null is passed on. If
                                                // the conversion throws, the error is logged and 0L
                                                // is used instead.
                                                log.feedStartTime?.toLong()
                                            } catch (e: Exception) {
                                                Log.e("BabyLogScreen", "Error in converting timestamp to Long: $e")
                                                0L
                                            }
                                        ).toString(),
                                        lastSide = if (log.lastSide.toString() == "null") "NA" else log.lastSide.toString(),
                                        userImage = log.userId?.photoUrl.toString(),
                                        likes = log.likedCount ?: 0,
                                        isLiked = log.isLiked ?: false,
                                        onLike = {
                                            babyViewModel.testLikeUnlikeLocal(feedData.day.toString(), log.id ?: 0, 1, log.logType.toString())
                                        },
                                        onUnlike = {
                                            babyViewModel.testLikeUnlikeLocal(feedData.day.toString(), log.id ?: 0, 0, log.logType.toString())
                                        },
                                        firstUserName = if (log.likedUsersFeed.isNotEmpty()) log.likedUsersFeed[0].name.toString()
                                        else null
                                    )
                                }
                            }
                        }
                    }
                }
                else{
                    // This column is shown when the list is empty, when a load is running, or
                    // both.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // While loading, the empty message is replaced by the loader. Once loading
                        // ends with no data, the message appears.
                        if (!uiState.isLoadingFeedingLog) {
                            Text(
                                text = "No Feeding Log Found",
                                modifier = Modifier.padding(16.dp),
                                style = MaterialTheme.typography.bodyLarge
                            )
                        } else {
                            Loader()
                        }
                    }
                }
            }
            // The first argument only closes the dialog, and logIdToDelete keeps its value until
            // the next swipe replaces it. Confirming closes the dialog right after the delete
            // request is sent.
            if (openDeleteDialog) {
                // The swipe records which log was swiped and opens this dialog. Confirming sends
                // that log's id.
                AlertDialogComp(
                    { openDeleteDialog = false },
                    onConfirmation = {
                        babyViewModel.deleteFeedingLog(logIdToDelete.toString())
                        openDeleteDialog = false
                    },
                    dialogTitle = "Delete Feeding Log",
                    dialogText = "Are you sure you want to delete this feeding log?",
                    icon = Icons.Default.Info,
                    confirmText = "Delete"
                )
            }
        }

    }


}
