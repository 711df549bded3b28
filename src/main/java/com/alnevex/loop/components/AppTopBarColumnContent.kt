/*
 * Lays out one centered row inside a column: a round 30 dp logo loaded asynchronously, the loop
 * name kept to one line, and a dropdown arrow turned by the caller's animated angle. Because the
 * row reads rotationState.value during composition, each new value of the caller's animation
 * recomposes the arrow at that angle.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.data.responsemodels.CurrentLoopResponse

// Card content of the top bar: team logo, current loop name and a rotating dropdown arrow
@Composable
internal fun ColumnScope.AppTopBarColumnContent(
        currentLoop: CurrentLoopResponse?,
        currentLoopName: String,
        rotationState: State<Float>
) {
    Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        val context = LocalContext.current

        // Null when either currentLoop or successCurrentLoop is null.
        val imageUrl = currentLoop?.successCurrentLoop?.teamLogoThumbnail

        // Kotlin's toString() on a null reference yields the text "null", so with no logo the load
        // fails and the error drawable is shown.
        val imageRequest =
                ImageRequest.Builder(context).data(imageUrl.toString()).crossfade(true).build()

        // The placeholder shows while loading and the error drawable shows on failure; Crop fills
        // the 30 dp square before the circle clip trims it.
        AsyncImage(
                model = imageRequest,
                contentDescription = "user_profile_picture",
                modifier = Modifier.size(30.dp).clip(CircleShape),
                placeholder = painterResource(R.drawable.sample), // Placeholder image
                error = painterResource(R.drawable.sample),
                contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(12.dp))

        // With maxLines = 1 and Ellipsis, a long name ends in an ellipsis instead of adding a
        // second line.
        Text(
                text = currentLoopName,
                style = MaterialTheme.typography.bodyMedium,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 1
        )
        Spacer(modifier = Modifier.width(0.dp))
        Box(contentAlignment = Alignment.TopStart) {
            // Rotate comes before padding in the chain, so the padded box turns as one around its
            // center; at 180 the arrow points up.
            Icon(
                    modifier =
                            Modifier.rotate(rotationState.value).padding(horizontal = 3.dp),
                    imageVector = Icons.Outlined.ArrowDropDown,
                    contentDescription = "dropdown Arrow"
            )
        }
    }
}
