/*
 * Builds the baby log screen as one scrolling column: a photo carousel, two action buttons, five
 * log-type cards with counts, a divider, then a summary for each day followed by that day's log
 * cards. All displayed data comes from babyLogUiState and babyScheduleState, read through .value,
 * so the screen recomposes when either state changes. Taps leave the screen in three ways:
 * navigation through navController, loading and like requests through babyViewModel, and the
 * onAddPic and onBabySchedule callbacks the caller supplies. Each view action asks the view model
 * for a log list before it navigates to that list's screen, and each like or unlike sends the day,
 * log id and log type back to the view model.
 */
package com.alnevex.loop.screens.baby

import android.content.Context
import android.util.Log
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddToPhotos
import androidx.compose.material.icons.filled.Addchart
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.carousel.CarouselState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.components.BabyDevelopmentalCard
import com.alnevex.loop.components.BabyDiaperCard
import com.alnevex.loop.components.BabyFeedingCard
import com.alnevex.loop.components.BabyLogAddMainButtons
import com.alnevex.loop.components.BabyLogDateSummary
import com.alnevex.loop.components.BabySleepCard
import com.alnevex.loop.components.BabyWeightCard
import com.alnevex.loop.components.babyLog.AddBabyLogCard
import com.alnevex.loop.components.babyLog.BabyImageCarousel
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.BabyLogUiState
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.utility.TimeUtils
import com.alnevex.loop.viewmodels.BabyViewModel

/**
 * Holds no state of its own apart from the remembered scroll state. density and carouselState go
 * straight to the carousel, and context is passed only to the feeding cards. Every click lambda
 * reads babyLogUiState.value when it runs, not when the screen last composed, so it acts on
 * whichever baby is selected at the moment of the tap.
 */
