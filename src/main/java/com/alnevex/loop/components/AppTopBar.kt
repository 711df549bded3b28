/*
 * Draws the app's top bar and the rows used to list loops. AppTopBar holds no loop data of its
 * own: it reads the loading and popup flags it is given and reports every tap through callbacks.
 * setLoopListPopup both opens and closes the loop list, so the caller must flip its own flag each
 * time it is called. Speed shown in the bar comes from the location state, copied into remembered
 * state by an effect. LoopNameCard and JoinedLoopCard each draw one loop row with an avatar, a
 * name and a check badge, and the membership dialog appears whenever loopSafetyPremiumDialog is
 * true.
 */
package com.alnevex.loop.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.CheckCircleOutline
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.data.responsemodels.CurrentLoopResponse
import com.alnevex.loop.data.responsemodels.LoopsData
import com.alnevex.loop.location.LocationState

@Composable
fun AppTopBar(
    currentLoopId: String,
    currentLoopName: String,
    loopListFlow: List<LoopsData>?,
    loopListPopup: Boolean,
    currentLoop: CurrentLoopResponse?,
    loopSafetyPremiumDialog: Boolean,
    setLoopSafetyPremiumDialog: () -> Unit,
    onLoopSafetyClick: () -> Unit,
    setLoopListPopup: () -> Unit,
    onLoopSwitch: (String) -> Unit,
    loopListLoading: Boolean,
    currentLoopLoading: Boolean,
    topBarLoadingIndicator: Boolean = false,
    onCreateLoopFromPopup: (() -> Unit)? = null,
    onJoinLoop: (() -> Unit)? = null,
    currentLocation: LocationState,
    onSettingsClick: () -> Unit
) {
    // Picks between the dark and light drawable for the loop icon button further down.
    val isDark = isSystemInDarkTheme()

    // Speed display state
    val hasSpeed = remember { mutableStateOf(false) }
    val currentSpeed = remember { mutableStateOf<String?>(null) }

    // Observe location changes to update speed display
    LaunchedEffect(currentLocation) {
        // Any state other than Success returns without touching hasSpeed or currentSpeed.
        if (currentLocation is LocationState.Success) {
            hasSpeed.value = currentLocation.movementData?.hasSpeed ?: false
            // Only show speed if it's not null and not 0
            val speed = currentLocation.movementData?.speedKmh
            // Zero and null both become null, which hides the label. For example, a speedKmh of 42
            // is stored as "42" and shown as "42 km/h", while 0 clears the label.
            currentSpeed.value = if (speed != null && speed != 0) speed.toString() else null
        }
    }

    // The angle animates between 0 and 180 degrees as the popup opens or closes. The State object
    // itself is passed on, so the animated value is read inside AppTopBarColumnContent and not
    // here.
    val rotationState = animateFloatAsState(
        targetValue = if (loopListPopup) 180f else 0f,
        label = ""
    )
    // Tapping the pill-shaped title card calls the same toggle that the popup's dismiss uses. A
    // single tap therefore opens the list, and a dismiss closes it.
    TopAppBar(
        title = {
            OutlinedCard(
                onClick = { setLoopListPopup() },
                modifier = Modifier.animateContentSize(),
                shape = RoundedCornerShape(50),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp
                )
            ) {
                AppTopBarColumnContent(currentLoop, currentLoopName, rotationState)
            }
        },
        actions = {
            if (topBarLoadingIndicator) {
                // Show pulsing loader inside the top bar while loading
                PulsatingCircleLoader(
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(18.dp)
                )
            }

            // Show speed text if available (hidden during loading)
            if (hasSpeed.value && currentSpeed.value != null && !topBarLoadingIndicator) {
                // The label needs hasSpeed to be true and a stored value to be present. It is also
                // hidden while the loader shows, so the loader and the speed never appear at the
                // same time.
                Text(
                    text = "${currentSpeed.value} km/h",
                    style = MaterialTheme.typography.labelMedium,
                )
            }

            IconButton(
                onClick = { onLoopSafetyClick() },
                content = {
                    Icon(
                        painter = painterResource(if (isDark) R.drawable.loop_icon_dark else R.drawable.loop_icon_light),
                        contentDescription = "loop_icon",
                        modifier = Modifier
                            .size(34.dp)
                            .padding(2.dp)
                    )
                }
            )
            IconButton(
                onClick = { onSettingsClick() },
                content = {
                    Icon(
                        imageVector = Icons.Outlined.Settings,
                        contentDescription = "settings_action_button",
                        modifier = Modifier.size(34.dp),
                    )
                }
            )
            if (loopListPopup) {
                // While either the current loop or the list is loading, a dialog with only a
                // spinner stands in for the list. Back press or a tap outside calls the toggle and
                // closes it.
                if (currentLoopLoading || loopListLoading) {
                    Dialog(
                        onDismissRequest = setLoopListPopup,
                        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true),
                        content = {
                        CircularProgressIndicator(modifier = Modifier.size(45.dp))
                    })
                } else {
                    // Choosing a loop first calls onLoopSwitch with its id and then closes the
                    // popup. The create and join callbacks are optional, and when they are null a
                    // tap does nothing.
                    LoopListPopup(
                        loopListFlow,
                        currentLoopId,
                        onSelect = { loopId -> onLoopSwitch(loopId); setLoopListPopup() },
                        onCreateLoop = { onCreateLoopFromPopup?.invoke() },
                        onGetInLoop = { onJoinLoop?.invoke() },
                        onDismiss = setLoopListPopup
                    )
                }
            }

            if (loopSafetyPremiumDialog) MembershipAlert(setLoopSafetyPremiumDialog)
        })
}

