/*
 * Shows a collapsible horizontal carousel of labelled cards, one per baby-log category, each
 * picturing a photo of that category taken from the pictures response. The caller's flag toggles
 * the animated visibility, and the caller's carousel state supplies the slot indices. For each
 * index, two parallel `when` blocks pick a label and a photo URL. Both are rendered into a card
 * half the screen height tall.
 */
package com.alnevex.loop.components.babyLog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.carousel.CarouselState
import androidx.compose.material3.carousel.HorizontalUncontainedCarousel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.alnevex.loop.R
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyPicturesWithLogsResponse

@Composable
fun BabyImageCarousel(
    density: Density,
    visible: Boolean,
    state: CarouselState,
    photoList: BabyPicturesWithLogsResponse?
) {
    // Screen height in dp from the current configuration, halved to size both the carousel and
    // each card; an 800dp screen gives 400dp.
    val screenHeight: Dp = LocalConfiguration.current.screenHeightDp.dp
    // On enter, content slides down from 40dp above, converted to pixels with the passed density.
    // It also grows from its top edge and fades in from 30% alpha. Exit uses the default slide,
    // shrink and fade.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically { with(density) { -40.dp.roundToPx() } } +
                expandVertically(expandFrom = Alignment.Top) + fadeIn(initialAlpha = 0.3f),
        exit = slideOutVertically() + shrinkVertically() + fadeOut(),
    ) {
        // Each item is 240dp wide, with 16dp gaps and 16dp padding around the row. The index
        // passed to the lambda selects the category.
        HorizontalUncontainedCarousel(
            state = state,
            itemWidth = 240.dp,
            modifier = Modifier.height(screenHeight / 2),
            itemSpacing = 16.dp,
            contentPadding = PaddingValues(16.dp),
        ) { index ->
            var image = "null"
            // Index order fixes the category order, 0 for Baby through 5 for Developmental. Any
            // other index gets the literal label "null", the same text as the image default.
            val imageText: String = when (index) {
                0 -> "Baby"
                1 -> "Feed"
                2 -> "Sleep"
                3 -> "Weight"
                4 -> "Diaper"
                5 -> "Developmental"
                else -> "null"
            }
            // Each carousel slot shows the latest picture of its category
            when (index) {
                // A null response, a null list or an empty list leaves `image` as the string
                // "null". Otherwise `last()` takes the final element, so the response's list order
                // decides which photo is shown.
                0 -> photoList?.babyPictures?.let {
                    if (it.isNotEmpty()) {
                        image = photoList.babyPictures.last().photoUrl
                    }
                }

                1 -> photoList?.feedPictures?.let {
                    if (it.isNotEmpty()) {
                        image = photoList.feedPictures.last().photoUrl
                    }
                }

                2 -> photoList?.sleepPictures?.let {
                    if (it.isNotEmpty()) {
                        image = photoList.sleepPictures.last().photoUrl
                    }
                }

                3 -> photoList?.weightPictures?.let {
                    if (it.isNotEmpty()) {
                        image = photoList.weightPictures.last().photoUrl
                    }
                }

                4 -> photoList?.diaperPictures?.let {
                    if (it.isNotEmpty()) {
                        image = photoList.diaperPictures.last().photoUrl
                    }
                }

                5 -> photoList?.developmentalPictures?.let {
                    if (it.isNotEmpty()) {
                        image = photoList.developmentalPictures.last().photoUrl
                    }
                }

            }
            // `maskClip` clips the card to the carousel item's mask using the theme's extraLarge
            // shape, so the clip follows the item as the carousel resizes it.
            Card(
                modifier = Modifier
                    .height(screenHeight / 2)
                    .maskClip(MaterialTheme.shapes.extraLarge),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer
                )
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // `weight(1f)` gives the image all the height the label leaves, and the image
                    // is cropped to fill it. Placeholder, error and fallback all use one drawable,
                    // so loading, a failed load and an empty model look alike.
                    AsyncImage(
                        model = image,
                        contentDescription = "Image",
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f),
                        placeholder = painterResource(R.drawable.image_loading_placeholder),
                        error = painterResource(R.drawable.image_loading_placeholder),
                        fallback = painterResource(R.drawable.image_loading_placeholder),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop,
                    )
                    // The category label sits under the image with 10dp vertical padding.
                    Text(
                        text = imageText,
                        Modifier.padding(vertical = 10.dp),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}
