/*
 * Builds the screen for inviting people into the current loop: it shows the loop name, a role
 * picker, the invite code for the chosen role and a share button. GetPeopleInLoop reads all of its
 * state from GenerateInviteCodeViewModel and sends every user action back to it, so the
 * composables keep no state of their own. InviteRoleSection draws only what it is given and
 * reports clicks through callbacks. The share text and intent are rebuilt on each recomposition
 * from the latest code, so sharing always sends the code on screen.
 */
package com.alnevex.loop.screens

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.viewmodels.GenerateInviteCodeViewModel

/**
 * Collects the view model's flows as Compose state, so any new code, loop name, role or dialog
 * flag recomposes the screen.
 */
@Composable
fun GetPeopleInLoop(
    navController: NavHostController,
    viewModel: GenerateInviteCodeViewModel,
) {
    val context = LocalContext.current

    // Starts at false, so the error dialog stays hidden until the flow emits.
    val openDialogState = viewModel.openDialog.collectAsState(initial = false)
    val inviteCodeState = viewModel.inviteCode.collectAsState()
    val currentLoopNameState = viewModel.currentLoopName.collectAsState()

    // Rebuilt whenever the code changes; the link and the text both carry the same code value.
    val inviteLink = "https://app.example/invite/${inviteCodeState.value}"
    val shareText =
        "Hey there! \nDownload Loop from this link ang sign up to be a part of my Loop.\n" +
                "https://play.google.com/store/apps/details?id=com.alnevex.loop&hl=en_US&pli=1\n" +
                "If you already have Loop installed, Use the invite code ${inviteCodeState.value} " +
                "or click this link to continue in app \n$inviteLink"
    // A plain-text ACTION_SEND intent, so any app that accepts shared text can receive the
    // message.
    val sendIntent =
        Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }
    // The chooser lets the user pick the target app each time; a null title leaves the system's
    // default heading.
    val shareIntent = Intent.createChooser(sendIntent, null)

    // Unlike the collectAsState calls above, these stop collecting while the screen's lifecycle is
    // below STARTED and resume when it returns.
    val openDropdownState = viewModel.openDropdown.collectAsStateWithLifecycle()
    val selectedRoleState = viewModel.selectedRole.collectAsStateWithLifecycle()

    // Runs once when this screen enters composition, not on recomposition, so the code and loop
    // name are requested once per visit. The first code is for the role shown in the picker, which
    // starts at index 0 (Father); picking another role asks for a new code below.
    LaunchedEffect(Unit) {
        viewModel.generateInviteCode(0)
        viewModel.getCurrentLoopName()
    }
    // The back arrow pops the back stack first and then calls resetInviteCodeValues.
    Scaffold(topBar = {
        CenterAlignedTopAppBar(
            title = {
            },
            navigationIcon = {
                IconButton(
                    onClick = {
                        navController.popBackStack()
                        viewModel.resetInviteCodeValues()
                    },
                    content = {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "back",
                        )
                    },
                )
            },
        )
    }) { padding ->

        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The loop name may be null before getCurrentLoopName has answered; orEmpty shows
                // a blank title instead.
                Text(
                    text = currentLoopNameState.value.orEmpty(),
                    style = MaterialTheme.typography.titleLarge
                )
                // The code is made for the role picked here: each pick stores the role, closes the
                // menu and asks for a new code for that role.
                InviteRoleSection(
                    selectedRole = selectedRoleState.value,
                    expanded = openDropdownState.value,
                    roleList = viewModel.roleList,
                    openDropdown = { viewModel.setDropdown(true) },
                    closeDropdown = { viewModel.setDropdown(false) },
                    onDropdownClick = { index ->
                        viewModel.setSelectedRole(index)
                        viewModel.setDropdown(false)
                        viewModel.generateInviteCode(index)
                    }
                )
                // Shows "_" until a code has been generated.
                Card(modifier = Modifier.fillMaxWidth()) {
                    // Gets the State object rather than its value, so the card reads the latest
                    // code itself.
                    InviteCodeCardContent(inviteCodeState)(this)
                }
                // The spinner appears below the card while a code is being fetched; the share
                // button stays enabled meanwhile.
                if (viewModel.loadingInviteCode.value) {
                    CircularProgressIndicator()
                }
                // Sharing is allowed at any time, so a press before the first code arrives sends
                // whatever code value is current.
                Button(onClick = { context.startActivity(shareIntent) }) {
                    Text(text = "Share invite")
                }
            }

            // Shown when no code could be made; Done clears the invite values and returns to the
            // dashboard.
            if (openDialogState.value) {
                // Dismissing by tapping outside only closes the dialog and stays on this screen;
                // only Done also navigates.
                AlertDialog(
                    onDismissRequest = { viewModel.closeErrorInviteCodeDialog() },
                    confirmButton = InviteDoneButton(viewModel, navController),
                    title = ComposableSingletonsGetPeopleInLoopKt.`lambda-7`,
                    text = ComposableSingletonsGetPeopleInLoopKt.`lambda-8`
                )
            }

        }

    }
}

/**
 * Stateless: whether the menu is open and which role is shown both come from the caller.
 */
@Composable
fun InviteRoleSection(
    selectedRole: String,
    expanded: Boolean,
    roleList: List<RoleListModel>,
    openDropdown: () -> Unit,
    closeDropdown: () -> Unit,
    onDropdownClick: (Int) -> Unit
) {
    // Clicking anywhere on the card asks the caller to open the menu; the card is inset 55dp on
    // each side.
    OutlinedCard(
        onClick = { openDropdown() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 55.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = selectedRole,
                style = MaterialTheme.typography.bodyLarge
            )
            Icon(Icons.Default.ArrowDropDown, contentDescription = null)
        }

        // Tapping outside the open menu calls closeDropdown and leaves the selected role
        // unchanged.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { closeDropdown() }
        ) {
            // One item is drawn per entry in roleList, and each reports its index to
            // onDropdownClick.
            RoleDropdownItems(roleList, onDropdownClick)(this)
        }
    }
}
