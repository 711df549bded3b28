/*
 * Builds the location-sharing settings screen in Compose. The entry composable collects the view
 * model's location-sharing state, asks the view model once for the shared-location data, and
 * passes everything to a content composable inside a scaffold with a back-navigating top bar. The
 * content shows an upgrade banner to non-premium users, then either a spinner or two lists. The
 * first list holds the current user's rows, whose switches keep their own local state and report
 * each toggle to changeLocationSharingPreference. The second holds the other members' rows, with
 * disabled switches that are on only when their sharedLocation reads "yes".
 */
package com.alnevex.loop.screens

import android.annotation.SuppressLint
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.data.responsemodels.LocationSharingUiState
import com.alnevex.loop.nestedNavigation.NestedScreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.data.responsemodels.SuccessLocationSharing
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * Screen entry point. The premium flag arrives as a State, so LocationSharingContent reads its
 * value itself and recomposes when that value changes.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun LocationSharing(navController: NavHostController, viewModel: SettingsViewModel,
                    isLoopPremium: State<Boolean>
){

    val context = LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen stops collecting while it is in the background and shows the latest value when it
    // resumes.
    val uiState by viewModel.locationSharingUiState.collectAsStateWithLifecycle()

    // With the Unit key the fetch runs once each time this screen enters composition, not on every
    // recomposition. Leaving the screen and navigating back to it runs the fetch again.
    LaunchedEffect(Unit) {
        viewModel.getSharedLocationData()
    }

    // Scaffold
    Scaffold(
        topBar = {
            CenterTopBarNormal(title = "Location Sharing"){
                // The back action in the top bar pops this screen off the navigation stack.
                navController.popBackStack()
            }
        }
    ) { paddingValues ->
        // setting the content of the scaffold
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)){

            // The scaffold's padding values are applied to the Surface, so the content starts
            // below the top bar instead of under it.
            LocationSharingContent(isLoopPremium, uiState, viewModel, navController)
        }
    }
}




/**
 * Lays out one enabled switch row for each entry in currentUser. If the data or that list is null,
 * the column stays empty. The callback receives the entry's id and the new switch state.
 */
@Composable
fun CurrentUserLocationSharingRow(
    getCurrentSharingDataSuccess : SuccessLocationSharing?, initialValue: Boolean, onCheckChange: (String, Boolean) -> Unit
){
    Column(modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        // Every entry starts from the same initialValue. Missing names become empty text and
        // missing photo URLs the text "null" through toString(). The callback receives the user id, which is also "null"
        // when absent.
        getCurrentSharingDataSuccess?.currentUser?.forEach {
            LocationSharingPrefCurrentUser(
                it.user?.name ?: "", it.user?.profilePhotoUrl.toString(), initialValue, true
            ) { newState ->
                onCheckChange(it.user?.id.toString(), newState)
            }
        }
    }
}


// Composable for rendering a row with profile picture, name, and switch
@Composable
fun LocationSharingPrefCurrentUser(
    name: String,
    photoUrl: String,
    isChecked: Boolean,
    clickEnabled: Boolean,
    onCheckChange: (Boolean) -> Unit
) {
    // Because remember has no key, isChecked seeds the switch only on first composition. For
    // example, if a row first composes with false and the stored preference later becomes true,
    // the switch still shows false. The switch's own handler sets this local state first and only
    // then calls onCheckChange, so the switch moves on screen even before the caller reacts.
    var switchCheck by remember { mutableStateOf(isChecked) }



    Column(modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ){
        Row (
            modifier = Modifier
                .padding(16.dp) // Adjust padding as per your design
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween, // Adjusting to distribute space evenly
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Title
            Box(modifier = Modifier
                .weight(1f),
                contentAlignment = Alignment.TopStart
                ){
                Row(horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically)
                {
                    /**Profile Image*/
                    val context = LocalContext.current
                    // The request is rebuilt on each recomposition from photoUrl. Crossfade fades
                    // the loaded image in over the placeholder.
                    val imageRequest = ImageRequest.Builder(context)
                        .data(photoUrl)
                        .crossfade(true)
                        .build()

                    // avatar_1 shows while the image is loading, and avatar_2 replaces it if the
                    // request fails, for example when the URL cannot be loaded.
                    val avatar1 = painterResource(R.drawable.avatar_1)
                    val avatar2 = painterResource(R.drawable.avatar_2)

                    // At 60dp, with a circle clip and Crop scaling, the image is centre-cropped to
                    // fill the circle instead of being letterboxed.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "user_profile_picture",
                        modifier = Modifier
                            .size(60.dp)
                            .clip(CircleShape),
                        placeholder = avatar1,
                        error = avatar2,
                        contentScale = ContentScale.Crop
                    )



                    // The name takes the rest of the weighted Box beside the avatar, which keeps
                    // the switch pinned to the end of the row.
                    Spacer(Modifier.width(15.dp))
                    Text(
                        text = "$name",
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold)
                    )
                }
            }

            // Switch
            Switch(
                checked = switchCheck,
                onCheckedChange = {
                    switchCheck = it
                    onCheckChange(it)
                },
                enabled = clickEnabled,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.primary, // Change this color to any custom color
                    checkedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f), // Track color when checked
                )
            )
        }
        // Divider under each row
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth()
        )
    }
}