@Composable
fun LoopNameCard(
    name: String,
    photoUrl: String,
    isSelected: Boolean,
    isLoopPremium: String,
    onSelectLoop: () -> Unit
) {
    // Only the exact string "active" counts as premium. Any other value, including one that
    // differs only in letter case, gets the plain avatar.
    val isPremiumActive = isLoopPremium == "active"

    // Clipping comes before the border, so the 4dp gradient ring is drawn inside the 50dp circle
    // and does not widen it.
    val imageModifier = if (isPremiumActive) {
        Modifier
            .size(50.dp)
            .clip(CircleShape)
            .border(
                width = 4.dp,
                brush = Brush.horizontalGradient(
                    colors = listOf(MaterialTheme.colorScheme.primary, Color(0xFF01D18F))
                ),
                shape = CircleShape
            )
    } else {
        Modifier
            .size(50.dp)
            .clip(CircleShape)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelectLoop() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The weight gives the avatar and name all the width left over, which keeps the check
            // badge at the far end of the row.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(22.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val gradientColors = listOf(MaterialTheme.colorScheme.primary, Color(0xFF01D18F))
                    Box(
                        modifier = Modifier.size(50.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Coil loads the photo asynchronously. avatar_1 shows while the image
                        // loads, and avatar_2 shows if the load fails.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(photoUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = "user_profile_picture",
                            modifier = imageModifier,
                            placeholder = painterResource(R.drawable.avatar_1),
                            error = painterResource(R.drawable.avatar_2),
                            contentScale = ContentScale.Crop,
                        )
                        // The star badge shares the 50dp box with the avatar. The full-size Column
                        // with Bottom arrangement pins it to the bottom-left corner, since the
                        // column's horizontal alignment defaults to Start.
                        if (isPremiumActive) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Bottom
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(20.dp)
                                        .background(MaterialTheme.colorScheme.primary, CircleShape)
                                        .clip(CircleShape),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = Icons.Rounded.Star,
                                        contentDescription = null,
                                        modifier = Modifier.size(12.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                        }
                    }

                    // The selected loop's name is drawn SemiBold, and every name is cut to one
                    // line with an ellipsis.
                    Text(
                        text = name,
                        fontWeight = if (isSelected) {
                            FontWeight.SemiBold
                        } else {
                            FontWeight.Normal
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.displaySmall
                    )
                }
            }
            // The badge is a translucent gray ring with a 2dp gap around an inner circle. The
            // inner circle is green with a white check when selected; otherwise it is white and
            // the check is tinted transparent, so it shows as an empty circle.
            Icon(
                imageVector = Icons.Outlined.CheckCircleOutline,
                contentDescription = "check_icon",
                modifier = Modifier
                    .size(26.dp)
                    .background(Color.Gray.copy(alpha = 0.3f), CircleShape)
                    .padding(2.dp)
                    .background(
                        when (isSelected) {
                            true -> Color(0xFF01D18F)
                            false -> Color.White
                        },
                        CircleShape
                    ),
                tint = when (isSelected) {
                    true -> Color.White
                    false -> Color.Transparent
                }
            )
        }
        // Each row ends with a full-width divider, which separates rows when several are stacked.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
fun JoinedLoopCard(
    name: String,
    photoUrl: String,
    isSelected: Boolean,
    onSelectLoop: () -> Unit
) {
    // The Material 2 DropdownMenuItem makes the whole row the click target and adds its own
    // menu-item padding. Unlike LoopNameCard, there is no premium ring here and no weighted name
    // area.
    DropdownMenuItem(
        onClick = { onSelectLoop() },
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(22.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The image loads the same way as in LoopNameCard, but at 45dp with no border
                    // and no badge.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(photoUrl)
                            .crossfade(true)
                            .build(),
                        contentDescription = "user_profile_picture",
                        modifier = Modifier
                            .size(45.dp)
                            .clip(CircleShape),
                        placeholder = painterResource(R.drawable.avatar_1),
                        error = painterResource(R.drawable.avatar_2),
                        contentScale = ContentScale.Crop,
                    )
                    // The name is always bold here, whether or not the row is selected.
                    Text(
                        text = name,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The badge uses the same colouring rule as in LoopNameCard: green with a white check
            // when selected, otherwise a white circle whose check is tinted transparent.
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "check_icon",
                modifier = Modifier
                    .size(26.dp)
                    .background(Color.Gray.copy(alpha = 0.3f), CircleShape)
                    .padding(2.dp)
                    .background(
                        when (isSelected) {
                            true -> Color(0xFF01D18F)
                            false -> Color.White
                        },
                        CircleShape
                    ),
                tint = when (isSelected) {
                    true -> Color.White
                    false -> Color.Transparent
                }
            )
        }
    }
}
