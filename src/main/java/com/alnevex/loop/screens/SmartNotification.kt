/*
 * Draws the smart-notification settings screen, where each member's battery, drive and place
 * alerts can be switched on or off. SmartNotification asks the view model to load the preferences
 * once, then hands the view model's UI state and dialog flag to SmartNotificationContent. That
 * body picks a loading, error or list view from the state and builds one
 * MemberNotificationsToggleCard per member. Each card keeps its own switch states and reports
 * every tap through a callback, which the body turns into a view model update call keyed by the
 * member's id. The three toggle content composables share NotificationToggleContent for their
 * icon, label and On/Off text.
 */
package com.alnevex.loop.screens

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BatteryAlert
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.SmartNotificationUiState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * Screen entry point: collects the view model flows, starts the load and wraps the body in a
 * scaffold whose top bar navigates back.
 */
@Composable
fun SmartNotification(
    navController: NavHostController,
    settingsViewModel: SettingsViewModel,
    isLoopPremium: State<Boolean>,
) {

    val context = LocalContext.current
    // With an initial value of false, the dialog stays hidden until the flow emits.
    val showFABDialog = settingsViewModel.showFABDialog.collectAsState(initial = false)

    val isLoading = settingsViewModel.smartNotificationLoading.collectAsStateWithLifecycle()
    val isSuccess = settingsViewModel.successGettingSmartNotifications.collectAsStateWithLifecycle()
    val smartNotificationsData = settingsViewModel.smartNotificationData.collectAsStateWithLifecycle()
    // Only this state and the dialog flag reach the body; loading, error and the member lists are
    // all read from this UI state object.
    val uiState = settingsViewModel.smartNotificationsUiState.collectAsStateWithLifecycle()

    // Keyed on Unit, the effect runs once when the screen enters composition, not on each
    // recomposition, so the preferences are fetched again only if the screen leaves composition
    // and comes back.
    LaunchedEffect(Unit) {
        settingsViewModel.getSmartNotificationPreference()
    }

    Scaffold(
        topBar = {
            CenterTopBarNormal(
                title = "Smart Notification"
            ) {
                // The back action pops this screen off the navigation stack.
                navController.popBackStack()
            }
        }
    ) { paddingValue ->
        Surface(
            modifier =
            Modifier
                .padding(paddingValue)
                .fillMaxSize()
        ) {
            // Arguments are passed by position, so their order must match the parameter list of
            // SmartNotificationContent.
            SmartNotificationContent(
                showFABDialog,
                navController,
                isLoopPremium, uiState, settingsViewModel,
            )
        }
    }

}

/**
 * Card for one member: avatar and name on top, then three tappable cards for battery, drive and
 * place alerts, each coloured by its own on/off state.
 */
@Composable
fun MemberNotificationsToggleCard(
    name: String,
    photoUrl: String,
    batteryChecked: Boolean,
    driveChecked: Boolean,
    placeChecked: Boolean,
    onBatteryCheckChange: (Boolean) -> Unit,
    onDriveCheckChange: (Boolean) -> Unit,
    onPlaceCheckChange: (Boolean) -> Unit,
) {
    // remember without a key seeds each switch from its parameter only on first composition; after
    // that the card owns the value, and a different batteryChecked passed in later does not reset
    // it.
    val batterySwitch = remember { mutableStateOf(batteryChecked) }
    val driveSwitch = remember { mutableStateOf(driveChecked) }
    val placeSwitch = remember { mutableStateOf(placeChecked) }

    // Animates between primary (on) and secondaryContainer (off), so a tap fades the card colour
    // instead of snapping it; the drive and place colours work the same way.
    val batteryContainerColor = animateColorAsState(
        targetValue = if (batterySwitch.value) MaterialTheme.colorScheme.primary
        else MaterialTheme.colorScheme.secondaryContainer, label = ""
    )

    val driveContainerColor = animateColorAsState(
        targetValue = if (driveSwitch.value) MaterialTheme.colorScheme.primary
        else MaterialTheme.colorScheme.secondaryContainer, label = ""
    )

    val placeContainerColor = animateColorAsState(
        targetValue = if (placeSwitch.value) MaterialTheme.colorScheme.primary
        else MaterialTheme.colorScheme.secondaryContainer, label = ""
    )

    Card {
        Column(
            verticalArrangement = Arrangement.spacedBy(18.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val context = LocalContext.current
                // Coil loads the photo asynchronously, showing avatar_1 while loading and avatar_2
                // if the request fails, cropped to a 50 dp circle.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(photoUrl)
                        .build(),
                    contentDescription = "User Profile Picture",
                    modifier = Modifier
                        .size(
                            50.dp
                        )
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.avatar_1),
                    error = painterResource(R.drawable.avatar_2),
                    contentScale = ContentScale.Crop
                )

                Text(
                    text = name,
                    style = MaterialTheme.typography.headlineSmall,

                    )
            }

            // In each card the local state is flipped before the callback runs, so the callback
            // gets the new value: tapping an off battery card sets the state to true and calls
            // onBatteryCheckChange(true), and the colour starts animating without waiting for the
            // server. SpaceBetween places the three cards at the left edge, centre and right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Battery toggle card
                Card(
                    onClick = {
                        batterySwitch.value = !batterySwitch.value
                        onBatteryCheckChange(batterySwitch.value)
                    },
                    modifier = Modifier.animateContentSize(),
                    enabled = true,
                    colors = CardDefaults.cardColors(containerColor = batteryContainerColor.value)
                ) {

                    // The switch decides the On/Off text and the icon and label colours.
                    BatteryToggleContent(batterySwitch)

                }

                // Drive toggle card
                Card(
                    onClick = {
                        driveSwitch.value = !driveSwitch.value
                        onDriveCheckChange(driveSwitch.value)
                    },
                    modifier = Modifier.animateContentSize(),
                    enabled = true,
                    colors = CardDefaults.cardColors(containerColor = driveContainerColor.value)
                ) {

                    DriveToggleContent(driveSwitch)


                }

                // Place toggle card
                Card(
                    onClick = {
                        placeSwitch.value = !placeSwitch.value
                        onPlaceCheckChange(placeSwitch.value)
                    },
                    modifier = Modifier.animateContentSize(),
                    enabled = true,
                    colors = CardDefaults.cardColors(containerColor = placeContainerColor.value)
                ) {

                    PlaceToggleContent(placeSwitch)


                }
            }
        }
    }
}

