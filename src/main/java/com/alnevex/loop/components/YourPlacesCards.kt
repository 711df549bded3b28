/*
 * Renders saved places as tappable rows that can be swiped to delete. YourPlacesCardsList goes
 * through the list once and builds one YourPlaceCard per place. It turns each place's fields into
 * strings and binds the place into that card's tap and delete lambdas. The card itself only
 * receives strings and two callbacks. Neither composable changes the list: deleting only calls
 * back with the place's ids, so a row goes away only when the caller recomposes with a new places
 * list.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.alnevex.loop.R
import com.alnevex.loop.data.responsemodels.PlacesDataModel
import de.belravia.compose.RevealDirection
import de.belravia.compose.RevealSwipe

/**
 * The loop's saved places, one card each. A tap selects the place; swiping a card from end to
 * start reveals a delete area whose tap passes the place id and its creator's id on.
 */
@Composable
fun YourPlacesCardsList(
    places: List<PlacesDataModel>?,
    onSelectedPlace: (PlacesDataModel) -> Unit,
    onDeletePlace: (String, String) -> Unit
) {
    // As in the meetup list, a null list shows nothing and an empty one an empty surface.
    if (places?.isEmpty() == true) {
        // This branch runs only for a non-null, empty list. A null list falls through to the else
        // branch, where the safe call below builds no cards.
        Surface(modifier = Modifier.fillMaxWidth()) {}
    } else {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the last card has no divider. For example, with three places the indices are 0,
            // 1 and 2, so cards 0 and 1 get a divider and card 2 does not.
            places?.forEachIndexed { index, place ->
                YourPlaceCard(
                    type = place.type.toString(),
                    address = place.address.toString(),
                    onClick = { onSelectedPlace(place) },
                    onDelete = { onDeletePlace(place.id.toString(), place.userId.toString()) },
                    divider = index != places.size - 1
                )
            }
        }
    }
}

/**
 * One saved place: its name (type) and address, with a divider below unless it is the last.
 */
@Composable
fun YourPlaceCard(
    type: String,
    address: String,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    divider: Boolean = true
) {
    // Only EndToStart is allowed, so swiping the other way reveals nothing. A tap on the red end
    // background calls onDelete. The zero-radius shape keeps the card's corners square over that
    // background.
    RevealSwipe(
        onBackgroundEndClick = { onDelete() },
        directions = setOf(RevealDirection.EndToStart),
        shape = RoundedCornerShape(0.dp),
        backgroundCardEndColor = Color.Red,
        hiddenContentEnd = {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "Delete",
                tint = Color.White,
                modifier = Modifier.padding(end = 24.dp)
            )
        }
    ) {
        // The Surface sits inside the swipe content, so the whole visible row moves with the
        // swipe. Tapping anywhere on it selects the place.
        Surface(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The row is padded 20dp horizontally and 14dp vertically, with a 14dp gap between
                // the icon and the text column.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.saved_place_icon),
                        contentDescription = null,
                        modifier = Modifier.size(36.dp)
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // The type is cut to one line and ends with an ellipsis when it is too
                        // long.
                        Text(
                            text = type,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The address may use up to two lines before it is cut with an ellipsis.
                        Text(
                            text = address,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // The divider is inside the clickable Surface, so it slides with the card and also
                // counts as part of its tap area.
                if (divider) HorizontalDivider(modifier = Modifier.fillMaxWidth())
            }
        }
    }
}
