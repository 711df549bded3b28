/*
 * Draws a bottom sheet that switches between a two-column grid of member cards and a grid of baby
 * cards, with helpers that map a battery string to a color or icon and reformat a timestamp.
 * BottomSheetContent keeps no state of its own. The caller owns the selected tab and both lists,
 * and each tap goes back out through a callback. Member rows are sorted, and each last-update time
 * passes through getDateFormat before reaching its card. Both tabs end with an add-member button.
 */
package com.alnevex.loop.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Battery1Bar
import androidx.compose.material.icons.filled.Battery3Bar
import androidx.compose.material.icons.filled.Battery4Bar
import androidx.compose.material.icons.filled.Battery6Bar
import androidx.compose.material.icons.filled.BatteryFull
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.alnevex.loop.components.bottomSheetComponents.AddNewMemberButton
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.data.ReverseGeocodeData

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Parses the level as a whole number and picks a color band: 0 to 20 is red, and the next two
 * bands of twenty use custom colors.
 */
fun getBatteryColor(batteryLevel: String): Color {
    // Anything that is not a plain integer, such as "85.5" or "null", gives a null here, matches
    // no range and falls to green, as do values above 60 or below 0.
    return when (batteryLevel.toIntOrNull()) {
        in 0..20 -> Color.Red
        in 21..40 -> Color(0xFFFFA500)
        in 41..60 -> Color(0xFFF4DF0B)
        else -> Color.Green
    }
}

/**
 * Works like getBatteryColor but with five bands. For example, "75" lands in 61..80 and gets the
 * six-bar icon.
 */
fun setBatteryIcon(batteryLevel: String): ImageVector {
    // Unparsable, negative or over-80 levels all fall to the full-battery icon.
    return when (batteryLevel.toIntOrNull()) {
        in 0..20 -> Icons.Default.Battery1Bar
        in 21..40 -> Icons.Default.Battery3Bar
        in 41..60 -> Icons.Default.Battery4Bar
        in 61..80 -> Icons.Default.Battery6Bar
        else -> Icons.Default.BatteryFull
    }
}

/**
 * The tab state is hoisted: isMembersSelected only changes when the caller reacts to onChipSelect,
 * so a caller that ignores the callback leaves the toggle stuck.
 */
