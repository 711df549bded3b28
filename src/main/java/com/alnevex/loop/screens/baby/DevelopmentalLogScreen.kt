/*
 * Shows a scrolling list of a baby's developmental logs, grouped by day, using state held in
 * BabyViewModel. The view model's flows are collected as lifecycle-aware Compose state. Each day
 * group renders a title row followed by one swipe-to-delete card per entry. Swipes, likes and
 * unlikes call back into the view model. An error flag shows a toast and leaves the screen, while
 * the top bar handles going back and opening the add-log screen.
 */
package com.alnevex.loop.screens.baby

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.BabyDetailLogTitle
import com.alnevex.loop.components.BabyDevelopmentalCard
import com.alnevex.loop.components.SwipeToDeleteContainer
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.utility.TimeUtils
import com.alnevex.loop.viewmodels.BabyViewModel

@Composable
fun DevelopmentalLogScreen(
    navController: NavHostController,
    babyViewModel: BabyViewModel,
    refreshBabyData: () -> Unit
) {
    // Held as a State object without delegation, so the day groups are read through .value further
    // down, inside the scrolling column.
    val babyLogUiState = babyViewModel.babyLogUiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val loadingDevelopmentalLog by babyViewModel.loadingDevelopmentalLog.collectAsStateWithLifecycle()
    val successDevelopmentalLog by babyViewModel.successDevelopmentalLog.collectAsStateWithLifecycle()
    val errorDevelopmentalLog by babyViewModel.errorDevelopmentalLog.collectAsStateWithLifecycle()

    // Keyed on the error flag, so the effect restarts each time the flag changes and acts only
    // when it becomes true.
    LaunchedEffect(errorDevelopmentalLog) {
        if (errorDevelopmentalLog) {
            Toast.makeText(
                context, "Error fetching developmental logs", Toast.LENGTH_SHORT
            ).show()
            // Leaves this screen after the toast, so an error is never shown over an empty or
            // stale list.
            navController.popBackStack()
        }
    }

    // The back arrow calls refreshBabyData before popping the back stack, so the refresh request
    // is made before this screen leaves.
    Scaffold(topBar = {
        TopAppBar(title = {
            Text("Developmental Log: ${babyLogUiState.value.selectedBabyData?.name}")
        }, navigationIcon = {
            IconButton(onClick = {
                refreshBabyData()

                navController.popBackStack()
            }) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                )
            }
        }, actions = {
            IconButton(onClick = {
                navController.navigate(NestedScreen.MainScreen.AddDevelopmentalLogScreen.route) {
                    // If the add screen is already on top of the back stack, a repeated tap reuses
                    // it instead of stacking a second copy.
                    launchSingleTop = true
                }
            }) {
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = "Add Developmental Log",
                )
            }
        })
    }) { innerPadding ->
        Surface(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                // A null developmentalLogs list renders nothing, and the column stays empty.
                val uiState = babyLogUiState.value

                // Each day group gets a title showing the day and its entry count, so a group with
                // three entries shows a count of 3.
                uiState.developmentalLogs?.forEach { response ->
                    BabyDetailLogTitle(
                        "${response.day}", "${response.data.size}","developmental"
                    )
                    // Every entry sits in a swipe container whose delete callback passes the entry
                    // id to the view model as a string.
                    response.data.forEach { data ->


                        SwipeToDeleteContainer(
                            item = data, onDelete = {
                                babyViewModel.deleteDevelopmentalLog("${data.id}")
                            }) {
                            // Like and unlike both call testLikeUnlikeLocal with the group's day,
                            // the entry id and the log type, differing only in the flag: 1 for
                            // like, 0 for unlike. The time is produced by converting startTime to
                            // a Long; if that conversion throws, the error is logged and 0L is
                            // used instead. A null startTime passes through as null. The like
                            // count defaults to 0 and the liked state to false when missing.
                            // firstUserName is the first liked user's name, or null when nobody
                            // has liked the entry.
                            BabyDevelopmentalCard(
                                userName = "${data.userId?.name}",
                                activities = data.activities,
                                developmentalTime = "${
                                    TimeUtils.convertBabyTimeStamp(
                                        try {
                                            data.startTime?.toLong()
                                        } catch (e: Exception) {
                                            Log.e("BabyLogScreen", "Error in converting timestamp to Long: $e")
                                            0L
                                        }
                                    )
                                }",
                                userImage = "${data.userId?.photoUrl}",
                                likes = data.likedCount ?: 0,
                                isLiked = data.isLiked ?: false,
                                onLike = {
                                    babyViewModel.testLikeUnlikeLocal(
                                        "${response.day}", data.id, 1, "${data.logType}"
                                    )
                                },
                                onUnlike = {
                                    babyViewModel.testLikeUnlikeLocal(
                                        "${response.day}", data.id, 0, "${data.logType}"
                                    )
                                },
                                firstUserName = if (data.likedUsers.isNotEmpty()) {
                                    "${data.likedUsers[0].name}"
                                } else null,
                            )
                        }
                    }
                }
            }
        }

    }

}
