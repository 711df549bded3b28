/*
 * Shows a form that collects an emergency contact's name and phone number and stores each
 * keystroke in LoopSafetyViewModel. Pressing the button asks the view model for an invite link.
 * The screen then reacts to four view-model flows: the link, a success flag, an error flag and a
 * loading flag. When success turns true, it toasts, refreshes contact data, opens a plain-text
 * share chooser carrying the link and pops back. An error only toasts, and the button is hidden
 * while loading is true.
 */
package com.alnevex.loop.screens

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.BigBlueButton
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.viewmodels.LoopSafetyViewModel

/**
 * The same navController pops this screen from both the top-bar back action and the success path,
 * and viewModel is the single source of the field values and request state.
 */
@Composable
fun AddEmergencyContact(navController: NavHostController, viewModel: LoopSafetyViewModel) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // The two field states are read through .value in the text fields, while the four request
    // flows below are delegated with by and collected only while the lifecycle is at least
    // STARTED.
    val emergencyContactName = viewModel.emergencyContactNameState.collectAsState()
    val emergencyContactNumber = viewModel.emergencyContactNumberState.collectAsState()

    val inviteLink by viewModel.inviteLink.collectAsStateWithLifecycle()
    val successEmergencyContactInvite by viewModel.successGettingInviteLink.collectAsStateWithLifecycle()
    val errorEmergencyContactInvite by viewModel.errorInviteLink.collectAsStateWithLifecycle()
    val loadingIndicator by viewModel.loadingInviteLink.collectAsStateWithLifecycle()

    // Share sheet for sending the invite link to the new contact
    val intent =  Intent()
    // The intent is rebuilt on every recomposition, so it always holds the inviteLink read in that
    // same pass, including the pass where the success flag flips.
    intent.action = Intent.ACTION_SEND
    intent.putExtra(Intent.EXTRA_TEXT, inviteLink)
    intent.type = "text/plain"
    val shareIntent = Intent.createChooser(intent, null)
    // The effect restarts whenever the flag changes, but acts only when the new value is true, so
    // a change back to false does nothing.
    LaunchedEffect(successEmergencyContactInvite){
        if(successEmergencyContactInvite){
            Toast.makeText(context,"Successfully added emergency contact!", Toast.LENGTH_SHORT).show()
            // Contact data is refreshed before leaving, then the chooser is started and this
            // screen is popped, so returning from the share sheet lands on the previous screen.
            viewModel.getEmergencyContactData(context)
            context.startActivity(shareIntent)
            navController.popBackStack()
        }
    }
    // The error path keeps the screen open with the typed values intact, so the user can edit and
    // press the button again.
    LaunchedEffect(errorEmergencyContactInvite){
        if(errorEmergencyContactInvite){
            Toast.makeText(context,"Error adding emergency contact!", Toast.LENGTH_SHORT).show()
        }
    }
    Scaffold(
        topBar = { CenterTopBarNormal(
            title =  "Add Emergency Contact",
            onClick = { navController.popBackStack() }
        )}
    ){ paddingValues ->
        Surface(
            modifier = Modifier
                .padding(paddingValues = paddingValues)
                .fillMaxSize()
        ) {
            // SpaceBetween keeps the fields at the top and the button at the bottom, above a 60dp
            // bottom margin.
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 25.dp)
                    .padding(top = 30.dp, bottom = 60.dp)
            ) {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The field shows the view-model value and writes every change back, so
                        // the view model, not this composable, owns the text.
                        OutlinedTextField(
                            value = emergencyContactName.value,
                            onValueChange = {
                                viewModel.setEmergencyContactName(it)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = {
                                Text(text = "Name of Emergency Contact")
                            },
                            placeholder = { Text(text = "Enter name") },
                            colors = TextFieldDefaults.colors(),
                        )
                        Spacer(modifier = Modifier.height(height = 12.dp))
                        // No keyboard type is set here, so the number field opens the default text
                        // keyboard.
                        OutlinedTextField(
                            value = emergencyContactNumber.value,
                            onValueChange = {
                                viewModel.setEmergencyContactNumber(it)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = {
                                Text(text = "Emergency Contact's Number")
                            },
                            placeholder = { Text(text = "Enter number") },
                            colors = TextFieldDefaults.colors(),
                        )
                    }
                }
                // While loading is true, the button is removed entirely, so it cannot be tapped
                // again until the request settles. The column then holds only the fields.
                if(!loadingIndicator){
                    BigBlueButton(
                        text = "Add Contact"
                    ){
                        // The safe call skips hiding when no keyboard controller is available.
                        keyboardController?.hide()
                        // The outcome comes back through the inviteLink, success, error and
                        // loading flows observed above, not as a return value.
                        viewModel.getEmergencyContactInviteLink(context)
                    }
                }
            }
        }
    }
}

/**
 * Label for the contact name input.
 */
private val contactNameLabel: @Composable () -> Unit = {
    Text(text = "CONTACT NAME", fontSize = 12.sp)
}

/**
 * Placeholder text for the contact name input.
 */
private val contactNamePlaceholder: @Composable () -> Unit = {
    Text("Enter Contact Name")
}

/**
 * Label for the phone number input.
 */
private val phoneNumberLabel: @Composable () -> Unit = {
    Text(text = "PHONE NUMBER", fontSize = 12.sp)
}

/**
 * Placeholder text for the phone number input.
 */
private val phoneNumberPlaceholder: @Composable () -> Unit = {
    Text("Enter Phone Number")
}