/**
 * Body of the smart-notification screen: one card per member of the battery list, with that
 * member's battery, drive and place alerts found in the three lists by user id. Each toggle sends
 * the member's new preference to the server.
 */
@Composable
fun SmartNotificationContent(
    showFABDialog: State<Boolean>,
    navController: NavHostController,
    isLoopPremium: State<Boolean>,
    uiState: State<SmartNotificationUiState>,
    settingsViewModel: SettingsViewModel,
) {
    // Read once per recomposition; when the view model emits a new state, this body recomposes and
    // the branches below are chosen again.
    val state = uiState.value

    // The outer Box lets the dialog at the end draw over the scrolling column.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Users without premium see the upgrade banner above the content. Tapping it opens the
            // membership screen, and launchSingleTop keeps repeated taps from stacking copies of
            // that screen on top of itself.
            if (!isLoopPremium.value) {
                UpgradeMembershipBanner {
                    navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                        launchSingleTop = true
                    }
                }
            }

            // Loading is checked first, so a state with both loading and error set shows only the
            // spinner.
            if (state.loading) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.padding(20.dp))
                }
            } else if (state.error) {
                Text(
                    text = "Error getting notification preferences",
                    modifier = Modifier.padding(16.dp)
                )
            } else {
                // Reached only when neither loading nor error is set.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The battery list alone decides which members appear. A member found only in
                    // the drive or place list gets no card, and a null battery list leaves the
                    // column empty.
                    state.batteryNotificationsData?.forEach { battery ->
                        val userId = battery.userId?.id
                        // Matches on user id and takes the first hit; with no match, drive is null
                        // and the drive switch starts off. When userId is null, this matches the
                        // first entry whose user id is also null.
                        val drive = state.driveNotificationsData?.firstOrNull { it.userId?.id == userId }
                        val place = state.placesNotificationsData?.firstOrNull { it.userId?.id == userId }
                        // Only the exact string yes turns a switch on; no, null or any other value
                        // shows it off. A null photoUrl or userId becomes the text null through
                        // toString, and that text is what gets loaded or sent.
                        MemberNotificationsToggleCard(
                            name = battery.userId?.name ?: "",
                            photoUrl = battery.userId?.photoUrl.toString(),
                            batteryChecked = battery.batteryNotificationEnable == "yes",
                            driveChecked = drive?.driveNotificationEnable == "yes",
                            placeChecked = place?.palceSuperAdminEnable == "yes",
                            onBatteryCheckChange = { checked ->
                                settingsViewModel.updateBatteryNotificationPreference(userId.toString(), checked)
                            },
                            onDriveCheckChange = { checked ->
                                settingsViewModel.updateDriveNotificationPreference(userId.toString(), checked)
                            },
                            onPlaceCheckChange = { checked ->
                                // The place switch covers all places of the member, so no single
                                // place id is sent.
                                settingsViewModel.updatePlaceNotificationPreference("", userId.toString(), checked)
                            }
                        )
                    }
                }
            }
        }

        // Drawn after the column inside the Box, so the dialog lies over the list while the flag
        // is true; dismissing it calls setFABDialog on the view model.
        if (showFABDialog.value) {
            FABDialog(
                navController = navController,
                onSlide = { },
                onDismiss = { settingsViewModel.setFABDialog() }
            )
        }
    }
}

/**
 * Inside of the battery toggle card: its icon and label, and whether the alert is on.
 */
@Composable
fun BatteryToggleContent(batterySwitch: MutableState<Boolean>) {
    // Only reads the state; changing it is left to the card's onClick.
    NotificationToggleContent(
        icon = Icons.Outlined.BatteryAlert,
        label = "Battery",
        checked = batterySwitch.value
    )
}

/**
 * Inside of the drive toggle card.
 */
@Composable
fun DriveToggleContent(driveSwitch: MutableState<Boolean>) {
    NotificationToggleContent(
        icon = Icons.Outlined.DirectionsCar,
        label = "Drive",
        checked = driveSwitch.value
    )
}

/**
 * Inside of the place toggle card.
 */
@Composable
fun PlaceToggleContent(placeSwitch: MutableState<Boolean>) {
    NotificationToggleContent(
        icon = Icons.Outlined.Place,
        label = "Places",
        checked = placeSwitch.value
    )
}

/**
 * Shared layout for the three toggle cards: icon, label and an On or Off line, stacked and
 * centred.
 */
@Composable
private fun NotificationToggleContent(icon: ImageVector, label: String, checked: Boolean) {
    // The text and icon follow the card colour: onPrimary on the primary (on) card,
    // onSecondaryContainer on the off card.
    val contentColor = if (checked) MaterialTheme.colorScheme.onPrimary
    else MaterialTheme.colorScheme.onSecondaryContainer
    Column(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Icon(imageVector = icon, contentDescription = label, tint = contentColor)
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            color = contentColor
        )
        // Shows the on/off state as text as well as through colour.
        Text(
            text = if (checked) "On" else "Off",
            style = MaterialTheme.typography.labelSmall,
            color = contentColor
        )
    }
}
