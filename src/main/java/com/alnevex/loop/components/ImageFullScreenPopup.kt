/*
 * Shows an image from a URL in a dialog, loaded with Coil, that closes on a back press or an
 * outside tap.
 */
package com.alnevex.loop.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun ImageFullScreenPopup(
    imageUrl: String,
    onDismiss: () -> Unit
) {
    // With usePlatformDefaultWidth off, the dialog is not held to the platform's usual dialog
    // width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        val context = LocalContext.current
        // ContentScale.None keeps the image at its own size instead of fitting it to the dialog,
        // and the crossfade fades it in once loaded.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = "user_profile_picture",
            contentScale = ContentScale.None
        )
    }
}
