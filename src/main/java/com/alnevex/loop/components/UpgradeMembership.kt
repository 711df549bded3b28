/*
 * Premium upsell pieces that share one gradient: two small entry buttons built on the private
 * GradientPillButton, and a full-screen dialog. The pill buttons draw the gradient behind a
 * transparent Material Button. The dialog paints the same colours top to bottom over its whole
 * area. None of these holds state or decides what an upgrade does; every tap goes to the caller's
 * callbacks.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

// The same blue-to-green gradient as UpgradeMembershipBanner.
private val upgradeGradient = listOf(Color(0xFF005AFF), Color(0xFF01D18F))

/**
 * Pill-shaped gradient button "Upgrade to Premium"; a tap calls onClick.
 */
@Composable
fun UpgradeMembershipButton(onClick: () -> Unit) {
    // Only the label differs from the button in UpgradeMembershipForPlaces. Both get the star
    // icon, the pill shape and the gradient from GradientPillButton.
    GradientPillButton(text = "Upgrade to Premium", onClick = onClick)
}

/**
 * The places screen's button for loops without premium: adding a place, with the note that
 * premium gives unlimited places. onClick decides where the tap leads.
 */
@Composable
fun UpgradeMembershipForPlaces(onClick: () -> Unit) {
    // The column centres the hint under the button. The hint uses onSurface at 70% alpha so it
    // reads as secondary text.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        GradientPillButton(text = "+ Add Place", onClick = onClick)
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = "Upgrade to Premium for unlimited places",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)
        )
    }
}

/**
 * The gradient comes from a background modifier, clipped to the same 50 percent rounded shape the
 * button itself uses. The button's own container is transparent so the gradient shows through.
 * Without the clip, the gradient's rectangle would show past the pill's rounded corners.
 */
@Composable
private fun GradientPillButton(text: String, onClick: () -> Unit) {
    Button(
        onClick = { onClick() },
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(Brush.horizontalGradient(upgradeGradient)),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.White
        )
    ) {
        // The star is decorative, so screen readers announce only the label.
        Icon(
            imageVector = Icons.Rounded.Star,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        // This spacer adds 6dp between the star and the label.
        Spacer(modifier = Modifier.size(6.dp))
        Text(
            text = text,
            modifier = Modifier.padding(vertical = 3.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.W700
        )
    }
}

/**
 * Full-screen offer to upgrade the loop to premium. Upgrade Now calls onUpgradeClick; the close
 * icon, Maybe Later and back call onCancelClick.
 */
@Composable
fun UpgradeFullScreenPopup(
    onCancelClick: () -> Unit,
    onUpgradeClick: () -> Unit
) {
    // usePlatformDefaultWidth = false lets fillMaxSize cover the whole screen width. Taps outside
    // are ignored, but back still reaches onDismissRequest and so calls onCancelClick.
    Dialog(
        onDismissRequest = { onCancelClick() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnClickOutside = false
        )
    ) {
        // The gradient here runs top to bottom, while the pill buttons run it left to right.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(upgradeGradient))
        ) {
            // The close icon is aligned to the top end of the full-screen box, away from the
            // centred content column.
            IconButton(
                onClick = { onCancelClick() },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Close",
                    tint = Color.White
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(horizontal = 32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A 40dp star inside a 72dp white circle leaves 16dp of white on each side, since
                // (72 − 40) / 2 = 16.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .background(Color.White, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The tint is the same literal as the first gradient colour, so the star
                    // matches the top of the background.
                    Icon(
                        imageVector = Icons.Rounded.Star,
                        contentDescription = null,
                        modifier = Modifier.size(40.dp),
                        tint = Color(0xFF005AFF)
                    )
                }
                Text(
                    text = "Loop PRO",
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Upgrade your loop to Loop PRO and unlock every feature for all its members.",
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
                // The column puts 16dp between each pair of children, so this 8dp spacer adds up
                // to 16 + 8 + 16 = 40dp between the description and the button.
                Spacer(modifier = Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.Center) {
                    // The colours are inverted from the pill buttons: a white container with text
                    // in the gradient's first colour.
                    Button(
                        onClick = { onUpgradeClick() },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.White,
                            contentColor = Color(0xFF005AFF)
                        ),
                        shape = RoundedCornerShape(50)
                    ) {
                        Text(
                            text = "Upgrade Now",
                            modifier = Modifier.padding(horizontal = 24.dp, vertical = 3.dp),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W700
                        )
                    }
                }
                // Maybe Later goes to the same callback as the close icon and back, so the caller
                // cannot tell these three apart.
                TextButton(onClick = { onCancelClick() }) {
                    Text(text = "Maybe Later", color = Color.White)
                }
            }
        }
    }
}
