/*
 * Lets a loop admin pick members and confirm their removal, and shows everyone else the member
 * list in read-only form. DeleteLoopMembers starts the loads on SettingsViewModel (admin status,
 * current user id, member list), collects its flows, and turns the success and error flags into a
 * toast plus navigation. It then hands state down to DeleteLoopMembersContent. The content shows a
 * membership banner, a spinner or MemberList, and a bottom confirm area driven by
 * showDeleteButton. Selection is held in two places: each row keeps its own ticked flag, while the
 * view model keeps the ids that will be deleted.
 */
package com.alnevex.loop.screens.settings

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import com.alnevex.loop.components.UpgradeMembershipBanner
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.data.responsemodels.LoopMembersListResponse
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
fun DeleteLoopMembers(
    navController: NavHostController,
    viewModel: SettingsViewModel,
    isLoopPremium: State<Boolean>
) {
    val context = LocalContext.current
    // LaunchedEffect(Unit) runs once when this screen enters composition and not on
    // recompositions. The admin status it loads sets whether rows are enabled.
    LaunchedEffect(Unit) {
        viewModel.getAdminStatus()
    }
    val loadingDeleteMembers = viewModel.loadingDeleteMembers.collectAsStateWithLifecycle(false)
    // The initial value false means both flags read false until the flow emits, so neither effect
    // below fires early. Collection pauses while the lifecycle is below STARTED.
    val successDeletingMembers = viewModel.successDeletingMembers.collectAsStateWithLifecycle(false)
    val errorDeletingMembers = viewModel.errorDeletingMembers.collectAsStateWithLifecycle(false)
    val showDeleteButton = viewModel.showDeleteButton.collectAsStateWithLifecycle(false)
    // Unlike the others, this uses collectAsState with no initial value, which needs a StateFlow
    // and keeps collecting regardless of lifecycle.
    val isCurrentUserAdmin = viewModel.isCurrentUserAdmin.collectAsState()
    val currentUserId = viewModel.currentUserId.collectAsStateWithLifecycle()
    LaunchedEffect(Unit) { viewModel.getCurrentUserId_2() }
    // Keyed on the flag's value, this effect restarts whenever the flag changes and only acts when
    // it is true.
    LaunchedEffect(successDeletingMembers.value) {
        if (successDeletingMembers.value) {
            Toast.makeText(context, "Members deleted successfully", Toast.LENGTH_SHORT).show()
            navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
                // popUpTo(0) with inclusive clears the existing back stack before Dashboard is
                // shown, so Back from Dashboard does not lead back to this screen.
                popUpTo(0) {
                    inclusive = true
                }
            }
        }
    }
    LaunchedEffect(errorDeletingMembers.value) {
        if (errorDeletingMembers.value) {
            Toast.makeText(context, "Error deleting members", Toast.LENGTH_SHORT).show()
            // On failure the screen simply closes; nothing here retries the delete.
            navController.popBackStack()
        }
    }
    LaunchedEffect(Unit) {
        viewModel.getLoopMembersList()
    }
    // The top bar's back action clears the selection and hides the button before popping. The view
    // model is passed in from outside, so otherwise those values could still be set the next time
    // this screen opens.
    Scaffold(
        topBar = {
            CenterTopBarNormal(
                title = "Delete Loop Members",
                onClick = {
                    viewModel.clearSelectedMembersToDelete()
                    viewModel.hideDeleteMembersButton()
                    navController.popBackStack()
                })
        },
    ) {
        // padding(it) applies the Scaffold's inner padding so the content starts below the top
        // bar.
        Surface(modifier = Modifier.fillMaxSize().padding(it)) {
            DeleteLoopMembersContent(
                viewModel,
                isLoopPremium,
                navController,
                isCurrentUserAdmin, showDeleteButton
            )
        }
    }
}

