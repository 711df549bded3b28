/*
 * Builds the baby log screen: a Scaffold whose pinned top app bar takes its title and actions from
 * the baby view model's log state, and whose body is handed to BabyLogContent along with both view
 * models' collected states and the screen's callbacks. Schedule data is requested once when the
 * screen enters composition. Also holds a full-width filled icon button with a white icon and
 * label, and a horizontal pager that loads photo URLs through Coil.
 */
package com.alnevex.loop.screens.baby

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.carousel.rememberCarouselState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyPhotosCustomModel
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import com.alnevex.loop.viewmodels.BabyViewModel

@OptIn(ExperimentalMaterial3Api::class,
    ExperimentalFoundationApi::class
)
/**
 * Only wires state and callbacks together; all drawing of the body is done by BabyLogContent and
 * the top-bar helpers.
 */
@Composable
fun BabyLogScreen(
    navController: NavHostController,
    babyViewModel: BabyViewModel,
    babyScheduleViewModel: BabyScheduleViewModel,
    getSchedulesData: () -> Unit,
    onRefresh: () -> Unit,
    onEditBaby: (babyData: BabyMemberDataModel) -> Unit,
    onAddPic: (BabyMemberDataModel) -> Unit,
    onBabySchedule: (onNavigate: Boolean) -> Unit
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    // The carousel state reports a fixed count of 6 items, independent of the collected UI state.
    val carouselState = rememberCarouselState { 6 }
    // Both flows are collected only while the lifecycle is at least STARTED, and the State objects
    // themselves are passed down, so reads and recompositions happen inside the children.
    val babyLogUiState = babyViewModel.babyLogUiState.collectAsStateWithLifecycle()
    val babyScheduleState = babyScheduleViewModel
        .babyScheduleUiState.collectAsStateWithLifecycle()
    // The Unit key makes this run once per entry into composition, not on every recomposition;
    // leaving and re-entering the screen fetches again.
    LaunchedEffect(Unit) {
        getSchedulesData()
    }
    // remember keeps the same BabyLogScreenState across recompositions, but it is not saved across
    // configuration changes or process death.
    val state = remember { BabyLogScreenState() }
    // canScroll always returns true, so the bar stays pinned and only reacts to content scrolling
    // through its overlap state.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior {
        true
    }
    // The nested scroll connection forwards the body's scroll events to scrollBehavior; without it
    // the top bar would never see content scrolling.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = {
                    BabyLogTitle(babyLogUiState)
                },
                navigationIcon = {
                    BabyLogNavigationIcon(
                        navController = navController,
                        babyViewModel = babyViewModel,
                        babyScheduleViewModel = babyScheduleViewModel
                    )
                },
                actions = {
                    BabyLogActions(babyLogUiState, onEditBaby)
                },
                scrollBehavior = scrollBehavior
            )
        }
    ) { paddingValues ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Arguments are positional, so their order must match BabyLogContent's parameter list
            // exactly.
            BabyLogContent(
                onRefresh,
                state,
                babyLogUiState,
                density,
                carouselState,
                onBabySchedule,
                babyScheduleState,
                navController,
                onAddPic,
                babyViewModel,
                context,
            )
        }
    }
}

/**
 * The color only sets the container; the icon and text are always white, so the caller must choose
 * a color that contrasts with white.
 */
@Composable
fun BabyScheduleButton(
    text: String,
    icon: ImageVector,
    color: Color,
    onClick: () -> Unit
) {
    FilledIconButton(
        onClick = { onClick() },
        modifier = Modifier.fillMaxWidth(),
        colors = IconButtonDefaults.filledIconButtonColors(
            containerColor = color
        )
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Icon(
                icon, contentDescription = null,
                tint = Color.White
            )
            Text(text, color = Color.White)
        }
    }
}

/**
 * Page count comes from pagerState, and each page indexes customList directly, so the pager's
 * count must not exceed the list size.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImageCarousel(
    modifier: Modifier = Modifier,
    context: Context,
    pagerState: PagerState,
    customList: List<BabyPhotosCustomModel>?,
) {



    HorizontalPager(
        state = pagerState,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = 400.dp)
    ) { page ->
        if (customList != null) {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(customList[page].photoUrl.toString())
                    .crossfade(true)
                    .build(),
                contentDescription = "user_profile_picture",
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 400.dp),
                placeholder = painterResource(id = R.drawable.image_loading_placeholder),
                error = painterResource(id = R.drawable.image_loading_placeholder),
                contentScale = ContentScale.Crop
            )
        }

    }
}