@Composable
fun BottomSheetContent(
    isMembersSelected: Boolean,
    onChipSelect: (Boolean) -> Unit,
    currentUserId: String?,
    members: List<ReverseGeocodeData>?,
    babyMembers: List<BabyMemberDataModel>,
    onAddNewMember: () -> Unit,
    onUserCardClick: () -> Unit,
    onBabyCardClick: (String, BabyMemberDataModel) -> Unit,
    selectUserAndGetData: (String) -> Unit,
    onLocationRequest: (String) -> Unit,
) {
    // Read once here and passed into every member card.
    val context = LocalContext.current
    // An address whose text exactly matches one of these, case included, counts as unresolved when
    // sorting.
    val checkAddressStrings = listOf(
        "Location Disabled",
        "Unknown Location",
        "Geocoding failed",
        "Address lookup timed out"
    )
    val choices = listOf("Members", "Baby")

    // Only a non-null empty list shows this message, and it hides the toggle and the add button
    // even on the baby tab. A null list takes the else branch, and the members tab then shows just
    // the add button.
    if (members?.isEmpty() == true) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("No Data available.")
        }
    } else {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            SingleChoiceSegmentedButtonRow {
                // Index 0 is "Members", so tapping it reports true and tapping "Baby" reports
                // false.
                choices.forEachIndexed { index, label ->
                    SegmentedButton(
                        selected = if (isMembersSelected) index == 0 else index == 1,
                        onClick = { onChipSelect(index == 0) },
                        shape = SegmentedButtonDefaults.itemShape(
                            index = index,
                            count = choices.size
                        ),
                        label = { Text(label) }
                    )
                }
            }
        }

        // Fixed two columns. Cards of different heights stack in each column independently.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            contentPadding = PaddingValues(14.dp),
            verticalItemSpacing = 14.dp,
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            if (isMembersSelected) {
                // sortedBy is stable and puts false before true. The later sort by current user is
                // therefore the primary order, and the address order survives only within each of
                // its two groups. For example, for [other unresolved, me, other resolved], the
                // result is [me, other resolved, other unresolved].
                if (members != null) {
                    // Members without a resolved address go last, the current user comes first
                    val sortedMembers =
                        members.sortedBy { it.address?.toString() in checkAddressStrings }
                            .sortedBy { it.id.toString() != currentUserId }

                    // Items are keyed by member id so that animateItem can animate moves when the
                    // order changes. Compose requires these keys to be unique, so two members with
                    // the same id would fail.
                    items(count = sortedMembers.size,
                        key = { i -> sortedMembers[i].id.toString() }) { index ->

                        val getDate = if (sortedMembers[index].lastUpdateTime.toString() == "null"
                        )
                            "Last update NA"
                        else getDateFormat(sortedMembers[index].lastUpdateTime.toString())

                        // A null field becomes the text "null" through toString. A baby list is
                        // passed only for parents, and the location-request action is hidden on
                        // the current user's own card. A tap selects the user before
                        // onUserCardClick runs.
                        MemberGridCard(
                            modifier = Modifier
                                .animateContentSize()
                                .animateItem(
                                    fadeInSpec = tween(250),
                                    placementSpec = spring(
                                        dampingRatio = Spring.DampingRatioMediumBouncy,
                                        stiffness = Spring.StiffnessMediumLow
                                    ),
                                    fadeOutSpec = tween(100)
                                ),
                            context = context,
                            name = sortedMembers[index].name.toString(),
                            formattedAddress = sortedMembers[index].address.toString(),
                            batteryLevel = sortedMembers[index].batteryPercentage.toString(),
                            isCharging = sortedMembers[index].isCharging.toString(),
                            lastLocationUpdate = getDate,
                            photoUrl = sortedMembers[index].photoUrl.toString(),
                            babyList = if (sortedMembers[index].isParent == true)
                                sortedMembers[index].babyList
                            else null,
                            isNanny = sortedMembers[index].isNanny == true,
                            onClick = {
                                selectUserAndGetData(sortedMembers[index].id.toString())
                                onUserCardClick()
                            },
                            onLocationReq = {
                                onLocationRequest(sortedMembers[index].id.toString())
                            },
                            showLocationReq = sortedMembers[index].id.toString() != currentUserId
                        )
                    }
                }
            } else {
                // No key is given, so baby cards are identified by their position in the list.
                items(babyMembers.size) { index ->
                    BabyMemberGridCard(
                        modifier = Modifier
                            .animateContentSize()
                            .animateItem(
                                fadeInSpec = tween(250),
                                placementSpec = spring(
                                    dampingRatio = Spring.DampingRatioMediumBouncy,
                                    stiffness = Spring.StiffnessMediumLow
                                ),
                                fadeOutSpec = tween(100)
                            ),
                        name = babyMembers[index].name.toString(),
                        age = babyMembers[index].babyAge.toString(),
                        food = babyMembers[index].lastFedTime.toString(),
                        milkQuantity = babyMembers[index].lastFedQuantity.toString(),
                        diaperChange = babyMembers[index].lastDiaperChangeTime.toString(),
                        diaperType = babyMembers[index].lastDiaperChangeType.toString(),
                        nap = babyMembers[index].lastNapTime.toString(),
                        photoUrl = babyMembers[index].photoUrl.toString(),
                        onCardClick = {
                            onBabyCardClick(
                                babyMembers[index].id.toString(),
                                babyMembers[index]
                            )
                        }
                    )
                }
            }
            // Appended after the items of either tab. A staggered-grid item takes a single column
            // by default, so this row fills only one column's width.
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    AddNewMemberButton(
                        onClick = { onAddNewMember() }
                    )
                }
            }
        }
    }
}

/**
 * Expects an ISO timestamp that carries an offset. A string without one, or any other unparsable
 * text, ends in the catch block.
 */
fun getDateFormat(inputDate: String): String {
    return try {
        val inputFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        // The input's offset is kept, and the shown time is converted to the device's zone.
        val dateTime = ZonedDateTime.parse(inputDate, inputFormatter).withZoneSameInstant(ZoneId.systemDefault())
        // A local time of 21:05 is shown as "9:05 PM". The month abbreviation follows the default
        // locale.
        val outputFormatter = DateTimeFormatter.ofPattern("MMM d yyyy, h:mm a")
        dateTime.format(outputFormatter)
    } catch (e: Exception) {
        // Any failure logs the stack trace and returns the fixed placeholder instead of throwing,
        // so one bad timestamp cannot stop the grid from rendering.
        e.printStackTrace()
        "Date NA"
    }
}
