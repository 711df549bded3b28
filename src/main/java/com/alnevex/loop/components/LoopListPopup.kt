/*
 * Shows a dialog for switching between loops and for starting a new one. LoopListPopup puts the
 * loop whose id matches currentLoopId first, draws each loop through LoopSelectionCard in a
 * scrolling list, and places two action buttons under it. Choices leave only through the
 * callbacks. Tapping a card passes its id as text to onSelect, the buttons call onGetInLoop or
 * onCreateLoop, and back press or an outside tap calls onDismiss. The popup never closes itself,
 * so the caller must remove it from composition when handling any of these.
 */
package com.alnevex.loop.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.alnevex.loop.R
import com.alnevex.loop.data.responsemodels.LoopsData

/**
 * loopData may be null or empty; both leave the list without cards while the buttons still show.
 * currentLoopId is compared against each loop's id converted to text, so it must use the same text
 * form.
 */
@Composable
fun LoopListPopup(
    loopData: List<LoopsData>?,
    currentLoopId: String,
    onSelect: (String) -> Unit,
    onCreateLoop: () -> Unit,
    onGetInLoop: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Back press and taps outside both go to onDismiss; the platform default width is kept, and
    // the Surface inside fills that width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
        ),
    ) {
        // animateContentSize eases size changes over 300 ms with LinearOutSlowInEasing, so the
        // dialog height glides instead of snapping when the list grows or shrinks.
        Surface(
            modifier =
                Modifier
                    .animateContentSize(
                        animationSpec =
                            tween(
                                300,
                                easing = LinearOutSlowInEasing,
                            ),
                    ).fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The current loop is listed first
                val sortLoops = loopData.orEmpty().sortedBy { it.teamId?.teamId.toString() != currentLoopId }

                // The list is capped at 450 dp, so a long list scrolls inside the dialog while the
                // button panel below stays in view; a short list shrinks to fit its cards.
                LazyColumn(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 0.dp, max = 450.dp),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // A non-null empty list emits one empty item. A null list skips this branch
                    // and passes an empty sortLoops to items. Either way no card is drawn.
                    if (loopData != null && loopData.isEmpty()) {
                        item {
                        }
                    } else {
                        // This iterates the sorted copy, not loopData. sortedBy is stable and
                        // false sorts before true, so for ids A, B, C with B current the keys are
                        // true, false, true and the order becomes B, A, C.
                        items(
                            items = sortLoops,
                        ) { data ->
                            val isSelected = data.teamId?.teamId.toString() == currentLoopId

                            // A missing name shows empty; other missing fields reach the card as
                            // the text "null". The image load fails to the error avatar, and premium
                            // resolves to false. onSelect can likewise receive "null".
                            LoopSelectionCard(
                                modifier = Modifier.animateItem(),
                                name = data.teamId?.name ?: "",
                                photoUrl = data.teamId?.teamLogoThumbnail.toString(),
                                isSelected = isSelected,
                                isLoopPremium = data.subscribtion?.subscribtion.toString(),
                                onSelectLoop = {
                                    println(
                                        "selectedLoop ${data.teamId?.teamId.toString()}",
                                    )
                                    onSelect(data.teamId?.teamId.toString())
                                },
                            )
                        }
                    }
                }

                // Tonal elevation of 3 dp tints the action panel apart from the list. Because it
                // sits outside the LazyColumn, it never scrolls away.
                Surface(
                    modifier =
                        Modifier
                            .fillMaxWidth(),
                    tonalElevation = 3.dp,
                ) {
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.SpaceEvenly,
                    ) {
                        // Both buttons fill the width and share the primaryContainer colors. This
                        // one only forwards to onGetInLoop.
                        Button(
                            onClick = { onGetInLoop() },
                            modifier = Modifier.fillMaxWidth(),
                            colors =
                                ButtonDefaults.buttonColors(
                                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                                ),
                        ) {
                            Text("Get In A New Loop")
                        }

                        // This button forwards to onCreateLoop without calling onDismiss, so
                        // closing the dialog is up to that callback.
                        Button(
                            onClick = { onCreateLoop() },
                            modifier = Modifier.fillMaxWidth(),
                            colors =
                                ButtonDefaults.buttonColors(
                                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                                ),
                        ) {
                            Text("Create a New Loop")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one selectable row: the avatar with an optional premium ring and star badge, the name, and
 * a trailing marker. The whole card is the click target and calls onSelectLoop.
 */
@Composable
fun LoopSelectionCard(
    modifier: Modifier,
    name: String,
    photoUrl: String,
    isSelected: Boolean,
    isLoopPremium: String,
    onSelectLoop: () -> Unit,
) {
    // Only the exact, case-sensitive text "active" counts as premium; "null", "Active" or any
    // other value gives the plain avatar.
    val isPremium = isLoopPremium == "active"

    // Both variants are 50 dp and clipped to a circle before the border is applied, so the borders
    // follow the round outline.
    val imageModifier =
        if (isPremium) {
            // The premium ring chains a 4 dp gradient from the primary color to a fixed green with
            // a 3 dp border in the surface color.
            Modifier
                .size(50.dp)
                .clip(CircleShape)
                .border(
                    4.dp,
                    Brush.horizontalGradient(
                        listOf(MaterialTheme.colorScheme.primary, Color(0xFF01D18F)),
                    ),
                    CircleShape,
                ).border(
                    3.dp,
                    MaterialTheme.colorScheme.surface,
                    CircleShape,
                )
        } else {
            // A non-premium avatar gets a single 3 dp ring in the onPrimary color.
            Modifier
                .size(50.dp)
                .clip(CircleShape)
                .border(
                    3.dp,
                    MaterialTheme.colorScheme.onPrimary,
                    CircleShape,
                )
        }

    // The card's corners alternate between 15 and 24 dp. A 2 dp primary outline appears only on
    // the selected card; null means the card has no border at all.
    Card(
        onClick = { onSelectLoop() },
        modifier =
            modifier
                .fillMaxWidth(),
        shape =
            RoundedCornerShape(
                topStart = 15.dp,
                topEnd = 24.dp,
                bottomEnd = 15.dp,
                bottomStart = 24.dp,
            ),
        colors = CardDefaults.cardColors(),
        border =
            if (isSelected) {
                BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            } else {
                null
            },
    ) {
        Row(
            modifier =
                Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives the avatar and name all the width the trailing marker leaves. A
            // long name then ellipsizes on one line instead of pushing the marker off the card.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Loop picture with the premium badge on top
                Box(
                    modifier = Modifier.size(50.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Loads photoUrl with a crossfade. avatar_1 shows while the image loads and
                    // avatar_2 replaces it if the request fails; Crop fills the 50 dp circle
                    // without distortion.
                    AsyncImage(
                        model =
                            ImageRequest
                                .Builder(LocalContext.current)
                                .data(photoUrl)
                                .crossfade(true)
                                .build(),
                        contentDescription = "user_profile_picture",
                        modifier = imageModifier,
                        placeholder = painterResource(R.drawable.avatar_1),
                        error = painterResource(R.drawable.avatar_2),
                        contentScale = ContentScale.Crop,
                    )

                    // The badge sits inside the same 50 dp box as the image, so it is drawn over
                    // the avatar rather than beside it.
                    if (isPremium) {
                        // A full-size column with bottom arrangement and start alignment pins the
                        // 20 dp badge to the avatar's bottom-left corner.
                        Column(
                            modifier =
                                Modifier
                                    .fillMaxSize(),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The background is painted with CircleShape, so the badge is a filled
                            // primary-colored disc about the 14 dp star.
                            Box(
                                modifier =
                                    Modifier
                                        .size(20.dp)
                                        .background(
                                            MaterialTheme.colorScheme.primary,
                                            shape = CircleShape,
                                        ).clip(CircleShape),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    imageVector = Icons.Rounded.Star,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = MaterialTheme.colorScheme.onPrimary,
                                )
                            }
                        }
                    }
                }

                // The name keeps to one line and is cut with an ellipsis once the weighted row
                // runs out of width.
                Text(
                    text = name,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // A selected row gets a primary "Current" chip and any other row an outlined circle,
            // so the trailing slot is always filled and rows line up.
            if (isSelected) {
                Card(
                    modifier = Modifier,
                    colors = CardDefaults.cardColors(MaterialTheme.colorScheme.primary),
                ) {
                    Text(
                        text = "Current",
                        modifier = Modifier.padding(8.dp, vertical = 4.dp),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            } else {
                Icon(
                    imageVector = Icons.Outlined.Circle,
                    contentDescription = null,
                )
            }
        }
    }
}
