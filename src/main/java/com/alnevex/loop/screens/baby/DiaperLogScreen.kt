/*
 * Shows one baby's diaper log as a scrollable list grouped by day, with swipe-to-delete, like and
 * unlike on each entry, and a button that opens the add-log screen. Two view model flows drive the
 * screen: the log UI state supplies the title, the day groups and an error flag, and a separate
 * flag reports successful deletions. Effects keyed on these flags show toasts, and a fetch error
 * also leaves the screen. Both ways of leaving, the error path and the back button, call
 * refreshBabyData before popBackStack.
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.components.BabyDetailLogTitle
import com.alnevex.loop.components.BabyDiaperCard
import com.alnevex.loop.components.SwipeToDeleteContainer
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.utility.TimeUtils
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * The caller supplies refreshBabyData so that the previous screen can reload its data after this
 * one closes.
 */
@Composable
fun DiaperLogScreen(
    navController: NavHostController,
    babyViewModel: BabyViewModel,
    refreshBabyData: () -> Unit
) {

    // The flow is collected only while the lifecycle is at least STARTED, and each new emission
    // recomposes the screen.
    val uiState by babyViewModel.babyLogUiState.collectAsStateWithLifecycle()


    val context = LocalContext.current

    val successDeletingLog by babyViewModel.successDeletingDiaperLog.collectAsStateWithLifecycle()

    // The effect runs again only when the flag's value changes, so the toast appears on a change
    // to true; a later deletion shows no new toast unless the flag goes back to false first.
    LaunchedEffect(successDeletingLog) {
        if (successDeletingLog) {
            Toast.makeText(context, "Diaper log deleted successfully", Toast.LENGTH_SHORT).show()
        }
    }

    // An error is handled the same way as the back button, by refreshing and popping, after a
    // toast.
    LaunchedEffect(uiState.errorGettingDiaperLog) {
        if (uiState.errorGettingDiaperLog) {
            Toast.makeText(context, "Error fetching diaper logs", Toast.LENGTH_SHORT).show()
            refreshBabyData()
            navController.popBackStack()
        }
    }

    Scaffold(
        topBar = {
            MediumTopAppBar(
                title = {
                    Text(text = "Diaper Log: ${uiState.selectedBabyData?.name}", style = MaterialTheme.typography.headlineSmall)
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            refreshBabyData()
                            navController.popBackStack()
                        },
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_chevron_left),
                                contentDescription = "Back"
                            )
                        }
                    )
                },
                actions = {
                    IconButton(
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.AddDiaperLogScreen.route){
                                // If the add screen is already on top of the back stack, it is
                                // reused instead of pushed a second time.
                                launchSingleTop = true
                            }
                        },
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.feeding_plus),
                                contentDescription = "Add"
                            )
                        }
                    )
                }
            )
        },
        content = {paddingValues ->
            Surface(modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        // A null list becomes an empty one, so the screen then shows only the top
                        // bar.
                        val diaperLogs = uiState.diaperLogs ?: emptyList()
                        itemsIndexed(diaperLogs) { _, response ->
                            val date = response.day

                            // The count is the size of this day's entry list, so a day with 3
                            // entries shows "3".
                            BabyDetailLogTitle(
                                date = date.toString(),
                                count = response.data.size.toString(),
                                type = "diaper"
                            )

                            // Each day's entries are composed inside a single lazy item, so the
                            // LazyColumn scrolls and recycles whole day groups, not single
                            // entries.
                            response.data.forEachIndexed { dataIdx, data ->
                                SwipeToDeleteContainer(item = data, onDelete = {
                                    // Handle swipe action here
                                    babyViewModel.deleteDiaperLog(data.id.toString())
                                }) {
                                    // A missing user or name gives an empty name. Kotlin's
                                    // nullable toString() gives the text "null" for logValue and
                                    // imageId below.
                                    val babyName = data.userIdDiaper?.name ?: ""
                                    // A null changedTime yields null without throwing. Text that
                                    // is not a number, such as "abc", makes toLong throw, and the
                                    // catch logs the error and uses 0L instead. "1700000000000"
                                    // parses to that Long.
                                    val createdAt = try {
                                        data.changedTime?.toLong()
                                    } catch (e: Exception) {
                                        Log.e("BabyLogScreen", "Error in converting timestamp to Long: $e")
                                        0L
                                    }
                                    // createdAt may be null here and is passed to
                                    // convertBabyTimeStamp as it is.
                                    val convertedTimeStamp =
                                        TimeUtils.convertBabyTimeStamp(createdAt).toString()
                                    val logValue = data.diaperType.toString()
                                    val imageId = data.userIdDiaper?.photoUrl.toString()

                                    // Missing like data counts as 0 likes and not liked.
                                    val likedCount = data.likedCount ?: 0
                                    val isLiked = data.isLiked ?: false

                                    // Like and unlike call the same view model method with the
                                    // day's date text and the entry id, and differ only in liked
                                    // being 1 or 0. firstUserName is the first liking user's name,
                                    // or null when the list is empty.
                                    BabyDiaperCard(
                                        userName = babyName,
                                        diaperTime = convertedTimeStamp,
                                        diaperType = logValue,
                                        diaperPhoto = imageId,
                                        likes = likedCount,
                                        isLiked = isLiked,
                                        onLike = {
                                            babyViewModel.testLikeUnlikeLocal(date = date.toString(), logId = data.id, liked = 1, logType = data.logType.toString())
                                        },
                                        onUnlike = {
                                            babyViewModel.testLikeUnlikeLocal(date = date.toString(), logId = data.id, liked = 0, logType = data.logType.toString())
                                        },
                                        firstUserName = if (data.likedUsersDiaper.isNotEmpty()) data.likedUsersDiaper[0].name.toString() else null
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}
