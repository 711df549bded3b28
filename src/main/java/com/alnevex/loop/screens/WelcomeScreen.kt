/*
 * Shows a welcome screen with a three-page image carousel that advances on its own, a caption
 * above it that follows the current page, and buttons that open the login or sign-up flow. One
 * PagerState is shared by the auto-advance effect, the caption's AnimatedContent and the
 * HorizontalPager. A user swipe and the timer therefore move the same page index, and the caption
 * follows either one. Navigation goes only through the NavHostController passed in.
 */
package com.alnevex.loop.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.nestedNavigation.NestedScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.seconds

/**
 * The only state kept here is the remembered pager and scroll state. The caller supplies the
 * controller that both buttons navigate with.
 */
@Composable
fun WelcomeScreen(navController: NavHostController) {
    val screenHeightInDp = LocalConfiguration.current.screenHeightDp
    val screenHeight = LocalConfiguration.current.screenHeightDp

    // Remembered so the list survives recomposition. Only its size is read, as the pager's page
    // count and as the wrap point, so it must keep the same length as the three branches in the
    // caption and image `when` blocks below.
    val imagesList = remember {
        listOf(
            R.drawable.welcome_vector_one, R.drawable.welcome_vector_2, R.drawable.welcome_vector_three
        )
    }
    // The page count is a lambda that reads imagesList.size, giving three pages numbered 0 to 2.
    val pagerState =
        rememberPagerState(pageCount = { imagesList.size })

    // Advances the pager every two seconds, wrapping back to the first page
    LaunchedEffect(key1 = Unit) {
        // The effect is keyed on Unit, so it starts once when the screen enters composition and is
        // cancelled when it leaves. At that point isActive, or delay throwing on cancellation,
        // ends the loop.
        while (this.isActive) {
            // Skipping while a scroll is in progress keeps the timer from fighting a user's drag.
            // The next check comes after the following delay.
            if (!pagerState.isScrollInProgress) {
                // Wraps by index: from page 0 or 1 it goes to the next page, and from page 2 (size
                // 3 minus 1) it goes back to 0. animateScrollToPage suspends for the 600 ms tween,
                // so one cycle takes about 2.6 s when it animates.
                pagerState.animateScrollToPage(
                    page = if (pagerState.currentPage != imagesList.size - 1) pagerState.currentPage + 1 else 0,
                    animationSpec = tween(600)
                )
            }
            // The wait starts only after any animation has finished, and it also runs on turns
            // that were skipped.
            delay(2.seconds)
        }
    }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val backgroundColor = listOf(
        Color.Transparent,
        MaterialTheme.colorScheme.primary.copy(0.9f),
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.primary,
        MaterialTheme.colorScheme.primary
    )

    // Built once here and shared by all three captions so they render identically.
    val displayTextStyle = MaterialTheme.typography.bodyLarge.copy(
        fontWeight = FontWeight.Normal, textAlign = TextAlign.Center
    )
    Surface(modifier = Modifier.fillMaxSize()) {
        // verticalScroll lets the whole screen scroll when the image, captions and buttons are
        // taller than the device, for example in landscape.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally

        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "LOOP", style = MaterialTheme.typography.displaySmall.copy(
                        color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold
                    )
                )
                // Keyed on currentPage, so the caption animates to the new text whenever the page
                // changes, by timer or by swipe. A page outside 0 to 2 would match no branch and
                // show an empty column.
                AnimatedContent(targetState = pagerState.currentPage) { targetState ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        when (targetState) {
                            0 -> {
                                // minLines and maxLines are both 3, so each caption takes the same
                                // height and the pager and buttons below do not shift as captions
                                // change. Longer text is cut with an ellipsis.
                                Text(
                                    text = "Keep you family and friends in the loop with our location-sharing app!",
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 3,
                                    minLines = 3,
                                    style = displayTextStyle
                                )
                            }

                            1 -> {
                                Text(
                                    text = "Make your trips worry free with our safety and location features!",
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 3,
                                    minLines = 3,
                                    style = displayTextStyle
                                )
                            }

                            2 -> {
                                Text(
                                    text = "You can create temporary loops with your friends and set up meet up locations!",
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 3,
                                    minLines = 3,
                                    style = displayTextStyle
                                )
                            }
                        }
                    }
                }
            }

            // Shares pagerState with the effect and the caption, so swiping here updates both of
            // them.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    when (page) {

                        0 -> {
                            // The height is the screen height in dp divided by 2.5; on an 800 dp
                            // tall screen that is 800 / 2.5 = 320 dp. With full width, the
                            // drawable is scaled to fit inside that box.
                            Image(
                                painter = painterResource(id = R.drawable.welcome_vector_one),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height((screenHeight / 2.5).dp)
                            )
                        }

                        1 -> {
                            Image(
                                painter = painterResource(id = R.drawable.welcom_image_two),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height((screenHeight / 2.5).dp)
                            )
                        }

                        2 -> {
                            Image(
                                painter = painterResource(id = R.drawable.welcome_vector_three),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height((screenHeight / 2.5).dp)
                            )
                        }

                    }
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tinted with onSurface so the logo takes the theme's content colour and stays
                // visible on the surface in both light and dark colour schemes.
                Image(
                    painter = painterResource(id = R.drawable.main_logo),
                    contentDescription = "App icon",
                    modifier = Modifier.size(90.dp),
                    colorFilter = ColorFilter.tint(
                        MaterialTheme.colorScheme.onSurface
                    )
                )


                Button(
                    onClick = {
                        navController.navigate(NestedScreen.AuthScreens.LoginOne.route) {
                            // launchSingleTop keeps a double tap from stacking a second copy of
                            // the login route on top of the back stack.
                            launchSingleTop = true
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Log in", style = MaterialTheme.typography.labelLarge)
                }
                Spacer(
                    modifier = Modifier.height(4.dp)
                )
                OutlinedButton(
                    onClick = {
                        navController.navigate(NestedScreen.AuthScreens.SignUpOne.route) {
                            // The same guard for the sign-up route, so repeated taps reuse the top
                            // entry instead of pushing another.
                            launchSingleTop = true
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The colour is set explicitly to onSurface, overriding the outlined button's
                    // default content colour.
                    Text(
                        "Sign up",
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
                Spacer(modifier = Modifier.heightIn(0.dp))
            }


        }
    }
}
