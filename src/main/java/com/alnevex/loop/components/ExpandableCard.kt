/*
 * A collapsible card that shows a title row with an action button and, while expanded, a
 * description plus one list of places, meetups or parking spots. The `cardType` string picks both
 * the description and the list, so these two choices always match. The expanded flag lives only
 * inside this composable: it starts open and flips on any tap on the card. Item selection and
 * delete events pass through small wrapper lambdas to the optional callbacks given by the caller,
 * so a missing callback makes that action do nothing.
 */
package com.alnevex.loop.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alnevex.loop.data.responsemodels.ParkingDataModel
import com.alnevex.loop.data.responsemodels.PlacesDataModel
import com.alnevex.loop.data.responsemodels.UpcomingMeetups

/**
 * Only the list that matches `cardType` is read, and the other two lists and their callbacks are
 * ignored. Only "places" and "meetup" are checked. Any other value, including a misspelling or an
 * empty string, shows the parking text and list. `onAddButton` is the only callback that must be
 * given.
 */
@Composable
fun ExpandableCard(
    modifier: Modifier = Modifier,
    cardTitle: String,
    cardButtonText: String,
    cardType: String,
    onAddButton: () -> Unit,
    onSelectedPlace: ((PlacesDataModel) -> Unit) ? = null,
    onDeletePlace: ((String,String) -> Unit)? = null,
    onSelectedMeetup:((UpcomingMeetups) -> Unit)? = null,
    onDeleteMeetup:((String,String) -> Unit)
    ? = null,
    onSelectedParking:((ParkingDataModel) -> Unit)? = null,
    onDeleteParking:((String,String) -> Unit)
    ? = null,
    places: List<PlacesDataModel>? = null,
    upcomingMeetups: List<UpcomingMeetups>? = null,
    parkingSpots: List<ParkingDataModel>? = null
) {

    // Starts as true, so the card opens expanded the first time it is composed. `remember` keeps
    // the value across recompositions but resets it when the card leaves the composition.
    var expandedState by remember { mutableStateOf(true) }

    // Uses the same string checks as the list choice further down, so a new card type needs a
    // branch in both places. For example, `cardType = "parking"` falls through to the last branch
    // here.
    val cardText = if (cardType == "places")
        "Get notified when members of your loop arrive or leave the selected places."
    else if (cardType == "meetup")
        "Schedule meetup times and location with your loop and receive notifications."
    else
        "Save your parking locations and add information."

    // The whole card is clickable, so a tap on the header or on the body toggles `expandedState`.
    // `animateContentSize` then animates the height change over 300 ms as the body appears or
    // disappears.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable { expandedState = !expandedState }
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearOutSlowInEasing
                )
            ),
        shape = RoundedCornerShape(0.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.035f),
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The header row is always shown, whether the card is expanded or not. `SpaceBetween`
            // pushes the title to the start and the button to the end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = cardTitle,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )

                // The button handles its own press, so a tap on it runs `onAddButton`. The card's
                // own click handler is not what receives that tap.
                TextButton(onClick = onAddButton) {
                    Text(
                        text = cardButtonText,
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }

            // When collapsed, the description and the list are removed from the composition
            // entirely, not just hidden.
            if (expandedState) {
                Column {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 30.dp, vertical = 18.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = cardText,
                            textAlign = TextAlign.Center
                        )
                    }

                    // The white background sets the list apart from the tinted area above it.
                    // `padding(top = 0.dp)` adds no space.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(top = 0.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        if (cardType == "places")
                            // The wrapper lambda always hands the list a non-null function. The
                            // safe call `?.invoke` turns a null `onSelectedPlace` or
                            // `onDeletePlace` into a no-op.
                            YourPlacesCardsList(
                                places = places,
                                onSelectedPlace = { selectedPlaceData: PlacesDataModel ->
                                    onSelectedPlace?.invoke(
                                        selectedPlaceData
                                    )
                                },
                                onDeletePlace = { placeId: String, placeUserId: String ->
                                    onDeletePlace?.invoke(placeId,placeUserId)
                                }
                            )
                        else if (cardType == "meetup")
                            // Delete calls pass an id together with the owning user's id to the
                            // caller. The parking branch below forwards its events in the same
                            // way.
                            MeetupPlacesList(
                                list = upcomingMeetups,
                                onClick = {selectedMeetupData : UpcomingMeetups-> onSelectedMeetup?.invoke(selectedMeetupData)
                                },
                                onDeleteMeetup = { meetupId: String, meetupUserId: String ->

                                    onDeleteMeetup?.invoke(meetupId,meetupUserId)
                                }
                            )
                        else
                            ParkingSpotsList(
                                list = parkingSpots, onSelect =  { selectedParking ->

                                    onSelectedParking?.invoke(selectedParking)
                                }, onDeleteParking =  {parkingId, parkingUserId->
                                    onDeleteParking?.invoke(parkingId,parkingUserId)
                                }
                            )
                    }
                }
            }
        }
    }
}
