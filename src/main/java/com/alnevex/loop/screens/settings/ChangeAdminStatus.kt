/*
 * Lets a loop's owner grant or remove admin rights for its members, with one switch per member.
 * ChangeAdminStatus asks SettingsViewModel to load the members when the screen enters composition,
 * observes its UI state, and shows a toast when its success or error flag turns true.
 * ChangeAdminStatusContent shows either a spinner or the member list, and AdminStatusCardList
 * turns each non-null entry into an AdminStatusCard. A flipped switch passes (isAdmin, userId)
 * back up to settingViewModel.changeAdminStatus, and the outcome is reported through the two flags
 * the screen observes.
 */
package com.alnevex.loop.screens.settings

import android.widget.Toast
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.data.AdminStatusCustomData
import com.alnevex.loop.data.AdminStatusUiState
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
fun ChangeAdminStatus(navController: NavHostController, settingViewModel: SettingsViewModel) {

    settingViewModel.loadingCustomAdminData.collectAsState()
    // These flows start as false, so no toast can appear before the first real value arrives.
    val updateAdminStatusSuccess by settingViewModel.changeAdminStatusSuccess.collectAsState(false)
    val updateAdminStatusError by settingViewModel.changeAdminStatusError.collectAsState(false)
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val context = LocalContext.current

    // Collection pauses while the lifecycle is below STARTED, so the UI state is not updated in
    // the background.
    val adminStatusUiState by settingViewModel.adminStatusUiState.collectAsStateWithLifecycle()

    // The Unit key makes the load run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        settingViewModel.getAdminStatusByMembers()
    }

    // The effect restarts only when the flag changes. A false→true change shows one toast. If the
    // flag stays true, a second success shows no new toast, and if it is already true on entry, a
    // toast shows at once.
    LaunchedEffect(key1 = updateAdminStatusSuccess) {
        if (updateAdminStatusSuccess) {
            Toast.makeText(context, "Admin status updated successfully", Toast.LENGTH_SHORT).show()
        }
    }
    LaunchedEffect(key1 = updateAdminStatusError) {
        if (updateAdminStatusError) {
            Toast.makeText(context, "Error updating admin status", Toast.LENGTH_SHORT).show()
        }
    }
    Scaffold(
        topBar = {
            CenterTopBarNormal("Change Admin Status") {
                // The back arrow pops this screen off the navigation stack.
                navController.popBackStack()
            }
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {

            ChangeAdminStatusContent(
                adminStatusUiState,
                settingViewModel,
                navController
            )

        }
    }
}

@Composable
fun AdminStatusCardList(
    adminStatusData: List<AdminStatusCustomData?>,
    enabled: Boolean,
    onChange: (Boolean,String) -> Unit
) {
    // An empty list renders nothing, and no placeholder text is shown for it.
    if (adminStatusData.isNotEmpty()) {
        for (data in adminStatusData) {
            // Null entries are skipped without leaving a gap or row.
            data?.let {
                AdminStatusCard(
                    isAdmin = it.isAdmin,
                    name = it.name,
                    photoUrl = it.photoUrl,
                    enabled = enabled,
                    onSwitchChange = { isAdmin -> onChange(isAdmin,it.userId) }
                )
            }

        }
    }
}

@Composable
fun AdminStatusCard(
    isAdmin: String,
    name: String,
    photoUrl: String,
    enabled: Boolean,
    onSwitchChange: (Boolean) -> Unit
) {

    // The enabled flag is taken once, on first composition
    val enabledState by remember { mutableStateOf(enabled) }
    // Only the exact string "yes" turns the switch on. Any other value, such as "Yes" or "true",
    // shows it off. Because remember has no key, a later isAdmin value for the same card does not
    // reset the switch.
    var switchStatus by remember { mutableStateOf(isAdmin == "yes") }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // SpaceBetween keeps the avatar and name at the start of the row and pushes the switch to
        // the far end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween

        ) {
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The same avatar drawable is used while loading and on failure, so a bad or
                    // empty URL still shows a picture. Crop fills the 46dp circle without
                    // distortion.
                    AsyncImage(
                        model = ImageRequest.Builder(
                            LocalContext.current
                        )
                            .data(photoUrl)
                            .crossfade(true)
                            .build(),
                        contentDescription = "user_profile_picture",
                        modifier = Modifier
                            .size(46.dp)
                            .clip(CircleShape),
                        placeholder = painterResource(id = R.drawable.avatar_1),
                        error = painterResource(id = R.drawable.avatar_1),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(Modifier.width(20.dp))
                    Text(text = name)
                }

            }
            // The local state changes before the callback runs, so the switch moves at once
            // instead of waiting for the server.
            Switch(
                checked = switchStatus,
                onCheckedChange = {
                    switchStatus = it
                    onSwitchChange(it)
                },
                enabled = enabledState,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = MaterialTheme.colorScheme.primary,
                    checkedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                )
            )


        }
        // A divider under every row, including the last one, separates the members.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth()
        )
    }

}

/**
 * Body of the admin status screen: a spinner while the members load, then one switch row per
 * member. Only the loop owner can flip the switches; each flip is sent to the server at once.
 */
@Composable
fun ChangeAdminStatusContent(
    adminStatusUiState: AdminStatusUiState,
    settingViewModel: SettingsViewModel,
    navController: NavHostController
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // While loading, only the spinner shows, and neither the owner note nor the list is drawn.
        if (adminStatusUiState.isLoading) {
            CircularProgressIndicator(modifier = Modifier.padding(top = 40.dp))
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // Non-owners still see the list, but with every switch disabled, plus this note
                // explaining why.
                if (!adminStatusUiState.isOwner) {
                    Text(
                        text = "Only the owner of the loop can change admin status.",
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(16.dp)
                    )
                }
                // The isOwner flag becomes each card's enabled value. Cards keep the value from
                // their first composition, as noted in AdminStatusCard.
                AdminStatusCardList(
                    adminStatusData = adminStatusUiState.adminStatusData,
                    enabled = adminStatusUiState.isOwner,
                    onChange = { isAdmin, userId ->
                        settingViewModel.changeAdminStatus(userId, isAdmin)
                    }
                )
            }
        }
    }
}
