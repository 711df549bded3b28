/*
 * Shows a parking spot photo in a modal bottom sheet, loading it asynchronously from a URL with
 * Coil and centring it on a full-size surface. The caller owns the sheet state and decides what
 * dismissal does.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R

/**
 * onDismiss is passed straight to the sheet's dismiss request, so hiding the sheet or clearing
 * state is up to the caller.
 */
@Composable
fun ParKingSpotImageBottomSheet(
    sheetState: SheetState,
    photoUrl: String? = null,
    onDismiss: () -> Unit
) {
    // ImageRequest.Builder needs an Android context, so it is read from the composition here.
    val context = LocalContext.current
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState
    ) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                // Crossfade softens the swap from placeholder to photo. The same drawable is both
                // placeholder and error image, so a failed or missing URL looks like a load still
                // in progress. Fit keeps the whole photo visible at full width without cropping.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(photoUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = "user_profile_picture",
                    modifier = Modifier
                        .fillMaxWidth(),
                    placeholder = painterResource(id = R.drawable.image_loading_placeholder),
                    error = painterResource(id = R.drawable.image_loading_placeholder),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}
