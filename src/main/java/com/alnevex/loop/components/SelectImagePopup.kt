/*
 * A dialog that offers two image sources. The public SelectImagePopup lays out a title, a row of
 * two SelectImageOption buttons and a Cancel button. The private SelectImageOption turns an icon
 * slot and a label into one tappable column. Every tap goes straight to one of the caller's
 * callbacks, and the popup holds no state of its own.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.alnevex.loop.R

/**
 * Asks where a picture should come from: the camera (onCameraClick) or the gallery
 * (onGalleryClick). Cancel, back and a tap outside call onDismiss; the choices leave closing the
 * popup to their callbacks.
 */
@Composable
fun SelectImagePopup(
    onDismiss: () -> Unit,
    onCameraClick: () -> Unit,
    onGalleryClick: () -> Unit
) {
    // Back and a tap outside take the same path as the Cancel button below: both call onDismiss.
    Dialog(onDismissRequest = { onDismiss() }) {
        Card {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Select Image",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold
                )
                // SpaceEvenly puts equal gaps at both edges and between the two choices, so the
                // pair stays centred whatever the widths of their labels.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The camera uses a built-in Material icon and the gallery uses an app
                    // drawable. Both are sized 40dp so the two options line up.
                    SelectImageOption(
                        text = "Camera",
                        icon = { Icon(Icons.Outlined.PhotoCamera, "Camera", Modifier.size(40.dp)) },
                        onClick = onCameraClick
                    )
                    SelectImageOption(
                        text = "Gallery",
                        icon = {
                            Image(
                                painter = painterResource(R.drawable.galleryicon),
                                contentDescription = "Gallery",
                                modifier = Modifier.size(40.dp)
                            )
                        },
                        onClick = onGalleryClick
                    )
                }
                // Cancel is the only control in the popup that always leads to onDismiss.
                TextButton(onClick = { onDismiss() }) {
                    Text("Cancel")
                }
            }
        }
    }
}

/**
 * Puts the icon and its label inside one TextButton, so the whole column is the touch target and
 * shows the ripple when pressed. The icon is a composable slot, so each caller supplies its own
 * picture, whether a vector icon or a drawable.
 */
@Composable
private fun SelectImageOption(
    text: String,
    icon: @Composable () -> Unit,
    onClick: () -> Unit
) {
    TextButton(onClick = { onClick() }) {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            icon()
            Text(text = text, style = MaterialTheme.typography.labelLarge)
        }
    }
}
