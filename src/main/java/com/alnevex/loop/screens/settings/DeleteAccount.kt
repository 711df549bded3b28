/*
 * Draws the account-deletion screen, with warning text and a red button that opens a confirmation
 * dialog; confirming calls the view model's deleteAccount. The screen collects three view-model
 * flows: loading drives a half-transparent overlay with a spinner, success triggers
 * onAccountDeleteSuccess, and error only restarts the effect that checks success. Whether the
 * dialog shows is local remembered state, separate from the view model. The top bar's back action
 * pops the navigation stack.
 */
package com.alnevex.loop.screens.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
fun DeleteAccount(
    navController: NavHostController,
    viewModel: SettingsViewModel,
    onAccountDeleteSuccess: () -> Unit
) {
    val context = LocalContext.current
    // Each of the three flows is collected with false as the starting value, so before the view
    // model emits, the screen shows no overlay and does not treat the account as deleted.
    val isLoading by viewModel.loadingDeleteAccount.collectAsState(false)
    val error by viewModel.errorDeleteAccount.collectAsState(false)
    val isDeleted by viewModel.successDeleteAccount.collectAsState(false)

    // The effect is keyed on both isDeleted and error, so it restarts whenever either changes, but
    // it only acts when isDeleted is true. If error flips while isDeleted is still true, the
    // success callback runs a second time.
    LaunchedEffect(isDeleted, error) {
        if (isDeleted) {
            onAccountDeleteSuccess()
        }
    }

    // Remembered locally, so the dialog's open or closed state lasts across recompositions but is
    // not kept in the view model.
    val showAlert = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            CenterTopBarNormal("Delete Account") { navController.popBackStack() }
        }
    ) {
        // The Box stacks its children, so the loading Surface added after the content is drawn on
        // top of it and covers the whole screen.
        Box(modifier = Modifier.fillMaxSize()) {
            Surface(
                modifier = Modifier.fillMaxSize().padding(it)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.delete_account_header),
                            contentDescription = "null",
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.Crop
                        )
                    }

                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.padding(horizontal = 45.dp)
                    ) {
                        Text(
                            "This will delete your entire account & get you out of all your loops.",
                            fontSize = 26.sp,
                            color = Color.Red,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.W700
                        )
                        Spacer(Modifier.height(18.dp))
                        Text(
                            "If you would like to get out of a loop and keep your account, go to Loop management in Settings and get out of the Selected loop.",
                            textAlign = TextAlign.Center,
                            fontSize = 18.sp
                        )
                        Spacer(Modifier.height(50.dp))
                        // Pressing the button only sets showAlert, and nothing is deleted until
                        // the dialog is confirmed.
                        Button(onClick = { showAlert.value = true },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Red
                            ),
                            shape = RoundedCornerShape(50)
                        ) {
                            Text(text = "Delete Your Account")
                        }
                        Spacer(Modifier.height(6.dp))
                        TextButton(onClick = {}) {
                            Text("Manage Loops in Settings")
                        }
                    }
                }
                // The dialog is composed only while showAlert is true, so clearing the flag is
                // what removes it from the screen.
                if (showAlert.value)
                    // On confirm, deleteAccount is called first and the dialog is then hidden in
                    // the same click. Progress shows only through the view model's loading flow,
                    // and the result shows only through its success flow.
                    DeleteAccountPopup({
                        viewModel.deleteAccount()
                        showAlert.value = false
                    }) { showAlert.value = false }
            }
            // While loading, a full-size Surface using the theme surface colour at 0.5 alpha
            // covers the page under the spinner.
            if (isLoading)
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.surface.copy(0.5f)
                ) {
                    CircularProgressIndicator()
                }
        }
    }
}

@Composable
fun DeleteAccountPopup(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // onDismissRequest does nothing, so tapping outside the dialog or pressing back leaves it
    // open. Only the Cancel and Yes, Delete buttons close it, and they do so through the caller's
    // lambdas.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(onClick = onConfirm) { Text("Yes, Delete") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        icon = { Text("WARNING!") },
        title = { Text("Are you sure you do have to delete your whole account. You will lose access to all your loops") }
    )
}
