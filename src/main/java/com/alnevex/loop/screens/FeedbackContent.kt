/*
 * Shows the feedback form and reacts to three flags read from SettingsViewModel: a loading flag
 * that swaps the submit area for a spinner, and success and error flags that each raise a toast.
 * The typed text lives in the caller's feedbackText state, so the text field, the submit content
 * and the success handler all read and write the same value; a successful send empties it. Users
 * who are not premium also get an upgrade banner that opens the membership screen. The FAB dialog
 * is laid over the form while showFABDialog is true.
 */
package com.alnevex.loop.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SettingsViewModel

/**
 * Body of the feedback screen: the question, a free-text field and the submit button, which is
 * hidden while the feedback is being sent. A toast reports the result; after a successful send the
 * field is cleared.
 */
@Composable
fun FeedbackContent(
    showFABDialog: State<Boolean>,
    navController: NavHostController,
    viewModel: SettingsViewModel,
    context: Context,
    isLoopPremium: State<Boolean>,
    titleText: String,
    feedbackText: MutableState<String>
) {
    // Reading each .value here ties recomposition to those states, so a change in the view model
    // redraws the form and re-keys the effects below.
    val loading = viewModel.feedbackLoadingIndicator.value
    val success = viewModel.successSendingFeedback.value
    val error = viewModel.errorSendingFeedback.value

    // Keyed on the flags, so each toast shows once when its flag turns true.
    LaunchedEffect(success) {
        if (success) {
            Toast.makeText(context, "Thank you for your feedback", Toast.LENGTH_SHORT).show()
            // Emptying the shared state also clears the text field, since the field shows
            // feedbackText.value.
            feedbackText.value = ""
        }
    }
    LaunchedEffect(error) {
        if (error) {
            Toast.makeText(context, "Error sending feedback", Toast.LENGTH_SHORT).show()
        }
    }

    // The Box lets the FAB dialog be drawn over the form column instead of below it.
    Box(modifier = Modifier.fillMaxSize()) {
        // SpaceBetween keeps the form at the top and the spinner or submit area at the bottom, 45
        // dp above the edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 45.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                if (!isLoopPremium.value) {
                    UpgradeMembershipBanner {
                        // launchSingleTop keeps repeated taps on the banner from stacking several
                        // membership screens on the back stack.
                        navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                            launchSingleTop = true
                        }
                    }
                }
                Text(
                    text = titleText,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp)
                )
                OutlinedTextField(
                    value = feedbackText.value,
                    onValueChange = { feedbackText.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .padding(horizontal = 18.dp),
                    placeholder = { Text(text = "Write your feedback here") },
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent
                    )
                )
            }

            if (loading) {
                CircularProgressIndicator()
            }

            // The spinner above and this content are exclusive: while loading is true the submit
            // area is hidden with an animated exit, so it can't be pressed again while a send is
            // in progress.
            AnimatedVisibility(visible = !loading) {
                // The submit content gets the same context, view model and text state, and is
                // invoked with this AnimatedVisibilityScope as its argument.
                FeedbackSubmitContent(context, viewModel, feedbackText)(this)
            }
        }

        // Dismissal is handed to viewModel.setFABDialog, and the dialog stays on screen until
        // showFABDialog turns false.
        if (showFABDialog.value) {
            FABDialog(
                navController = navController,
                onSlide = { },
                onDismiss = { viewModel.setFABDialog() }
            )
        }
    }
}
