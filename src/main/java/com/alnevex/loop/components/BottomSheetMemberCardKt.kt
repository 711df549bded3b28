/*
 * Compose cards for the members shown in a bottom sheet: an expandable grid card and a full-width
 * row card for members, and a stats card for babies. Each card loads its photo through Coil's
 * AsyncImage and falls back to a bundled drawable while the photo loads or when it fails. Status
 * arrives as plain strings: the text "null" (and, in the grid card's battery badge, "NA") marks an
 * unknown battery level, and "yes" marks charging. The private battery composables turn these into
 * an icon, a tint and a percent label. Small primary-coloured tags mark a member as a parent or a
 * nanny. The only local state is the expanded flag of MemberGridCard; the other cards hand every
 * tap straight to their callback.
 */
package com.alnevex.loop.components

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.BatteryUnknown
import androidx.compose.material.icons.filled.BatteryChargingFull
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.R

/**
 * Tapping the card only toggles isExpanded. The caller's onClick is reached only through the
 * Member Details button, which exists only while the card is expanded. For example, a collapsed
 * card needs two taps: one on the card, then one on the button.
 */
@Composable
fun MemberGridCard(
    modifier: Modifier = Modifier,
    context: Context,
    name: String,
    formattedAddress: String,
    batteryLevel: String,
    isCharging: String,
    lastLocationUpdate: String,
    photoUrl: String,
    babyList: List<String>? = null,
    isNanny: Boolean = false,
    onClick: () -> Unit,
    onLocationReq: (() -> Unit)? = null,
    showLocationReq: Boolean = false,
) {
    // Held with remember, so the flag lives as long as this card stays in composition. It returns
    // to collapsed when the card leaves composition or the activity is recreated.
    var isExpanded by remember { mutableStateOf(false) }
    val iconTintBattery = if (batteryLevel == "null") Color.LightGray else getBatteryColor(batteryLevel)
    // Only the exact text "NA" picks the unknown-battery icon here. Every other value is passed to
    // setBatteryIcon. BatteryBadgeContent draws the resulting icon unless the device is charging.
    val batteryIcon = if (batteryLevel == "NA") Icons.AutoMirrored.Filled.BatteryUnknown else setBatteryIcon(batteryLevel)
    // The avatar size animates towards 72dp when the card expands and back to 56dp when it
    // collapses. Each toggle retargets the animation from its current size, so quick double taps
    // reverse it smoothly.
    val imageSize by animateDpAsState(targetValue = if (isExpanded) 72.dp else 56.dp, label = "")
    // The card gets a 2dp primary border when the member has children listed or is a nanny. A null
    // stroke lets the Card draw no border at all.
    val borderStroke = when {
        babyList.isNotNullOrEmpty() || isNanny -> BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
        else -> null
    }
    val mediumSpacedBy = 12.dp
    val spacedBy = 4.dp
    Card(
        onClick = { isExpanded = !isExpanded },
        modifier = modifier,
        border = borderStroke,
    ) {
        // The 42dp gap separates the header row (avatar and battery) from the text block below it.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(mediumSpacedBy),
            verticalArrangement = Arrangement.spacedBy(42.dp)
        ) {
            // SpaceBetween pushes the avatar to the start and the battery badge to the end. Top
            // alignment keeps the badge pinned to the top while the avatar grows downward.
            Row(modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween) {
                // The Box takes the avatar's size, so aligning the nanny marker to TopEnd places
                // it on the avatar's own corner.
                Box(contentAlignment = Alignment.TopStart) {
                    // The same drawable serves as placeholder and as error image, so an empty or
                    // failing photoUrl still shows the default avatar. The context comes from the
                    // caller rather than from LocalContext.
                    AsyncImage(model = ImageRequest.Builder(context)
                        .data(photoUrl)
                        .crossfade(true)
                        .build(),
                        contentDescription = "user_profile_picture",
                        modifier = Modifier
                            .size(imageSize)
                            .clip(CircleShape),
                        placeholder = painterResource(id = R.drawable.avatar_1),
                        error = painterResource(id = R.drawable.avatar_1),
                        contentScale = ContentScale.Crop,
                    )

                    // The nanny marker is a 12dp primary circle. It is shifted 4dp right and 4dp
                    // up so it overhangs the avatar's top-end corner.
                    if (isNanny) {
                        Surface(modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(4.dp, (-4).dp)
                            .size(12.dp),
                            shape = CircleShape,
                            color = MaterialTheme.colorScheme.primary) {}
                    }
                }
                Card(colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant,
                )) {
                    // The raw strings are passed through unchanged; the badge decides for itself
                    // how to read charging and unknown levels.
                    BatteryBadgeContent(
                      isCharging = isCharging,
                        batteryIcon = batteryIcon,
                        batteryLevel = batteryLevel)
                }
            }
            Column {
                Text(
                    text = name,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold)
                )
                Spacer(Modifier.height(spacedBy))
                // The address is capped at two lines and ellipsised, and drawn at 70% of the
                // onSurface colour to rank below the name.
                Text(
                    text = formattedAddress,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = true,
                    maxLines = 2,
                    style = MaterialTheme.typography.labelMedium
                        .copy(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
                )
                // Everything from here on exists only while the card is expanded. Collapsing
                // removes it from composition rather than hiding it.
                if (isExpanded) {
                    Spacer(Modifier.height(spacedBy))
                    Text(
                        text = lastLocationUpdate,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    // The ?.let is still needed after the check, because the parameter keeps its
                    // nullable type.
                    if (babyList.isNotNullOrEmpty()) {
                        Spacer(Modifier.height(mediumSpacedBy))
                        Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                            babyList?.let { IsMemberParentCard(it) }
                        }
                    }
                    // This column centres the optional location-request button. The details button
                    // below fills the width anyway.
                    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        Spacer(Modifier.height(mediumSpacedBy))
                        HorizontalDivider()
                        Spacer(Modifier.height(mediumSpacedBy))
                            // The request button appears only when showLocationReq is true. If
                            // onLocationReq is null, the ?.invoke makes a tap on it do nothing.
                            if (showLocationReq) {
                                FilledTonalButton(
                                    onClick = { onLocationReq?.invoke() },
                                    colors = ButtonDefaults.filledTonalButtonColors(
                                        containerColor = MaterialTheme.colorScheme.primaryContainer,
                                    ),
                                ) {
                                    Icon(
                                        imageVector = Icons.Outlined.LocationOn,
                                        contentDescription = "Send Location request",
                                        modifier = Modifier
                                            .padding(start = 4.dp)
                                            .size(16.dp),
                                    )
                                    Spacer(Modifier.width(4.dp))
                                    Text(
                                        "Send Location Request",
                                        style = MaterialTheme.typography.labelLarge,
                                    )
                                }
                            }
                        Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
                            Icon(
                                imageVector = Icons.Outlined.Info,
                                contentDescription = "Member Details",
                                modifier = Modifier
                                    .padding(end = 2.dp)
                                    .size(16.dp),
                            )
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = "Member Details",
                                style = MaterialTheme.typography.displaySmall
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A stateless row card: a tap anywhere on the outlined card calls onClick. The 12dp horizontal and
 * 6dp vertical padding is added to the caller's modifier before the card draws, so it becomes
 * space outside the card's border.
 */
@Composable
fun MemberDataCard(
    modifier : Modifier = Modifier,
    context : Context,
    name : String,
    formattedAddress : String,
    batteryLevel : String,
    isCharging : String,
    lastLocationUpdate : String,
    photoUrl : String,
    babyList: List<String>? = emptyList(),
    isNanny : Boolean = false,
    onClick: () -> Unit,
) {
    // This one tint colours both the battery icon and the percent text in BatteryIconContent. A
    // "null" level gives light grey; any other string goes to getBatteryColor.
    val iconTintBattery = if (batteryLevel == "null") Color.LightGray else getBatteryColor(batteryLevel)
    val batteryIcon = if(batteryLevel == "null") Icons.AutoMirrored.Filled.BatteryUnknown else setBatteryIcon(batteryLevel)
    val imageSize = 70.dp
    val spacedBy = 3.dp
    val mediumSpacedBy = 4.dp
    val extraLargeSpacedBy = 12.dp
    // The shared modifier is reused in several places. Chaining onto it builds a new modifier and
    // leaves it unchanged.
    val maxWidth = Modifier.fillMaxWidth()
    val padding = 18.dp
    val xsmallOffset = 0.dp
    OutlinedCard(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp),
        shape = RoundedCornerShape(16.dp)
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            // There is 18dp of padding inside the border and a 12dp gap between the main row and
            // the tag row.
            Column(modifier = maxWidth.padding(padding),
                verticalArrangement = Arrangement.spacedBy(extraLargeSpacedBy)) {
                // The main row holds the avatar and text block on the left and the battery column
                // on the right.
                Row(
                    modifier = maxWidth,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the avatar and text all the width the battery card leaves
                    // free. A long address is therefore ellipsised instead of pushing the battery
                    // off the card. The gap is 4dp + 4dp = 8dp.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(mediumSpacedBy + 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AsyncImage(model = ImageRequest.Builder(context)
                            .data(photoUrl)
                            .crossfade(true)
                            .build(),
                            contentDescription = "user_profile_picture",
                            modifier = Modifier
                                .size(imageSize)
                                .clip(CircleShape),
                            placeholder = painterResource(id = R.drawable.avatar_1),
                            error = painterResource(id = R.drawable.avatar_1),
                            contentScale = ContentScale.Crop,
                        )
                        // The name sits 3dp + 1dp = 4dp above the detail lines, which are 3dp
                        // apart from each other.
                        Column(verticalArrangement = Arrangement.spacedBy(spacedBy + 1.dp)) {
                            Text(
                                name,
                                style = MaterialTheme.typography.displayMedium
                            )
                            Column(verticalArrangement = Arrangement.spacedBy(spacedBy)) {
                                Text(
                                    lastLocationUpdate,
                                    style = MaterialTheme.typography.labelLarge,
                                    fontWeight = FontWeight.Normal
                                )
                                // Unlike the grid card, the address here is cut to a single line.
                                Text(
                                    text = formattedAddress,
                                    fontWeight = FontWeight.W600,
                                    style = MaterialTheme.typography.labelMedium,
                                    color = Color.Gray,
                                    overflow = TextOverflow.Ellipsis,
                                    softWrap = true,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                    Card(modifier = Modifier.padding(start = xsmallOffset)) {
                        BatteryIconContent(
                            iconTintBattery,
                            batteryLevel
                        )
                    }
                }
                // Arrangement.End right-aligns the parent and nanny tags under the main row.
                Row(
                    modifier = maxWidth,
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // This outer test keeps an empty Row out of the layout when the member is
                    // neither a parent nor a nanny.
                    if(babyList.isNotNullOrEmpty() || isNanny) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(0.8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The list is tested again because the outer condition can hold
                            // through isNanny alone while babyList is empty.
                            babyList?.takeIf { it.isNotEmpty() }?.let { IsMemberParentCard(it) }
                            // The nanny tag's corner depends only on whether babyList is null, not
                            // on whether it is empty. For example, with the default emptyList()
                            // the tag gets 0dp (square corners) even though no parent tag is
                            // shown. Only an explicit null gives the rounded 6dp corner.
                            if(isNanny) IsMemberNannyCard(if(babyList != null) 0.dp else 6.dp)
                        }
                    }
                }
            }
        }

    }
}

/**
 * Wraps the avatar in a Card. The caller sizes and clips through two separate modifiers: modifier
 * for the card and imageModifier for the image.
 */
@Composable
private fun MemberImageBox(
    modifier: Modifier,
    imageModifier: Modifier,
    context : Context,
    photoUrl : String
) {
    Card(
        modifier = modifier,
    ) {
        AsyncImage(model = ImageRequest.Builder(context)
            .data(photoUrl)
            .crossfade(true)
            .build(),
            contentDescription = "user_profile_picture",
            modifier = imageModifier,
            placeholder = painterResource(id = R.drawable.avatar_1),
            error = painterResource(id = R.drawable.avatar_1),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Primary-coloured "Nanny" tag. Only the bottom-start corner is rounded, by cornerRadius; the other
 * corners stay square.
 */
@Composable
private fun IsMemberNannyCard(cornerRadius: Dp = 6.dp) {
    Card(shape = RoundedCornerShape(bottomStart = cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,)
    ) {
        Text(
            text = "Nanny",
            modifier = Modifier.padding(6.dp),
            style = MaterialTheme.typography.labelMedium,
        )
        }
}
/**
 * Uses the same shape and colours as the nanny tag, followed by the joined names. For example,
 * ["x", "y"] becomes "Parent to x, y".
 */
@Composable
private fun IsMemberParentCard(
    babyList: List<String>,
    cornerRadius: Dp = 6.dp,
) {
    // Join the strings in babyList with a comma separator
    val babyListString = babyList.joinToString(separator = ", ")
    Card(shape = RoundedCornerShape(bottomStart = cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary,
        )
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top, modifier = Modifier.padding(6.dp)) {
            // No maxLines is set, so with softWrap a long list of names wraps over several lines.
            Text(
                text = "Parent to $babyListString",
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Battery badge of the grid card: the battery icon and the level in percent. A charging device
 * ("yes") shows the charging icon in green; an unknown level ("null" or "NA") shows no number.
 */
@Composable
private fun BatteryBadgeContent(
    isCharging: String,
    batteryIcon: ImageVector,
    batteryLevel: String
) {
    // Only the exact text "yes" counts as charging; a value such as "true" is read as not
    // charging.
    val charging = isCharging == "yes"
    val levelKnown = batteryLevel != "null" && batteryLevel != "NA"
    Row(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Charging overrides both the icon and the tint, whatever the level. Otherwise a known
        // level gets its colour from getBatteryColor, and an unknown one is light grey.
        Icon(
            imageVector = if (charging) Icons.Filled.BatteryChargingFull else batteryIcon,
            contentDescription = "Battery Icon",
            modifier = Modifier.size(16.dp),
            tint = if (charging) Color.Green
            else if (levelKnown) getBatteryColor(batteryLevel) else Color.LightGray
        )
        // An unknown level gets no text at all, so the badge shrinks to the icon and its padding.
        if (levelKnown) {
            Text(
                text = "$batteryLevel%",
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Battery column of the member row: the level's icon in its colour and the level in percent. An
 * unknown level ("null") shows the unknown-battery icon and no number.
 */
@Composable
private fun BatteryIconContent(
    iconTintBattery: Color,
    batteryLevel: String
) {
    // Only the text "null" counts as unknown here. The tint arrives already chosen by
    // MemberDataCard, which uses the same test.
    val levelKnown = batteryLevel != "null"
    Column(
        modifier = Modifier.padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = if (levelKnown) setBatteryIcon(batteryLevel) else Icons.AutoMirrored.Filled.BatteryUnknown,
            contentDescription = "Battery Icon",
            tint = iconTintBattery
        )
        // The percent text reuses the icon's tint, so number and icon always share a colour.
        if (levelKnown) {
            Text(
                text = "$batteryLevel%",
                color = iconTintBattery,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}

/**
 * Baby card of the bottom sheet grid: photo, name and age, then the last feed (time and
 * quantity), the last diaper change (time and type) and the last nap. Values the loop has not
 * logged arrive as the text "null" and show as "NA". A tap calls onCardClick.
 */
@Composable
fun BabyMemberGridCard(
    modifier: Modifier = Modifier,
    name: String,
    age: String,
    food: String,
    milkQuantity: String,
    diaperChange: String,
    diaperType: String,
    nap: String,
    photoUrl: String,
    onCardClick: () -> Unit
) {
    // Normalises one value for display: "null" or "" becomes "NA", and anything else passes
    // through unchanged.
    fun shown(value: String) = if (value == "null" || value.isEmpty()) "NA" else value
    // The quantity is appended in brackets only when present, and the food time is normalised
    // either way. For example, "10:30" with "120ml" gives "10:30 (120ml)"; with "null" it gives
    // "10:30"; a food of "null" with "120ml" gives "NA (120ml)".
    val feedText = if (milkQuantity == "null" || milkQuantity.isEmpty()) shown(food)
    else "${shown(food)} (${milkQuantity})"
    // Works the same way as the feed text: "09:00" with type "wet" gives "09:00 (wet)", and an
    // empty type leaves just "09:00".
    val diaperText = if (diaperType == "null" || diaperType.isEmpty()) shown(diaperChange)
    else "${shown(diaperChange)} (${diaperType})"

    // No local state: a tap goes straight to onCardClick.
    Card(
        onClick = onCardClick,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Takes the context from LocalContext, unlike the member cards, which receive it as a
            // parameter. The baby drawable stands in while loading and on failure.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(photoUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = "baby_profile_picture",
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape),
                placeholder = painterResource(id = R.drawable.baby_icon),
                error = painterResource(id = R.drawable.baby_icon),
                contentScale = ContentScale.Crop,
            )
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = name,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold)
                )
                // The age goes through the same "null"/empty to "NA" rule as the stats below.
                Text(
                    text = shown(age),
                    style = MaterialTheme.typography.labelMedium
                        .copy(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
                )
            }
            // Three stacked label/value pairs, 4dp apart, in a fixed order: feed, diaper, nap.
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                BabyMemberGridCardRow(label = "Fed", value = feedText)
                BabyMemberGridCardRow(label = "Diaper", value = diaperText)
                BabyMemberGridCardRow(label = "Nap", value = shown(nap))
            }
        }
    }
}

/**
 * A small primary-coloured label above its value. The value is limited to two lines and
 * ellipsised, so long entries cannot stretch the grid card unevenly.
 */
@Composable
private fun BabyMemberGridCardRow(label: String, value: String) {
    Column {
        Text(
            text = label,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.primary
        )
        Text(
            text = value,
            style = MaterialTheme.typography.labelMedium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