@Composable
fun MemberList(
    response: LoopMembersListResponse?,
    enabled: Boolean,
    onCheck: (id: String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null response shows "No data found". An empty userList shows no rows and only the
        // trailing spacer.
        if (response != null) {
            response.userList.forEach { item ->
                val name = item.user?.name.orEmpty()
                // toString on a null photoUrl or user gives the literal text "null", not an empty
                // string. The name on the line above falls back to an empty string instead, so a
                // member with no name shows a blank name.
                val profileImageUrl = item.user?.photoUrl.toString()
                // The row reports its new ticked value, but this lambda drops it and passes only
                // the userId. The caller therefore gets the same call for ticking and for
                // unticking, and setSelectedMembersToDelete must tell the two apart itself.
                DeleteMembersCheckListRow(
                    name = name,
                    photoUrl = profileImageUrl,
                    enabled = enabled,
                    onCheck = {
                        onCheck(item.userId)
                    }
                )
            }
            // The confirm area is drawn over the bottom of this scrolling column. This 55dp spacer
            // lets the last row scroll clear of most of it.
            Spacer(modifier = Modifier.height(55.dp))
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "No data found")
            }
        }
    }
}

    @Composable
    fun DeleteMembersCheckListRow(
        name: String,
        photoUrl: String,
        enabled: Boolean,
        onCheck: (Boolean) -> Unit
    ) {
        // The ticked state lives only in this row and is never read from the view model, so each
        // row starts unticked whenever it enters composition. The RadioButton flips it on each
        // click and passes the new value to onCheck.
        var isChecked by remember { mutableStateOf(false) }
        var size by remember { mutableStateOf(25.dp) }
        var color by remember { mutableStateOf(Color.White) }
        val context = LocalContext.current

        Column(modifier = Modifier) {
            Row(
                modifier = Modifier
                    .padding(start = 18.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                    .padding(vertical = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    // Picture and Name Row
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // While loading, and on any failed load (including the literal "null"
                        // text), Coil shows the avatar_1 drawable cropped into a 44dp circle.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(photoUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = "user_profile_picture",
                            modifier = Modifier
                                .size(44.dp)
                                .clip(CircleShape),
                            placeholder = painterResource(R.drawable.avatar_1),
                            error = painterResource(R.drawable.avatar_1),
                            contentScale = ContentScale.Crop
                        )

                        Spacer(modifier = Modifier.width(20.dp))
                        Text(text = name, fontSize = 18.sp)

                    }
                }
                // Selection toggle
                RadioButton(
                    selected = isChecked,
                    onClick = {
                        isChecked = !isChecked
                        onCheck(isChecked)
                              },
                    enabled = enabled,
                    colors = RadioButtonDefaults.colors(selectedColor = Color(0xFFE24040))
                )
            }
            HorizontalDivider()
        }
    }

/**
 * Body of the delete-members screen. Members can be ticked only by a loop admin; each tick toggles
 * the member in the view model's selection, and the confirm button shows while at least one is
 * selected.
 */
@Composable
fun DeleteLoopMembersContent(
    viewModel: SettingsViewModel,
    isLoopPremium: State<Boolean>,
    navController: NavHostController,
    isCurrentUserAdmin: State<Boolean>,
    showDeleteButton: State<Boolean>
) {
    // Reading through the delegate unwraps the value, so this composable recomposes whenever the
    // delete-in-progress flag changes.
    val loadingDeleteMembers by viewModel.loadingDeleteMembers.collectAsStateWithLifecycle()

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // The banner is only a prompt; the list below stays usable for non-premium loops.
            // launchSingleTop keeps repeated taps from stacking copies of the membership screen.
            if (!isLoopPremium.value) {
                UpgradeMembershipBanner {
                    navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                        launchSingleTop = true
                    }
                }
            }

            // Non-admins still see the list, but every row's radio button is disabled because
            // enabled is passed isCurrentUserAdmin.value.
            if (!isCurrentUserAdmin.value) {
                Text(
                    text = "Only an admin of the loop can delete members.",
                    modifier = Modifier.padding(16.dp)
                )
            }

            // The spinner replaces the whole list while members load, so no row can be ticked
            // mid-load.
            if (viewModel.loadingLoopMembers.value) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.padding(20.dp))
                }
            } else {
                MemberList(
                    response = viewModel.loopMembers.value,
                    enabled = isCurrentUserAdmin.value,
                    onCheck = { id -> viewModel.setSelectedMembersToDelete(id) }
                )
            }
        }

        // This column is a sibling of the scrolling column inside the same Box. Aligned to
        // BottomCenter, it stays fixed over the list instead of scrolling with it.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (showDeleteButton.value) {
                Text(text = "Delete the selected members?", fontSize = 18.sp)
            }
            // This spinner is shown alongside, not instead of, the confirm prompt while a delete
            // request is running.
            if (loadingDeleteMembers) {
                CircularProgressIndicator()
            }
            // DeleteLoopMembersVisibility(viewModel) is called during composition, and its return
            // value becomes the animated content shown while showDeleteButton is true.
            AnimatedVisibility(
                visible = showDeleteButton.value,
                content = DeleteLoopMembersVisibility(viewModel)
            )
        }
    }
}
