/*
 * Renders one entry of a user list as a tappable, full-width card with an avatar loaded by Coil,
 * the user's name and location, and a battery indicator on the right. Battery data arrive as
 * strings. The literal text "null" marks an unknown level, and "yes" in the charging flag turns
 * both icon and percentage green. Selection is local saveable state seeded from the isSelected
 * argument. It is toggled on each click before the caller's callback runs, and it drives 500 ms
 * linear animations of the card and text colors. A separate helper maps a numeric percentage
 * string to a Material battery-bar icon.
 */
package com.alnevex.loop.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.BatteryUnknown
import androidx.compose.material.icons.filled.Battery0Bar
import androidx.compose.material.icons.filled.Battery1Bar
import androidx.compose.material.icons.filled.Battery2Bar
import androidx.compose.material.icons.filled.Battery3Bar
import androidx.compose.material.icons.filled.Battery4Bar
import androidx.compose.material.icons.filled.Battery5Bar
import androidx.compose.material.icons.filled.Battery6Bar
import androidx.compose.material.icons.filled.BatteryAlert
import androidx.compose.material.icons.filled.BatteryChargingFull
import androidx.compose.material.icons.filled.BatteryFull
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R

/**
 * A user card component that displays a user, their location and battery status.
 *
 * Features:
 * - User profile picture and name
 * - Location text under the name
 * - Battery percentage text
 * - Dynamic battery icon based on charge level
 * - Selection state with color transitions
 *
 * @param modifier Modifier for the card container
 * @param userName The user's display name
 * @param photoUrl The user's profile picture URL
 * @param time Time string (not displayed)
 * @param userLocation The user's current location, shown under the name
 * @param batteryLevel Battery percentage as text, or "null" if unknown
 * @param isCharging "yes" when the device is charging
 * @param isSelected Initial selection state of the card
 * @param onClick Callback when the card is clicked
 */
@Composable
fun UserCard(
    modifier: Modifier = Modifier,
    userName: String,
    photoUrl: String,
    time: String,
    userLocation: String,
    batteryLevel: String,
    isCharging: String,
    isSelected: Boolean=false,
    onClick: () -> Unit,
) {
    // Compares against the four-letter string "null", not a Kotlin null, so an unknown level must
    // be passed as that text; any other string, including an empty one, is handed to
    // setBatteryIcon.
    val batteryIcon = if (batteryLevel=="null") {
        Icons.AutoMirrored.Default.BatteryUnknown
    } else {
        setBatteryIcon(batteryLevel)
    }

    // rememberSaveable keeps the toggled value across recomposition and configuration changes;
    // isSelected is read only when this state is first created, so a later change to the argument
    // does not reset the card.
    var isCardSelected by rememberSaveable { mutableStateOf(isSelected) }

    val cardColor by animateColorAsState(
        if (isCardSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
        tween(500, easing = LinearEasing),
        label = ""
    )

    // Uses the same 500 ms linear tween as cardColor so text and background change in step,
    // pairing white text with the primary background when selected.
    val textColor by animateColorAsState(
        if (isCardSelected) Color.White else MaterialTheme.colorScheme.onSurface,
        tween(500, easing = LinearEasing),
        label = ""
    )

    // Light gray marks an unknown level, otherwise the tint comes from getBatteryColor; the
    // charging flag below overrides this tint for both the icon and the percentage label.
    val iconTint = if (batteryLevel == "null"){
        Color.LightGray
    }else {
        getBatteryColor(batteryLevel)
    }
    
    // Passes the animated values as container and content colors, so children that set no color of
    // their own follow textColor.
    val cardColors = CardDefaults.cardColors(
        containerColor = cardColor,
        contentColor = textColor
    )

    // The click lambda flips the local selection and then calls onClick, so the toggle is recorded
    // before the parent hears of the tap; the card never reads the parent's idea of selection
    // again.
    Card(
        modifier = modifier.fillMaxWidth(),
        onClick = {
            isCardSelected = !isCardSelected
            onClick() },
        shape = RoundedCornerShape(0.dp),
        colors = cardColors,
    ){
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Main content row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Left side: profile picture and user info
                Box {
                    // Avatar and text sit 12 dp apart; the avatar is cropped into a 56 dp circle,
                    // crossfades in when loaded, and shows R.drawable.avatar_1 both while loading
                    // and when the URL fails.
                    Row(
                         horizontalArrangement = Arrangement.spacedBy(12.dp),
                         verticalAlignment = Alignment.CenterVertically
                    ){
                        // Profile Picture with AsyncImage
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(photoUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = "user_profile_picture",
                            modifier = Modifier
                                .size(56.dp)
                                .clip(CircleShape),
                            placeholder = painterResource(R.drawable.avatar_1),
                            error = painterResource(R.drawable.avatar_1),
                            contentScale = ContentScale.Crop
                        )

                        // User info column
                        Column (
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                                ){
                            // Name and location set no explicit color, so they inherit the
                            // animated content color and turn white when the card is selected.
                            Text(
                                text = userName,
                                style = MaterialTheme.typography.titleLarge
                            )

                            Text(
                                text = userLocation,
                                style = MaterialTheme.typography.labelLarge
                            )
                        }
                    }
                }

                // Right side: Battery status indicator
                Column (
                    modifier = Modifier.padding(start = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ){
                    // Battery level indicator (battery icon with percentage)
                    Icon(
                        imageVector = if (isCharging=="yes") Icons.Default.BatteryChargingFull else batteryIcon,
                        contentDescription = "Battery Icon",
                        tint =  if (isCharging=="yes") Color.Green else iconTint
                        )

                        // An unknown level yields an empty label rather than "null%"; otherwise
                        // the raw string gets a percent sign appended, so "42" shows as "42%".
                        val perText = if (batteryLevel=="null") ""
                        else "${batteryLevel}%"
                        // Unlike the name and location, this label sets its own color, so it keeps
                        // the battery tint, or green while charging, whether or not the card is
                        // selected.
                        Text(
                            text = perText,
                            color = if (isCharging=="yes") Color.Green else iconTint,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.labelMedium
                        )
                }
            }

        // Divider
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth()
        )
        }
    }
}


/**
 * Maps a percentage string to an icon through inclusive ranges tested in order: "3" gives
 * BatteryAlert, "50" falls in 41..55 and gives Battery3Bar, and anything above 85 reaches the else
 * branch and shows BatteryFull.
 */
fun getBatteryIcon(batteryLevel: String): ImageVector {
    // toIntOrNull yields null for text that is not a plain integer, such as "42%" or "null"; a
    // null matches no range, so it also ends in BatteryFull, as do negative numbers.
    val batteryInt = batteryLevel.toIntOrNull()
    return when (batteryInt) {
        in 0..5 -> Icons.Default.BatteryAlert
        in 6..15 -> Icons.Default.Battery0Bar
        in 16..25 -> Icons.Default.Battery1Bar
        in 26..40 -> Icons.Default.Battery2Bar
        in 41..55 -> Icons.Default.Battery3Bar
        in 56..65 -> Icons.Default.Battery4Bar
        in 66..75 -> Icons.Default.Battery5Bar
        in 76..85 -> Icons.Default.Battery6Bar
        else -> Icons.Default.BatteryFull
    }
}