@Composable
fun BabyLogContent(

    density: Density,
    carouselState: CarouselState,
    babyLogUiState: State<BabyLogUiState>,
    onBabySchedule: (Boolean) -> Unit,
    babyScheduleState: State<BabyScheduleState>,
    navController: NavHostController,
    onAddPic: (BabyMemberDataModel) -> Unit,
    babyViewModel: BabyViewModel,
    context: Context,

) {
        // The Box fills the screen and pins its single child, the scrolling column, to the top
        // start corner.
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            // Changes in content size, such as the carousel appearing or a day's list growing,
            // animate over 300 ms with LinearOutSlowInEasing. verticalScroll makes the whole stack
            // one scrolling region, and rememberScrollState keeps the offset across
            // recompositions. Days and logs below are emitted with forEach inside a Column, so all
            // of them are composed at once rather than lazily.
            Column(
                modifier = Modifier
                    .animateContentSize(animationSpec = tween(300, easing = LinearOutSlowInEasing))
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Holds only the carousel, at full width and aligned to the start edge.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This flag is true when photosData is not null, and that value is passed as
                    // visible. The carousel is therefore shown only when photo data is present,
                    // and a null photosData hides it.
                    val isPhotosDataNull =
                        babyLogUiState.value.photosData != null
                    // photosData is read again from the same state value and handed to the
                    // carousel as its list, which may be null.
                    val photosData = babyLogUiState.value.photosData
                    BabyImageCarousel(
                        density = density,
                        visible = isPhotosDataNull,
                        state = carouselState,
                        photoList = photosData
                    )
                }
                // Wraps the row of two action buttons, with 16 dp of horizontal padding on each
                // side.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {


                    // Both buttons take weight 1f, so they split the row's width evenly with 16 dp
                    // between them.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Add Photo passes the selected baby to onAddPic before navigating, so the
                        // caller already holds that baby when AddBabyPictureScreen opens. If no
                        // baby is selected, onAddPic is skipped but the navigation still happens.
                        BabyLogAddMainButtons(
                            modifier = Modifier.weight(1f),
                            text = "Add Photo",
                            imageVector = Icons.Default.AddToPhotos,
                            onClick = {
                                babyLogUiState.value.selectedBabyData?.let {
                                    onAddPic(it)
                                }
                                navController.navigate(
                                    NestedScreen.MainScreen.AddBabyPictureScreen.route
                                ) {
                                    // launchSingleTop stops a repeated tap from stacking a second
                                    // copy of the destination when it is already on top of the
                                    // back stack. Every navigation call on this screen sets it.
                                    launchSingleTop = true
                                }
                            },
                        )
                        // The label comes from scheduleButtonText and is refreshed on
                        // recomposition. The click sends the scheduleUnavailable flag, read at tap
                        // time, to onBabySchedule, and the caller decides what true or false
                        // means.
                        BabyLogAddMainButtons(
                            modifier = Modifier.weight(1f),
                            text = babyScheduleState.value.scheduleButtonText,
                            imageVector = Icons.Default.Addchart,
                            onClick = {
                                onBabySchedule.invoke(babyScheduleState.value.scheduleUnavailable)
                            }
                        )
                    }
                }
                // Five AddBabyLogCard entries, one for each log type, all wired the same way. Each
                // has a count from babyLogsCount, an add action that opens the entry screen, and a
                // view action that requests the selected baby's logs and then opens the list
                // screen.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // logCount falls back to 0 when babyLogsCount or its feed field is null, so
                    // each card shows 0 until counts arrive. For example, a babyLogsCount whose
                    // feed is 3 shows 3 on this card.
                    AddBabyLogCard(
                        moduleName = "Feedings",
                        moduleIcon = R.drawable.baby_bottle,
                        logCount = babyLogUiState.value.babyLogsCount?.feed ?: 0,
                        addLogAction = {
                            navController.navigate(NestedScreen.MainScreen.AddFeedingScreen.route) {
                                // The add action only opens AddFeedingScreen. It neither reads nor
                                // passes the selected baby.
                                launchSingleTop = true
                            }
                        },
                        viewLogAction = {
                            val currentBabyId = babyLogUiState.value.selectedBabyData
                            babyViewModel.getFeedingLog(currentBabyId?.id ?: "")
                            navController.navigate(NestedScreen.MainScreen.FeedingLogScreen.route) {
                                // getFeedingLog is called with the selected baby's id before this
                                // navigation, so the request for that baby's feedings is issued
                                // before FeedingLogScreen is pushed.
                                launchSingleTop = true
                            }
                        }
                    )
                    // With no selected baby, currentBabyId?.id ?: "" passes an empty id to
                    // getDiaperLog. The sleep, weight and developmental cards build their id
                    // the same way, as does the feeding card.
                    AddBabyLogCard(
                        moduleName = "Diapers",
                        moduleIcon = R.drawable.baby_poo,
                        logCount = babyLogUiState.value.babyLogsCount?.diaper ?: 0,
                        addLogAction = {
                            navController.navigate(NestedScreen.MainScreen.AddDiaperLogScreen.route) {
                                // As with feedings, the diaper add action only navigates, to
                                // AddDiaperLogScreen.
                                launchSingleTop = true
                            }
                        },
                        viewLogAction = {
                            val currentBabyId = babyLogUiState.value.selectedBabyData
                            babyViewModel.getDiaperLog(currentBabyId?.id ?: "")
                            navController.navigate(NestedScreen.MainScreen.DiaperLogScreen.route) {
                                // getDiaperLog is called before DiaperLogScreen is pushed, in the
                                // same order as on the feeding card.
                                launchSingleTop = true
                            }
                        }
                    )
                    // The sleep card takes its count from babyLogsCount.sleep, with the same
                    // fallback to 0.
                    AddBabyLogCard(
                        moduleName = "Sleep",
                        moduleIcon = R.drawable.baby_sleep,
                        logCount = babyLogUiState.value.babyLogsCount?.sleep ?: 0,
                        addLogAction = {
                            navController.navigate(NestedScreen.MainScreen.AddSleepLogScreen.route) {
                                // The add action opens AddSleepLogScreen without passing any data.
                                launchSingleTop = true
                            }
                        },
                        viewLogAction = {
                            val currentBabyId = babyLogUiState.value.selectedBabyData
                            babyViewModel.getSleepLog(currentBabyId?.id ?: "")
                            navController.navigate(NestedScreen.MainScreen.SleepLogScreen.route) {
                                // getSleepLog runs before SleepLogScreen is pushed.
                                launchSingleTop = true
                            }
                        }
                    )
                    // The weight card reads babyLogsCount.weight, defaulting to 0.
                    AddBabyLogCard(
                        moduleName = "Weight",
                        moduleIcon = R.drawable.baby_weight,

                        logCount = babyLogUiState.value.babyLogsCount?.weight ?: 0,
                        addLogAction = {
                            navController.navigate(NestedScreen.MainScreen.AddWeightLogScreen.route) {
                                // The add action opens AddWeightLogScreen.
                                launchSingleTop = true
                            }
                        },
                        viewLogAction = {
                            val currentBabyId = babyLogUiState.value.selectedBabyData
                            babyViewModel.getWeightLog(currentBabyId?.id ?: "")
                            navController.navigate(NestedScreen.MainScreen.WeightLogScreen.route) {
                                // getWeightLog is called first, then WeightLogScreen is pushed.
                                launchSingleTop = true
                            }
                        }
                    )
                    // The developmental card reads babyLogsCount.developmental. Its view action
                    // calls getDevelopmentalLogs, in the plural form, unlike the other four cards.
                    AddBabyLogCard(
                        moduleName = "Developmental",
                        moduleIcon = R.drawable.baby_developmental,
                        logCount = babyLogUiState.value.babyLogsCount?.developmental ?: 0,
                        addLogAction = {
                            navController.navigate(NestedScreen.MainScreen.AddDevelopmentalLogScreen.route) {
                                // The add action opens AddDevelopmentalLogScreen.
                                launchSingleTop = true
                            }
                        },
                        viewLogAction = {
                            val currentBabyId = babyLogUiState.value.selectedBabyData
                            babyViewModel.getDevelopmentalLogs(currentBabyId?.id ?: "")
                            navController.navigate(NestedScreen.MainScreen.DevelopmentalLogScreen.route) {
                                // getDevelopmentalLogs runs before DevelopmentalLogScreen is
                                // pushed.
                                launchSingleTop = true
                            }
                        }
                    )
                }
                // The divider separates the fixed controls above from the day-by-day history
                // below.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth()
                )
                // The history column, centred, holds one block for each day entry.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null babyMixedLogs shows no history, and an empty list shows none either.
                    // Each day entry produces one BabyLogDateSummary, followed by the cards for
                    // that day's logs in list order.
                    val babyMixedLogs = babyLogUiState.value.babyMixedLogs
                    babyMixedLogs?.forEach {
                        // Most summary fields become text through toString, so a nullable field
                        // that is null appears as the text "null". For example, a null day gives
                        // date "null".
                        val date = (it.day).toString()
                        val mlQuantity = (it.totalFeedingsInML).toString()
                        // The millilitre total is shown as raw text, while the ounce figure comes
                        // from convertMlToOz applied to the same totalFeedingsInML.
                        val ozQuantity = babyViewModel.convertMlToOz(it.totalFeedingsInML)
                        val feedings = (it.totalFeedingsCount).toString()
                        val solidFeedings = (it.totalSolidFeedingsCount).toString()
                        // totalSlept is passed to secondsToDuration as a Long. When totalSlept is
                        // null, sleepTime?.toLong() passes null on to it.
                        val sleepTime = it.totalSlept
                        val sleepTimeInDuration =
                            TimeUtils.secondsToDuration(sleepTime?.toLong())
                        // Weight follows the same pattern as feeding volume: pounds are shown as
                        // raw text, and kilograms come from lbsToKgs applied to the same
                        // averageWeight.
                        val weightInLbs = (it.averageWeight).toString()
                        val weightInKgs = babyViewModel.lbsToKgs(it.averageWeight)
                        // The wet, dirty and mixed diaper totals are each shown as their toString
                        // text.
                        val wetDiaper = (it.totalWetDiapers).toString()
                        val dirtyDiaper = (it.totalDirtyDiapers).toString()
                        val mixedDiaper = (it.totalMixedDiapers).toString()

                        // The day header comes first, so every day's individual log cards sit
                        // beneath their own summary.
                        BabyLogDateSummary(
                            date = date,
                            mlQuantity = mlQuantity,
                            ozQuantity = ozQuantity,
                            feedings = feedings,
                            solidFeedings = solidFeedings,
                            sleepTime = sleepTimeInDuration,
                            weightInLbs = weightInLbs,
                            weightInKgs = weightInKgs,
                            wetDiaper = wetDiaper,
                            dirtyDiaper = dirtyDiaper,
                            mixedDiaper = mixedDiaper
                        )


                        // Each log is routed by logType. A null logType is skipped by let, and
                        // because the when has no else branch, any value other than feed, diaper,
                        // sleep, weight or developmental draws nothing. All five branches follow
                        // one shape: user name, a time parsed to Long and formatted, photo URL,
                        // like count, liked flag and first liker, then a card whose onLike and
                        // onUnlike call testLikeUnlikeLocal.
                        it.data.forEach { data ->
                            data.logType?.let { logType ->
                                when (logType) {
                                    "feed" -> {
                                        // A missing user or name gives an empty name. toString()
                                        // on a missing photoUrl gives userImage the text "null".
                                        val userName = data.userId?.name ?: ""
                                        // feedingType and feedingAmount reach the card as their
                                        // toString text.
                                        val feedingType = data.feedingType.toString()
                                        val feedingQuantity = data.feedingAmount.toString()
                                        // The parse is guarded. If toLong throws, the exception is
                                        // logged under the tag BabyLogScreen and 0 is used
                                        // instead. A null feedStartTime gives null without
                                        // entering the catch.
                                        val timeStamp: Long? = try {
                                            data.feedStartTime?.toLong()
                                        } catch (e: Exception) {
                                            Log.e(
                                                "BabyLogScreen",
                                                "Error in converting timestamp to Long: $e"
                                            )
                                            0
                                        }
                                        // convertBabyTimeStamp receives the parsed Long or null,
                                        // and its result is converted to text for the card.
                                        val startTime =
                                            com.alnevex.loop.utility.TimeUtils.convertBabyTimeStamp(
                                                timeStamp
                                            )
                                        val startTimeString = startTime.toString()
                                        val lastSide = data.lastSide.toString()
                                        // A missing lastSide becomes "null" through toString and
                                        // is then shown as "N/A". Any other value is shown as it
                                        // is.
                                        val lastSideString =
                                            if (lastSide == "null") "N/A" else lastSide
                                        val userImage = data.userId?.photoUrl.toString()
                                        // likedCount and isLiked fall back to 0 and false when
                                        // absent.
                                        val likes = data.likedCount ?: 0
                                        val isLiked = data.isLiked ?: false
                                        // Only the first liker's name is passed on. For example, a
                                        // likedUser list of two entries gives the first entry's
                                        // name, and an empty list gives null.
                                        val firstUser = if (data.likedUser.isNotEmpty()) {
                                            data.likedUser[0].name.toString()
                                        } else {
                                            null
                                        }

                                        // onLike sends liked 1 and onUnlike sends liked 0. Each
                                        // passes it.day as the date text, this log's id and its
                                        // logType, and every like call on this screen sets
                                        // onBabyLogScreen to true.
                                        BabyFeedingCard(
                                            context = context,
                                            userName = userName,
                                            feedingType = feedingType,
                                            feedingQuantity = feedingQuantity,
                                            startTime = startTimeString,
                                            lastSide = lastSideString,
                                            userImage = userImage,
                                            likes = likes,
                                            isLiked = isLiked,
                                            onLike = {
                                                babyViewModel.testLikeUnlikeLocal(
                                                    date = it.day.toString(),
                                                    logId = data.id,
                                                    liked = 1,
                                                    logType = data.logType.toString(),
                                                    onBabyLogScreen = true
                                                )
                                            },
                                            onUnlike = {
                                                babyViewModel.testLikeUnlikeLocal(
                                                    date = it.day.toString(),
                                                    logId = data.id,
                                                    liked = 0,
                                                    logType = data.logType.toString(),
                                                    onBabyLogScreen = true
                                                )
                                            },
                                            firstUserName = firstUser
                                        )
                                    }

                                    "diaper" -> {
                                        // Diaper logs take their time from changedTime. The name
                                        // fallback and guarded parse are the same as in the feed
                                        // branch.
                                        val userName = data.userId?.name ?: ""
                                        // If toLong throws here, the error is logged and 0 is
                                        // used. A null changedTime stays null.
                                        val timeStamp: Long? = try {
                                            data.changedTime?.toLong()
                                        } catch (e: Exception) {
                                            Log.e(
                                                "BabyLogScreen",
                                                "Error in converting timestamp to Long: $e"
                                            )
                                            0
                                        }
                                        val startTime =
                                            com.alnevex.loop.utility.TimeUtils.convertBabyTimeStamp(
                                                timeStamp
                                            )
                                        // The formatted change time is turned into text for the
                                        // card's diaperTime.
                                        val diaperTimeString = startTime.toString()
                                        // diaperType reaches the card as its toString text.
                                        val diaperType = data.diaperType.toString()
                                        // The logging user's photo URL is passed to the card's
                                        // diaperPhoto parameter.
                                        val userImage = data.userId?.photoUrl.toString()
                                        val likes = data.likedCount ?: 0
                                        val isLiked = data.isLiked ?: false
                                        val firstUser = if (data.likedUser.isNotEmpty()) {
                                            data.likedUser[0].name.toString()
                                        } else {
                                            null
                                        }

                                        // The like callbacks match the feed branch, with liked 1
                                        // for a like and 0 for an unlike, keyed by this diaper
                                        // log's id and type.
                                        BabyDiaperCard(
                                            userName = userName,
                                            diaperTime = diaperTimeString,
                                            diaperType = diaperType,
                                            diaperPhoto = userImage,
                                            likes = likes,
                                            onLike = {
                                                babyViewModel.testLikeUnlikeLocal(
                                                    date = it.day.toString(),
                                                    logId = data.id,
                                                    liked = 1,
                                                    logType = data.logType.toString(),
                                                    onBabyLogScreen = true
                                                )
                                            },
                                            onUnlike = {
                                                babyViewModel.testLikeUnlikeLocal(
                                                    date = it.day.toString(),
                                                    logId = data.id,
                                                    liked = 0,
                                                    logType = data.logType.toString(),
                                                    onBabyLogScreen = true
                                                )
                                            },
                                            firstUserName = firstUser,
                                            isLiked = isLiked
                                        )
                                    }

                                    "sleep" -> {
                                        val userName = data.userId?.name ?: ""
                                        // Sleep logs use both startTime and endTime. The duration
                                        // and both displayed times come from these two values.
                                        val startDate = data.startTime
                                        val endDate = data.endTime
                                        // The duration is computed only when both values have a
                                        // toString other than "null", and they are passed to
                                        // calculateSleepDuration as Doubles. If either value is
                                        // missing, the card shows "N/A".
                                        val sleepDuration =
                                            if (startDate.toString() != "null" && endDate.toString() != "null") {
                                                TimeUtils.calculateSleepDuration(
                                                    startDate?.toDouble(),
                                                    endDate?.toDouble()
                                                )
                                            } else {
                                                "N/A"
                                            }
                                        // The start and end times are parsed and formatted
                                        // separately. Each falls back to 0 if its own toLong
                                        // throws, so a bad end value does not affect the start.
                                        val startTimeStamp: Long? = try {
                                            startDate?.toLong()
                                        } catch (e: Exception) {
                                            Log.e(
                                                "BabyLogScreen",
                                                "Error in converting timestamp to Long: $e"
                                            )
                                            0
                                        }
                                        val startTime =
                                            com.alnevex.loop.utility.TimeUtils.convertBabyTimeStamp(
                                                startTimeStamp
                                            )
                                        val sleepStartTimeString = startTime.toString()
                                        // The end time gets the same guarded parse. A null endDate
                                        // gives null, which is passed on to convertBabyTimeStamp.
                                        val endTimeStamp: Long? = try {
                                            endDate?.toLong()
                                        } catch (e: Exception) {
                                            Log.e(
                                                "BabyLogScreen",
                                                "Error in converting timestamp to Long: $e"
                                            )
                                            0
                                        }
                                        val endTime =
                                            com.alnevex.loop.utility.TimeUtils.convertBabyTimeStamp(
                                                endTimeStamp
                                            )
                                        val sleepEndTimeString = endTime.toString()
                                        val userImage = data.userId?.photoUrl.toString()
                                        val likes = data.likedCount ?: 0
                                        val isLiked = data.isLiked ?: false
                                        val firstUser = if (data.likedUser.isNotEmpty()) {
                                            data.likedUser[0].name.toString()
                                        } else {
                                            null
                                        }

                                        // The card receives the duration text along with both
                                        // formatted times. Its like callbacks send this sleep
                                        // log's id and type.
                                        BabySleepCard(
                                            userName = userName,
                                            sleepDuration = sleepDuration,
                                            sleepStartTime = sleepStartTimeString,
                                            sleepEndTime = sleepEndTimeString,
                                            userImage = userImage,
                                            likes = likes,
                                            onLike = {
                                                babyViewModel.testLikeUnlikeLocal(
                                                    date = it.day.toString(),
                                                    logId = data.id,
                                                    liked = 1,
                                                    logType = data.logType.toString(),
                                                    onBabyLogScreen = true
                                                )
                                            },
                                            onUnlike = {
                                                babyViewModel.testLikeUnlikeLocal(
                                                    date = it.day.toString(),
                                                    logId = data.id,
                                                    liked = 0,
                                                    logType = data.logType.toString(),
                                                    onBabyLogScreen = true
                                                )
                                            },
                                            isLiked = isLiked,
                                            firstUserName = firstUser
                                        )
                                    }

                                    "weight" -> {
                                        val userName = data.userId?.name ?: ""
                                        // weightInLbs is the raw weight as text. weightInKgs comes
                                        // from lbsToKgs applied to the same weight as a Double, or
                                        // to null when weight is missing.
                                        val weightInLbs = data.weight.toString()
                                        val weightInKgs =
                                            babyViewModel.lbsToKgs(data.weight?.toDouble())
                                        // weightTime is parsed with the same guard: on a thrown
                                        // exception it is logged and 0 is used.
                                        val timeStamp: Long? = try {
                                            data.weightTime?.toLong()
                                        } catch (e: Exception) {
                                            Log.e(
                                                "BabyLogScreen",
                                                "Error in converting timestamp to Long: $e"
                                            )
                                            0
                                        }
                                        val startTime =
                                            com.alnevex.loop.utility.TimeUtils.convertBabyTimeStamp(
                                                timeStamp
                                            )
                                        val weightTimeString = startTime.toString()
                                        val userImage = data.userId?.photoUrl.toString()
                                        val likes = data.likedCount ?: 0
                                        val isLiked = data.isLiked ?: false
                                        val firstUser = if (data.likedUser.isNotEmpty()) {
                                            data.likedUser[0].name.toString()
                                        } else {
                                            null
                                        }

                                        // The card gets both units side by side, the formatted
                                        // time, and the shared like wiring for this weight log.
                                        BabyWeightCard(
                                            userName = userName,
                                            weightInLbs = weightInLbs,
                                            weightInKgs = weightInKgs,
                                            weightTime = weightTimeString,
                                            userImage = userImage,
                                            likes = likes,
                                            onLike = {
                                                babyViewModel.testLikeUnlikeLocal(
                                                    date = it.day.toString(),
                                                    logId = data.id,
                                                    liked = 1,
                                                    logType = data.logType.toString(),
                                                    onBabyLogScreen = true
                                                )
                                            },
                                            onUnlike = {
                                                babyViewModel.testLikeUnlikeLocal(
                                                    date = it.day.toString(),
                                                    logId = data.id,
                                                    liked = 0,
                                                    logType = data.logType.toString(),
                                                    onBabyLogScreen = true
                                                )
                                            },
                                            isLiked = isLiked,
                                            firstUserName = firstUser
                                        )
                                    }

                                    "developmental" -> {
                                        val userName = data.userId?.name ?: ""
                                        // activities is passed to the card as it is, without any
                                        // conversion.
                                        val activities = data.activities
                                        // Developmental logs take their time from startTime, with
                                        // the same guarded parse and fallback to 0.
                                        val timeStamp: Long? = try {
                                            data.startTime?.toLong()
                                        } catch (e: Exception) {
                                            Log.e(
                                                "BabyLogScreen",
                                                "Error in converting timestamp to Long: $e"
                                            )
                                            0
                                        }
                                        val startTime =
                                            com.alnevex.loop.utility.TimeUtils.convertBabyTimeStamp(
                                                timeStamp
                                            )
                                        val developmentalTimeString = startTime.toString()
                                        val userImage = data.userId?.photoUrl.toString()
                                        val likes = data.likedCount ?: 0
                                        val isLiked = data.isLiked ?: false
                                        val firstUser = if (data.likedUser.isNotEmpty()) {
                                            data.likedUser[0].name.toString()
                                        } else {
                                            null
                                        }

                                        // The card receives the activities, the formatted time,
                                        // the like count and the first liker's name. Its like and
                                        // unlike calls carry this developmental log's id and type.
                                        BabyDevelopmentalCard(
                                            userName = userName,
                                            activities = activities,
                                            developmentalTime = developmentalTimeString,
                                            userImage = userImage,
                                            likes = likes,
                                            onLike = {
                                                babyViewModel.testLikeUnlikeLocal(
                                                    date = it.day.toString(),
                                                    logId = data.id,
                                                    liked = 1,
                                                    logType = data.logType.toString(),
                                                    onBabyLogScreen = true
                                                )
                                            },
                                            onUnlike = {
                                                babyViewModel.testLikeUnlikeLocal(
                                                    date = it.day.toString(),
                                                    logId = data.id,
                                                    liked = 0,
                                                    logType = data.logType.toString(),
                                                    onBabyLogScreen = true
                                                )
                                            },
                                            isLiked = isLiked,
                                            firstUserName = firstUser
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
