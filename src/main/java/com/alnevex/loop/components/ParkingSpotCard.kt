/*
 * Renders a list of parked-car entries as swipe-to-delete cards, or a "Car is not yet parked."
 * placeholder when the list is empty. ParkingSpotsList passes each ParkingDataModel's fields to
 * ParkingSpotCard. ParkingSpotCard turns the creation timestamp into a display date and a 12-hour
 * time, and wraps the card body in a RevealSwipe whose red end area calls the delete callback. It
 * then hands everything to ParkingSpotCardContent. Tapping the photo sets a remembered flag that
 * shows ParKingSpotImageBottomSheet, and its dismiss callback clears that flag only once the sheet
 * has finished hiding.
 */
package com.alnevex.loop.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.data.responsemodels.ParkingDataModel
import com.alnevex.loop.ui.theme.PaddingLarge
import com.alnevex.loop.ui.theme.PaddingMedium
import com.alnevex.loop.ui.theme.SpacingSmall
import com.alnevex.loop.ui.theme.SquircleSize
import de.belravia.compose.RevealDirection
import de.belravia.compose.RevealSwipe
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * There are three cases here. A non-null empty list shows the placeholder, and a non-empty list
 * shows one card per item. A null list falls into the else branch and draws an empty Column, so
 * nothing at all appears.
 */
@Composable
fun ParkingSpotsList(
    list: List<ParkingDataModel>?,
    onSelect: (ParkingDataModel) -> Unit,
    onDeleteParking: (id: String, userId: String) -> Unit,
) {

    // The context is read once here and handed to every card, where it builds the Coil image
    // request for the spot photo.
    val context = LocalContext.current

    if (list != null && list.isEmpty()) {

        Surface(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(PaddingMedium),
                verticalArrangement = Arrangement.spacedBy(SpacingSmall)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    Image(
                        painter = painterResource(R.drawable.car),
                        contentDescription = null,
                        modifier = Modifier
                            .size(SquircleSize)

                    )

                    Spacer(modifier = Modifier.width(SpacingSmall))

                    // weight(1f) lets the message take whatever row width is left after the car
                    // image and spacer.
                    Text(
                        text = "Car is not yet parked.",
                        modifier = Modifier.weight(1f),
                        style = TextStyle(
                            fontSize = 18.sp,
                            fontFamily = FontFamily(Font(R.font.inter_regular)),
                            fontWeight = FontWeight.Medium,

                            )
                    )
                }
            }
        }

    } else {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            if (list != null) {
                // The index only decides the divider, which is drawn under every card except the
                // last; with three items, indexes 0 and 1 get one and index 2 does not. Each
                // callback captures its own item, so a delete sends that item's id and its user's
                // id.
                list.forEachIndexed { index, item ->

                    ParkingSpotCard(
                        item.userId.name,
                        item.image,
                        item.meterNotification,
                        item.place,
                        item.created_at,
                        item.meterDueTime,
                        item.note,
                        context,
                        { onSelect(item) },
                        { onDeleteParking(item.id, item.userId.id) },
                        index != list.size - 1
                    )

                }
            }

        }
    }
}

