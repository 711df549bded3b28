/*
 * Renders the account settings screen as a scrollable column under a top bar whose back action
 * pops the navigation back stack. The user's name and photo URL come from the view model's flows,
 * and the premium flag comes from a caller-supplied State; reading both during composition keeps
 * the profile card and upgrade banner current. Each tappable entry calls navController.navigate on
 * a NestedScreen.MainScreen route with launchSingleTop set. YourProfileRow draws the profile card
 * with a Coil-loaded avatar. AccountSettingCards is a separate title-and-arrow row with an
 * optional divider below it.
 */
package com.alnevex.loop.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.ChangeCircle
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material.icons.outlined.Feedback
import androidx.compose.material.icons.outlined.MarkEmailUnread
import androidx.compose.material.icons.outlined.Password
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.components.SettingElementCard
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.screens.SettingTitle
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
fun AccountSetting(navController: NavHostController,
                   viewModel: SettingsViewModel,
                   isLoopPremium: State<Boolean>
){
    // collectAsState subscribes to each flow and recomposes this screen when a new value arrives.
    // Reading .value below is what lets the profile card show an updated name or photo without
    // rebuilding the screen.
    val userName = viewModel.userName.collectAsState()
    val photoUrl = viewModel.userPhotoUrl.collectAsState()
    // Scaffold supplies innerPadding, and the Column applies it so the content starts below the
    // top bar. The verticalScroll modifier lets the sections scroll when they are taller than the
    // screen.
    Scaffold(
        topBar = {
            CenterTopBarNormal(title = "Account Setting") { navController.popBackStack() }
        }
    ){innerPadding->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
        ) {
            SettingTitle(title = "Your Profile")
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                // The whole card is given one onClick, which opens the edit profile route. The
                // card uses this only for its Edit button.
                YourProfileRow(
                    onClick = { navController.navigate(NestedScreen.MainScreen.EditProfile.route){
                        // launchSingleTop stops a second copy of the edit screen from being pushed
                        // if the destination is already on top of the back stack, for example
                        // after a quick double tap.
                        launchSingleTop = true
                    } },
                    name = userName.value,
                    picUrl = photoUrl.value
                )
            }

            // The banner appears only while isLoopPremium.value is false. Because the value is
            // read here, the banner disappears on the next recomposition once the flag turns true.
            // Its callback opens the membership screen.
            if(!isLoopPremium.value)UpgradeMembershipBanner{
                navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route){
                    launchSingleTop = true
                }
            }

            SettingTitle(title = "Account Details")
            // spacedBy(16.dp) adds a 16 dp gap between consecutive cards but none before the first
            // or after the last. The horizontal padding matches the profile column.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                SettingElementCard(
                    title = "Edit Phone Number",
                    icon = Icons.Outlined.Phone,
                    onClick = {
                        navController.navigate(NestedScreen.MainScreen.EditPhoneNumber.route){
                            launchSingleTop = true
                        }
                    }
                )

                SettingElementCard(
                    title = "Edit Email Address",
                    icon = Icons.Outlined.MarkEmailUnread,
                    onClick = {
                        navController.navigate(NestedScreen.MainScreen.EditEmail.route){
                            launchSingleTop = true
                        }
                    }
                )

                SettingElementCard(
                    title = "Edit Role",
                    icon = Icons.Outlined.ChangeCircle,
                    onClick = {
                        navController.navigate(NestedScreen.MainScreen.EditRole.route){
                            launchSingleTop = true
                        }
                    }
                )

                SettingElementCard(
                    title = "Change Password",
                    icon = Icons.Outlined.Password,
                    onClick = {
                        navController.navigate(NestedScreen.MainScreen.ChangePassword.route){
                            launchSingleTop = true
                        }
                    }
                )
            }

            SettingTitle(title = "Account Management")

            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // This card only opens the delete account route; nothing is removed from this
                // screen.
                SettingElementCard(
                    title = "Delete Account",
                    icon = Icons.Outlined.DeleteForever,
                    onClick = {
                        navController.navigate(NestedScreen.MainScreen.DeleteAccount.route){
                            launchSingleTop = true
                        }
                    }
                )

                SettingElementCard(
                    title = "Send Feedback",
                    icon = Icons.Outlined.Feedback,
                    onClick = {
                       navController.navigate(NestedScreen.MainScreen.FeedbackScreen.route){
                           launchSingleTop = true
                       }
                    }
                )
            }

        }
    }
}
/**
 * Lays out the avatar and name on the left and an Edit button on the right. With SpaceBetween the
 * inner group sits at the start and the button at the end, whatever the length of the name.
 */
@Composable
fun YourProfileRow(onClick: () ->Unit, name:String, picUrl:String){
    Card() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The request is rebuilt on every recomposition from the current picUrl, so a new
                // URL from the flow triggers a new load. With crossfade the loaded image fades in
                // over the placeholder.
                val imageRequest: ImageRequest = ImageRequest.Builder(LocalContext.current)
                    .data(picUrl)
                    .crossfade(true)
                    .build()
                // avatar_1 is shown while loading, and avatar_2 replaces it if the request fails.
                // ContentScale.Crop fills the 52 dp square before the circle clip, so images that
                // are not square get trimmed rather than letterboxed.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = "user_profile_picture",
                    modifier = Modifier
                        .size(52.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(id = R.drawable.avatar_1),
                    error = painterResource(id = R.drawable.avatar_2),
                    contentScale = ContentScale.Crop
                )
                Text(text = name, style = MaterialTheme.typography.titleLarge)
            }
            // The Button is the only click target in this card, so taps elsewhere on the card do
            // nothing.
            Button(onClick = { onClick() }) {
                Text("Edit")
            }
        }
    }
}

/**
 * The clickable modifier sits on the outer Column, so a tap anywhere in the row, including its
 * padding and the divider, calls onPress. showDivider defaults to true; passing false omits the
 * line.
 */
@Composable
fun AccountSettingCards(
    title: String, onPress: () -> Unit,
    showDivider: Boolean = true
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = { onPress() }
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = title,
                fontSize = 18.sp
            )
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = null
            )
        }
        // The divider is drawn outside the padded Row, so it spans the full width below the 20 dp
        // vertical padding.
        if (showDivider) {
            Divider(
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
