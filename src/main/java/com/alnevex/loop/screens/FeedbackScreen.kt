/*
 * Shows the feedback screen as a scaffold whose top bar pops the navigation back stack. Inside, a
 * full-size surface hands the dialog flag, navigation, view model, context, premium state, title
 * and typed feedback to FeedbackContent.
 */
package com.alnevex.loop.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
fun FeedbackScreen(navController : NavHostController, viewModel: SettingsViewModel, isLoopPremium: State<Boolean>){
    var titleText = "How was your experience with Loops?"
    // Keeps the typed feedback across recompositions, starting empty; FeedbackContent receives
    // this same state object.
    val feedbackText = remember { mutableStateOf("") }
    val context = LocalContext.current
    // Collects the view model's dialog flag as Compose state, reading false until the flow emits.
    val showFABDialog = viewModel.showFABDialog.collectAsState(false)

    Scaffold(
        topBar = {
            CenterTopBarNormal(title = "Feedback") {
                navController.popBackStack()
            }
        }
    ) {
            // Padding from the scaffold keeps the surface clear of the top bar.
            paddingValue ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValue)) {

            FeedbackContent(
                showFABDialog,
                navController,
                viewModel,
                context,
                isLoopPremium,
                titleText,
                feedbackText
            )
        }
    }
}
