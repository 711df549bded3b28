/*
 * Builds the settings screen: a profile card, two groups of settings rows that navigate elsewhere,
 * a version label, and, for non-premium loops, an upgrade banner and a pinned upgrade button.
 * SettingsScreen reads its data from two view models as Compose state and reacts to logout results
 * with effects. Logout runs in order: the Logout row opens a confirm dialog, confirming calls
 * viewModel.logOut(), and the successLogout or errorLogout state then either calls userLoggedOut
 * or shows a toast. SettingTitle and VersionCard are small stateless helpers used only for layout.
 */
package com.alnevex.loop.screens

import android.widget.Toast
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.filled.BabyChangingStation
import androidx.compose.material.icons.outlined.AppSettingsAlt
import androidx.compose.material.icons.outlined.EditNotifications
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.ManageAccounts
import androidx.compose.material.icons.outlined.PersonPinCircle
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.material.icons.outlined.ShareLocation
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melvinia.beacon.ui.BeaconActivity
import com.alnevex.loop.R
import com.alnevex.loop.components.LogOutPopUp
import com.alnevex.loop.components.SettingElementCard
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.components.UpgradeMembershipButton
import com.alnevex.loop.nestedNavigation.AppLocalSettingsScreenRoute
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * Draws the whole settings page and owns one piece of local state, openDialog, for the logout
 * confirmation. Everything else comes from the two view models or the callbacks passed in.
 * userLoggedOut is called at most once for each change of successLogout to true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    navController: NavHostController,
    viewModel: SettingsViewModel,
    loopListViewModel: LoopListViewModel,
    userLoggedOut: () -> Unit
) {
    // One context serves three uses here: the logout-failure toast, the profile image request, and
    // BeaconActivity.open for the FAQ row.
    val context = LocalContext.current



    // The Unit key runs this once when the screen enters composition, not on every recomposition.
    // It runs again only if the screen leaves composition and comes back. The name and photo shown
    // below come from userName and userPhotoUrl.
    LaunchedEffect(Unit) {
        viewModel.getName()
        viewModel.getPhotoUrl()
    }

    val profileName by viewModel.userName.collectAsState()
    val profilePhotoUrl by viewModel.userPhotoUrl.collectAsState()

    loopListViewModel.loopDataUiState.collectAsStateWithLifecycle()

    // The initial value false means "not premium" until the flow emits. So the banner and the
    // bottom upgrade button appear at first and disappear once the flow reports true.
    val currentLoopPremiumStatus by loopListViewModel.isLoopPremium().collectAsState(false)

    // Defaults to false, so FABDialog stays hidden until the view model's flow says otherwise.
    val showFABDialog by viewModel.showFABDialog.collectAsState(false)

    val successLogout by viewModel.successLogout.collectAsState()
    val errorLogout by viewModel.errorLogout.collectAsState()

    // Keyed on the value, so this restarts only when successLogout changes. A recomposition while
    // it stays true does not call userLoggedOut again.
    LaunchedEffect(successLogout) {
        if (successLogout == true) {
            userLoggedOut()
        }
    }

    // Same pattern as the success effect: the toast shows when errorLogout changes to true, not on
    // every recomposition.
    LaunchedEffect(errorLogout) {
        if (errorLogout == true) {
            Toast.makeText(context, "Logout Failed", Toast.LENGTH_SHORT).show()
        }
    }

    // This scroll behaviour is wired into the Scaffold's nestedScroll and the app bar below.
    // Scrolling the column up collapses the medium bar until it is fully shrunk.
    val scrollBehaviour = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
    // Plain remember keeps this across recompositions but not across a configuration change, which
    // closes the dialog.
    var openDialog by remember {
        mutableStateOf(false)
    }

    val versionName: String = "12.0"
    val versionCode: Int = 12

    // The nestedScroll modifier forwards scroll deltas from the inner verticalScroll column to
    // scrollBehaviour. Without it the app bar would never collapse.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehaviour.nestedScrollConnection),
        topBar = {
            MediumTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.settings_screen_top_bar_title),
                        maxLines = 1
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back Button"
                        )
                    }
                },
                scrollBehavior = scrollBehaviour,
                colors = TopAppBarDefaults.mediumTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    scrolledContainerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // animateContentSize animates height changes over 300 ms, such as the banner appearing
            // or going away, instead of jumping.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth()
                    .animateContentSize(
                        animationSpec = tween(
                            durationMillis = 300,
                            easing = FastOutSlowInEasing,
                        )
                    )
            ) {
                Card(
                    modifier = Modifier
                        .padding(16.dp),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 0.dp
                    )
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Shows avatar_1 while the URL loads and avatar_2 if loading fails. It is
                        // clipped to a 55 dp circle, and Crop fills that circle without
                        // distortion.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(profilePhotoUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = "user_profile_picture",
                            modifier = Modifier
                                .size(55.dp)
                                .clip(CircleShape),
                            placeholder = painterResource(id = R.drawable.avatar_1),
                            error = painterResource(id = R.drawable.avatar_2),
                            contentScale = ContentScale.Crop
                        )

                        Text(
                            text = profileName,
                            style = MaterialTheme.typography.headlineSmall,
                        )
                    }

                }

                // The inline banner and the floating button further down use the same premium
                // check and lead to the same MembershipAlertScreen route.
                if (!currentLoopPremiumStatus) {
                    UpgradeMembershipBanner {
                        navController.navigate(
                            NestedScreen.MainScreen.MembershipAlertScreen.route
                        ) {
                            // launchSingleTop stops repeated taps from stacking a second copy of
                            // the destination when it is already on top of the back stack. Every
                            // navigate call on this screen uses it.
                            launchSingleTop = true
                        }
                    }
                }

                // First group: loop-level features. Each row only navigates to its own nested
                // route.
                SettingTitle("Loop Settings")

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {

                    SettingElementCard(
                        title = "Smart Notification",
                        icon = Icons.Outlined.EditNotifications,
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.SmartNotification.route) {
                                launchSingleTop = true
                            }
                        },
                    )

                    SettingElementCard(
                        title = "Loop Management",
                        icon = Icons.Outlined.Group,
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.LoopManagement.route) {
                                launchSingleTop = true
                            }
                        },
                    )

                    SettingElementCard(
                        title = "Location Sharing",
                        icon = Icons.Outlined.PersonPinCircle,
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.LocationSharing.route) {
                                launchSingleTop = true
                            }
                        },
                    )

                    SettingElementCard(
                        title = "Location Requests",
                        icon = Icons.Outlined.ShareLocation,
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.LocationRequestsList.route) {
                                launchSingleTop = true
                            }
                        },
                    )

                    // This is the last row of the group, and it passes borderStrokeNeeded = false.
                    // The other rows leave that parameter at its default.
                    SettingElementCard(
                        title = "Nanny Manual Hour Requests",
                        icon = Icons.Default.BabyChangingStation,
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.NannyManualHoursRequests.route) {
                                launchSingleTop = true
                            }
                        },
                        borderStrokeNeeded = false,
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Second group: account and app-level entries, plus FAQ and Logout, which do not
                // go through the loop routes.
                SettingTitle("Application Settings")

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {

                    SettingElementCard(
                        title = "Account Settings",
                        icon = Icons.Outlined.ManageAccounts,
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.AccountSetting.route) {
                                launchSingleTop = true
                            }
                        },
                    )

                    // Navigates with the AppLocalSettingsScreenRoute value itself rather than a
                    // NestedScreen route string like the other rows.
                    SettingElementCard(
                        title = "App Settings",
                        icon = Icons.Outlined.AppSettingsAlt,
                        onClick = {
                            navController.navigate(AppLocalSettingsScreenRoute) {
                                launchSingleTop = true
                            }
                        },
                    )

                    SettingElementCard(
                        title = "Privacy and Security",
                        icon = Icons.Outlined.PrivacyTip,
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.PrivacySecurity.route) {
                                launchSingleTop = true
                            }
                        },
                    )

                    // FAQ does not use navController. It hands the context to BeaconActivity.open,
                    // so nothing is pushed onto this back stack.
                    SettingElementCard(
                        title = "FAQ",
                        icon = Icons.Outlined.Info,
                        onClick = { BeaconActivity.open(context) },
                    )

                    // Tapping Logout only sets openDialog. The actual logout happens in the
                    // dialog's onConfirm.
                    SettingElementCard(
                        title = "Logout",
                        icon = Icons.AutoMirrored.Outlined.Logout,
                        onClick = { openDialog = true },
                    )
                }

                // Builds the label from the two local values, giving "12.0 (12)". VersionCard then
                // shows it as "version 12.0 (12)".
                VersionCard("$versionName ($versionCode)")

                // The Box below can draw the upgrade button over the bottom of this column. The
                // extra 100 dp lets the last rows and the version label scroll clear of it.
                Spacer(modifier = Modifier.height(100.dp))

                // The popup is composed only while openDialog is true. Dismissing it sets
                // openDialog to false, which removes it. Confirming calls logOut, and the outcome
                // arrives through the effects above.
                if (openDialog) {
                    LogOutPopUp(
                        onDismiss = { openDialog = false },
                        isOpened = openDialog,
                        onConfirm = { viewModel.logOut() }
                    )
                }
            }



            // FABDialog is declared after the Column inside the same Box, so it draws on top of
            // the scrolling content. Dismissing it calls setFABDialog on the view model.
            if (showFABDialog == true) {
                FABDialog(
                    navController = navController,
                    onSlide = { },
                    onDismiss = { viewModel.setFABDialog() })
            }

            // Same condition as the inline banner. This Column fills the Box and uses
            // Arrangement.Bottom, so the button stays pinned 30 dp above the bottom edge while the
            // content scrolls underneath it.
            if (currentLoopPremiumStatus != true) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 30.dp),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    UpgradeMembershipButton(
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                                launchSingleTop = true
                            }
                        }
                    )
                }
            }



        }
    }
}

/**
 * Section heading with 16 dp padding on all sides, using headlineSmall with the weight raised to
 * SemiBold.
 */
@Composable
fun SettingTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(16.dp),
        style = MaterialTheme.typography.headlineSmall.copy(
            fontWeight = FontWeight.SemiBold
        ),
    )
}

/**
 * A single full-width row. SpaceBetween pushes the version text to the start edge and the
 * attribution group to the end edge.
 */
@Composable
fun VersionCard(version: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "version $version",
            style = MaterialTheme.typography.labelMedium,
        )

        // Bottom alignment lines up the 8 sp "By " text with the bottom of the larger labelLarge
        // text next to it, so the two read as one line.
        Row(
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = "By ",
                fontSize = 8.sp
            )
            Text(
                text = "ACME",
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 1.5.sp,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