// List of other users and whether they share their location
@Composable
fun OtherUsersLocationSharingList(
    getOtherUserSharingDataSuccess : SuccessLocationSharing?
) {


    // The 32dp bottom padding leaves space under the last member row at the end of the scrolling
    // column.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        // Each member's name and photo come from the userId object. The switch is on only when
        // sharedLocation converts to exactly "yes". Any other value, including null (which becomes
        // "null"), shows it off.
        getOtherUserSharingDataSuccess?.otherUsersLocations?.forEach {
            // The switch is passed false for clickEnabled and no onClick, so members' rows are
            // display-only.
            LocationSharingSwitchRow(
                it.userId?.name ?: "", it.userId?.profilePhotoUrl.toString(),
                it.sharedLocation.toString() == "yes", false
            )
        }
    }

}

// Composable for rendering a row with profile picture, name, and switch
@Composable
fun LocationSharingSwitchRow(
    name: String,
    photoUrl: String,
    isChecked: Boolean,
    clickEnabled: Boolean,
    onClick: (() -> Unit)? = null
) {

    // Unlike LocationSharingPrefCurrentUser, this row holds no local state. The switch shows
    // isChecked directly, so it changes only when the caller passes a new value. A toggle invokes
    // onClick without the new state, and does nothing when onClick is null.
    Column(modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ){
        Row (
            modifier = Modifier
                .padding(16.dp) // Adjust padding as per your design
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween, // Adjusting to distribute space evenly
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Title
            Box(modifier = Modifier
                .weight(1f),
                contentAlignment = Alignment.TopStart
            ){
                Row(horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically)
                {
                    /**Profile Image*/
                    val context = LocalContext.current
                    val imageRequest = ImageRequest.Builder(context)
                        .data(photoUrl)
                        .crossfade(true)
                        .build()

                    val avatar1 = painterResource(R.drawable.avatar_1)
                    val avatar2 = painterResource(R.drawable.avatar_2)

                    // The avatar is 44dp here, smaller than the current user's 60dp, and uses the
                    // same placeholder and error images.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "user_profile_picture",
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape),
                        placeholder = avatar1,
                        error = avatar2,
                        contentScale = ContentScale.Crop
                    )



                    // Both the spacer and the lighter titleMedium style make member rows visually
                    // quieter than the current user's row.
                    Spacer(Modifier.width(16.dp))
                    Text(
                        text = "$name",
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }

            // Switch
            Switch(
                checked = isChecked,
                onCheckedChange = {
                    onClick?.invoke()
                },
                enabled = clickEnabled,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.primary, // Change this color to any custom color
                    checkedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f), // Track color when checked
                )
            )
        }
        // Divider under each row
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            thickness = 0.5.dp
        )
    }
}

/**
 * Body of the location-sharing screen: the current user's own switch, which sends the new
 * preference to the server, and below it the other members' preferences, read-only.
 */
@Composable
fun LocationSharingContent(
    isLoopPremium: State<Boolean>,
    uiState: LocationSharingUiState,
    viewModel: SettingsViewModel,
    navController: NavHostController
) {
    // The whole body scrolls vertically, so the banner, both titles and a long member list all fit
    // on small screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // The banner appears only while the premium flag is false. launchSingleTop stops a
        // repeated tap from stacking a second membership screen when one is already on top.
        if (!isLoopPremium.value) {
            UpgradeMembershipBanner {
                navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                    launchSingleTop = true
                }
            }
        }

        // The spinner replaces the lists only while loading and while there are no current-user
        // entries yet. During a reload with data already present, the lists stay visible. When
        // loading has finished with no entries, the titles show with no rows under them.
        if (uiState.loading && uiState.locationSharingData?.currentUser.isNullOrEmpty()) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.padding(20.dp))
            }
        } else {
            SettingTitle("Your Location Sharing")
            // The row is first drawn once the preference has loaded, so its switch starts from the
            // stored value.
            CurrentUserLocationSharingRow(
                getCurrentSharingDataSuccess = uiState.locationSharingData,
                initialValue = viewModel.currentUserLocationPref.value
            ) { _, isShared ->
                viewModel.changeLocationSharingPreference(isShared)
            }

            // The members list reads the same locationSharingData as the row above, so both lists
            // update together from one state value.
            SettingTitle("Loop Members")
            OtherUsersLocationSharingList(uiState.locationSharingData)
        }
    }
}