/**
 * createdAt must be non-null text in the "yyyy-MM-dd HH:mm:ss" form, because it is parsed directly
 * below. Other text makes LocalDateTime.parse throw during composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ParkingSpotCard(
    name: String,
    image: String? = null,
    notification: String,
    place: String? = null,
    createdAt: String? = null,
    meterDueTime: String? = null,
    note: String? = null,
    context: Context,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    divider: Boolean = true,
) {

    // This value is read only when the sheet state is first created, so the image sheet opens
    // fully expanded with no half-height stop.
    val skipPartiallyExpanded = remember { mutableStateOf(true) }

    var sheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded.value)

    // The scope lets the non-suspending dismiss callback run the suspending sheetState.hide()
    // animation.
    var scope = rememberCoroutineScope()

    // This flag is shared with ParkingSpotCardContent, which sets it to true when the photo is
    // tapped. The dismiss path below sets it back to false.
    val imageFullScreenPopup = remember { mutableStateOf(false) }


    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    // Example: a value ending in 17:30:00 gives hour 17 and minute 30, which feed the 12-hour text
    // below.
    val parsedParkedOnDate = LocalDateTime.parse(createdAt, formatter)

    // MMM gives the short month name in the device's default locale.
    val parkedOnDate =
        parsedParkedOnDate.format(DateTimeFormatter.ofPattern("dd MMM yyyy"))

    val hour = parsedParkedOnDate.hour
    val minute = parsedParkedOnDate.minute

    // 12-hour clock: midnight and noon are shown as 12
    val parkedOnTime = if (hour < 12) {
        // Hours 1 to 11 are zero-padded unchanged, so 09:07 reads "09:07 AM".
        String.format(Locale.getDefault(), "%02d:%02d AM", if (hour == 0) 12 else hour, minute)
    } else {
        // From 13 onward, 12 is subtracted, so 17:30 becomes "05:30 PM".
        String.format(Locale.getDefault(), "%02d:%02d PM", if (hour == 12) 12 else hour - 12, minute)
    }


    // The Box holds both the swipe card and the optional bottom sheet, so the sheet is part of
    // this card's composition.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {

        // Only a right-to-left swipe is allowed, and it uncovers a red area with a delete icon.
        // The swipe alone does not delete; onDelete runs only when that revealed area is tapped.
        RevealSwipe(
            directions = setOf(RevealDirection.EndToStart),
            hiddenContentEnd = {
                Icon(
                    Icons.Rounded.Delete, contentDescription = null, modifier = Modifier
                        .padding(end = PaddingLarge)
                        .size(24.dp)
                )
            },
            backgroundCardEndColor = Color.Red,
            shape = RoundedCornerShape(0.dp),
            onBackgroundEndClick = { onDelete() },
        ) {
            // card content


            Surface(onClick = { onClick.invoke() }) {

                // The content comes first and a small gap follows. For every card but the last,
                // the content ends with its divider.
                Column(modifier = Modifier.fillMaxWidth()) {

                    ParkingSpotCardContent(
                        divider,
                        imageFullScreenPopup,
                        context,
                        image,
                        note,
                        name,
                        notification,
                        place,
                        createdAt,
                        parkedOnTime,
                        parkedOnDate,
                        meterDueTime
                    )

                    // This gap sits below the divider, or below the content on the last card.
                    Spacer(modifier = Modifier.height(SpacingSmall))
                }

            }

        }

        // The sheet is composed only while the flag is true, so it leaves composition once the
        // flag is cleared.
        if (imageFullScreenPopup.value)
            ParKingSpotImageBottomSheet(sheetState, image) {

                // hide() animates the sheet away before the flag is cleared. If the hide job ends
                // while the sheet is still visible, for example because it was cancelled, the flag
                // stays true and the sheet stays composed.
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        imageFullScreenPopup.value = false
                    }
                }
            }
    }
}

/**
 * Body of a parking card: the photo of the spot (a tap on it opens it full screen), who parked,
 * where and when, the meter due time when a meter reminder is set ("yes"), and the note. A
 * divider follows unless this is the last card.
 */
@Composable
private fun ParkingSpotCardContent(
    divider: Boolean,
    imageFullScreenPopup: MutableState<Boolean>,
    context: Context,
    image: String?,
    note: String?,
    name: String,
    notification: String,
    place: String?,
    createdAt: String?,
    parkedOnTime: String,
    parkedOnDate: String,
    meterDueTime: String?
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = PaddingMedium, end = PaddingMedium, top = PaddingMedium),
        verticalAlignment = Alignment.Top
    ) {
        // Spots saved without a photo show the car picture, which opens nothing.
        if (image.isNullOrEmpty()) {
            Image(
                painter = painterResource(R.drawable.car),
                contentDescription = null,
                modifier = Modifier.size(SquircleSize)
            )
        } else {
            // The loading and failed states use the same placeholder drawable. The image is
            // cropped to the square size with rounded corners, and a tap sets the shared flag that
            // opens the full-screen sheet.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(image)
                    .crossfade(true)
                    .build(),
                contentDescription = "parking_spot_image",
                modifier = Modifier
                    .size(SquircleSize)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { imageFullScreenPopup.value = true },
                placeholder = painterResource(R.drawable.image_loading_placeholder),
                error = painterResource(R.drawable.image_loading_placeholder),
                contentScale = ContentScale.Crop
            )
        }

        Spacer(modifier = Modifier.width(SpacingSmall))

        // weight(1f) gives the text column all the row width left after the image and spacer.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The name is kept to one line and ellipsized, so long names do not push the other
            // lines down.
            Text(
                text = "Parked by $name",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A null or empty place drops the line entirely rather than leaving a blank gap.
            if (!place.isNullOrEmpty()) {
                Text(
                    text = place,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The date and time are joined into one line, for example "<date>, 05:30 PM".
            Text(
                text = "$parkedOnDate, $parkedOnTime",
                style = MaterialTheme.typography.labelLarge
            )
            // The match on "yes" is case-sensitive. An empty or null due time hides the row even
            // when notification is "yes".
            if (notification == "yes" && !meterDueTime.isNullOrEmpty()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Outlined.Timer,
                        contentDescription = "meter_due_time",
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "Meter due: $meterDueTime",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
            // The note is shown at 70% alpha of onSurface so it reads as secondary to the lines
            // above.
            if (!note.isNullOrEmpty()) {
                Text(
                    text = note,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
                )
            }
        }
    }
    // The gap above the divider separates it from the text. The last card passes false, so the
    // list ends without a trailing line.
    if (divider) {
        Spacer(modifier = Modifier.height(SpacingSmall))
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
    }
}
