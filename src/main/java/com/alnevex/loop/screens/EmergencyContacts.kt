/*
 * Shows the emergency contacts screen: a top bar with back and add buttons over the contact
 * content. Delete success and error flags from the view model are collected as Compose state.
 * Changes to those flags fire one-shot effects that show a toast and, on success, reload the
 * contacts. Tapping add raises a local flag that shows a popup, and the popup's add action
 * navigates to the add-contact route.
 */
package com.alnevex.loop.screens

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.components.AddEmergencyContactPopup
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.LoopSafetyViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmergencyContacts(
    navController: NavHostController,
    viewModel: LoopSafetyViewModel,
    isLoopPremium: State<Boolean>,
) {
    // Popup visibility is remembered, so it survives recomposition but resets when the screen
    // leaves composition.
    val addContactPopUp = remember { mutableStateOf(false) }
    val context = LocalContext.current

    val emergencyContactData = viewModel.emergencyContactData.collectAsState()
    val deleteContactSuccess = viewModel.deleteEmergencyContactSuccess.collectAsState()
    val deleteContactError = viewModel.deleteEmergencyContactError.collectAsState()

    // The effect is keyed on the flag's value, so it reruns only when that value changes; a
    // success that stays true will not toast again until it turns false and back.
    LaunchedEffect(deleteContactSuccess.value){
        if (deleteContactSuccess.value){
            Toast.makeText(context, "Successfully deleted contact!", Toast.LENGTH_SHORT).show()
            // Refetch so the list no longer shows the deleted contact.
            viewModel.getEmergencyContactData(context)
        }
    }

    // Keyed the same way as the success effect: one toast each time the error flag changes to
    // true.
    LaunchedEffect(deleteContactError.value){
        if (deleteContactError.value){
            Toast.makeText(context, "Error deleting contact!", Toast.LENGTH_SHORT).show()
        }
    }


    Scaffold(topBar = {
        TopAppBar(title = {
            Text("Emergency Contact")
        }, navigationIcon = {
            IconButton(
                onClick = {
                    navController.popBackStack()
                }) {
                Icon(
                    Icons.Default.ArrowBack,
                    contentDescription = "Back",
                )
            }
        }, actions = {
            IconButton(onClick = {
                addContactPopUp.value = true
            }) {
                Image(
                    painter = painterResource(id = R.drawable.add_icon),
                    contentDescription = "add",
                    modifier = Modifier
                        .width(30.dp)
                )
            }
            if (addContactPopUp.value) {
                // The popup is composed only while the flag is true, so clearing the flag in
                // onDismiss removes it.
                AddEmergencyContactPopup(onDismiss = {
                    addContactPopUp.value = false
                },
                    addContactPopUp.value,
                    {}, context,
                    onAddContact = {
                        navController.navigate(NestedScreen.MainScreen.AddEmergencyContact.route) {
                            // launchSingleTop avoids stacking a second copy of the add screen if
                            // it is already on top.
                            launchSingleTop = true
                        }
                    })
            }

        })
    }) { innerPadding ->
        Surface(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxWidth(),
        ) {
            // The premium flag is passed as State, so the content reads its current value itself.
            EmergencyContactsContent(isLoopPremium, navController, viewModel,context)
        }

    }
}
