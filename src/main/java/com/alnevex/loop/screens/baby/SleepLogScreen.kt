/*
 * Shows a scrollable list of one baby's sleep logs, grouped by day, from the log UI state held by
 * the passed-in BabyViewModel. Swipe-to-delete and like/unlike gestures on each card go back to
 * that view model. Two flows are collected with lifecycle awareness: the log state, which drives
 * the title and the list, and a deletion flag, which shows a toast. The top bar's back button
 * calls refreshBabyData before popping the back stack, and its add button opens the add-sleep-log
 * route.
 */
package com.alnevex.loop.screens.baby

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.BabyDetailLogTitle
import com.alnevex.loop.components.BabySleepCard
import com.alnevex.loop.components.SwipeToDeleteContainer
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.utility.TimeUtils
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * The opt-in is required because TopAppBar is experimental in Material 3. The view model comes
 * from the caller, so the screen shows whatever logs that instance currently holds.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SleepLogScreen(
    navController: NavHostController, babyViewModel: BabyViewModel,
    refreshBabyData: () -> Unit
) {
    // The context is read here during composition because LocalContext cannot be read inside the
    // LaunchedEffect coroutine, where the toast is created.
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, and each new state emission
    // recomposes the title and the list.
    val babyLogUiState by babyViewModel.babyLogUiState.collectAsStateWithLifecycle()

    val successDeletingSleepLog by babyViewModel.successDeletingSleepLog.collectAsStateWithLifecycle()

    // The effect is keyed on the flag's value, so it runs again only when the value changes. The
    // toast appears when the flag becomes true, or on first composition if it is already true;
    // consecutive true values do not show it again.
    LaunchedEffect(successDeletingSleepLog) {
        if (successDeletingSleepLog) {
            Toast.makeText(context, "Sleep log deleted successfully", Toast.LENGTH_SHORT).show()
        }
    }

    // The back button's onClick runs refreshBabyData before popBackStack, so the refresh is
    // requested while this screen is still on the stack.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "Sleep Log: ${babyLogUiState.selectedBabyData?.name}") },
                navigationIcon = {
                    IconButton(onClick = {
                        refreshBabyData()
                        navController.popBackStack()
                    }) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "back button icon"
                        )
                    }
                },

                actions = {
                    IconButton(onClick = {
                        navController.navigate(NestedScreen.MainScreen.AddSleepLogScreen.route) {
                            // If the add screen is already at the top of the back stack, repeated
                            // taps reuse it instead of pushing another copy.
                            launchSingleTop = true
                        }
                    }) {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = "Add Sleep log screen"
                        )
                    }
                }
            )
        }
    ) {
        // The Scaffold's inner padding is applied so that the list starts below the top bar rather
        // than underneath it.
        Surface(modifier = Modifier.fillMaxSize().padding(it)) {
            // Because this is a scrolling Column rather than a lazy list, every log card is
            // composed at once, however many logs there are.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null sleepLogs renders nothing. Each day group gets a header with the day and
                // its entry count, so a day holding three logs shows "3".
                babyLogUiState.sleepLogs?.forEach { sleepData ->
                    BabyDetailLogTitle("${sleepData.day}", "${sleepData.data.size}", "sleep")
                    // Deletion is forwarded only when the log has a non-null id, which is
                    // converted to a string for deleteSleepLog.
                    sleepData.data.forEach { log ->
                        SwipeToDeleteContainer(
                            item = log, onDelete = {
                                log.id?.let {
                                    babyViewModel.deleteSleepLog(it.toString())
                                }
                            },
                        ) {
                            // String templates turn nulls into the literal text "null", so a log
                            // without a user shows "null" as both name and photo URL. The duration
                            // is "N/A" when either time renders as "null"; otherwise both times
                            // are converted to Double and passed to calculateSleepDuration. If
                            // converting a time to Long throws, the error is logged and 0L is
                            // formatted instead. A null time is passed on as null. Missing like
                            // data defaults to 0 likes and not liked. Like and unlike both call
                            // testLikeUnlikeLocal with the day, the id and the log type, passing 1
                            // for like and 0 for unlike. firstUserName is the first liker's name,
                            // or null when nobody has liked the log.
                            BabySleepCard(
                                userName = "${log.userIdSleep?.name}",
                                sleepDuration = "${
                                    if ("${log.startTime}" == "null" || "${log.endTime}" == "null") "N/A"
                                    else TimeUtils.calculateSleepDuration(
                                        log.startTime?.toDouble(),
                                        log.endTime?.toDouble()
                                    )
                                }",
                                sleepStartTime = "${
                                    TimeUtils.convertBabyTimeStamp(
                                        try {
                                            log.startTime?.toLong()
                                        } catch (e: Exception) {
                                            Log.e(
                                                "BabyLogScreen",
                                                "Error in converting timestamp to Long: $e"
                                            )
                                            0L
                                        }
                                    )
                                }",
                                sleepEndTime = "${
                                    TimeUtils.convertBabyTimeStamp(
                                        try {
                                            log.endTime?.toLong()
                                        } catch (e: Exception) {
                                            Log.e(
                                                "BabyLogScreen",
                                                "Error in converting timestamp to Long: $e"
                                            )
                                            0L
                                        }
                                    )
                                }",
                                userImage = "${log.userIdSleep?.photoUrl}",
                                likes = log.likedCount ?: 0,
                                isLiked = log.isLiked ?: false,
                                onLike = {
                                    babyViewModel.testLikeUnlikeLocal(
                                        "${sleepData.day}",
                                        log.id,
                                        1,
                                        "${log.logType}"
                                    )
                                },
                                onUnlike = {
                                    babyViewModel.testLikeUnlikeLocal(
                                        "${sleepData.day}",
                                        log.id,
                                        0,
                                        "${log.logType}"
                                    )
                                },
                                firstUserName = if (log.likedUsersFeed.isNotEmpty()) "${log.likedUsersFeed[0].name}" else null
                            )
                        }
                    }

                }
            }
        }

    }
}
