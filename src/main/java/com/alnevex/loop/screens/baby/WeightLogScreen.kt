/*
 * Shows a baby's weight history as a scrolling list grouped by day, reading three state flows from
 * BabyViewModel and sending deletes, likes and unlikes back to it. Each day group shows a header
 * with its day and entry count, followed by one swipe-to-delete card per entry that gives the
 * weight in both pounds and kilograms. A toast appears when the delete-success flag turns true.
 * The top bar offers a back button and an add button that opens the add-weight screen.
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
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.BabyDetailLogTitle
import com.alnevex.loop.components.BabyWeightCard
import com.alnevex.loop.components.SwipeToDeleteContainer
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.utility.TimeUtils
import com.alnevex.loop.viewmodels.BabyViewModel

@Composable
fun WeightLogScreen(
    navController: NavHostController,
    babyViewModel: BabyViewModel,
    refreshBabyData: () -> Unit
) {
    val uiState by babyViewModel.babyLogUiState.collectAsStateWithLifecycle()
    val isLoading by babyViewModel.loadingWeightLog.collectAsStateWithLifecycle()
    val successDeleting by babyViewModel.successDeletingWeightLog.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The effect restarts only when successDeleting changes value. A toast therefore shows on each
    // false-to-true change, and a flag that simply stays true does not show it again.
    LaunchedEffect(successDeleting) {
        if (successDeleting) {
            Toast.makeText(context,"Weight log deleted successfully", Toast.LENGTH_SHORT)
                .show()
        }
    }
    // The back button calls refreshBabyData before popBackStack, so the refresh is requested while
    // this screen is still on the back stack.
    Scaffold (
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "Weight Log: ${uiState.selectedBabyData?.name}",
                        style = MaterialTheme.typography.headlineSmall
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                        refreshBabyData()
                        navController.popBackStack()
                        }
                    ){
                                Icon(
                                    imageVector = Icons.Default.ArrowBack,
                                    contentDescription = "Back",
                                )
                            }
                },
                actions = {
                    IconButton(
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.AddWeightLogScreen.route) {
                                // launchSingleTop keeps repeated taps from stacking extra copies
                                // of the add screen when it is already on top.
                                launchSingleTop = true
                            }
                        } ) {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = "Add Weight Log",
                        )
                    }
                }
            )
        }
    ) { innerPadding ->
        Surface (
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ){
            // verticalScroll on a plain Column composes every day group and card at once, rather
            // than only the visible ones.
            Column (
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                ){
                // When weightLogs is null, the list is empty. Otherwise each group's header count
                // comes from data.size, so a day with three entries shows "3".
                uiState.weightLogs?.forEach { weightData ->
                    BabyDetailLogTitle(
                        date = "${weightData.day}",
                        count = "${weightData.data.size}",
                        type = "weight"
                    )
                    // A null isLiked is treated as not liked.
                    weightData.data.forEach { weight ->
                        val isLiked = weight.isLiked ?: false

                        // A null id is sent to deleteWeightLog as an empty string, because the
                        // elvis fallback turns null into "".
                        SwipeToDeleteContainer(
                            item = weight,
                            onDelete = {
                                babyViewModel.deleteWeightLog(weight.id?.toString() ?: "")
                            }
                        ) {
                            // The timestamp is read from the content lambda's it parameter, not
                            // from weight. If converting time to Long throws, the error is logged
                            // and 0L is passed on, while a null time passes null. The like and
                            // unlike handlers pass the group's day, the entry id and logType, with
                            // 1 for like and 0 for unlike. likes falls back to 0, and
                            // firstUserName is the first liked user's name, or null when none
                            // exist.
                            BabyWeightCard(
                                userName = "${weight.userId?.name}",
                                weightInLbs = "${weight.weight}",
                                weightInKgs = babyViewModel.lbsToKgs(weight.weight?.toDouble()),
                                weightTime = "${
                                    TimeUtils.convertBabyTimeStamp(
                                        try {
                                            it.time?.toLong()
                                        } catch (e: Exception) {
                                            Log.e(
                                                "BabyLogScreen",
                                                "Error in converting timestamp to Long: $e"
                                            )
                                            0L
                                        }
                                    )
                                }",
                                userImage = "${weight.userId?.photoUrl}",
                                onLike = {
                                    babyViewModel.testLikeUnlikeLocal("${weightData.day}",weight.id, 1, "${weight.logType}")

                                },
                                onUnlike = {
                                    babyViewModel.testLikeUnlikeLocal("${weightData.day}",weight.id, 0, "${weight.logType}")
                                },
                                isLiked = isLiked,
                                likes = weight.likedCount ?: 0,
                                firstUserName = if (weight.likedUsersWeight.isNotEmpty()) {
                                    "${weight.likedUsersWeight[0].name}"
                                } else null
                            )
                        }
                    }
                }
            }

        }
    }
}
