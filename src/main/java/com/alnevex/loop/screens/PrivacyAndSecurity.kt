package com.alnevex.loop.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.viewmodels.SettingsViewModel

@Composable
fun LoadWebViewDialog(
    title: String,
    url: String,
    context: Context,
    onDismiss: () -> Unit
) {
    // usePlatformDefaultWidth = false lets the Surface below fill the whole screen; with the
    // platform default the dialog width stays capped, whatever the modifier asks for.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        ),
        content = {
            Surface(
                modifier = Modifier.fillMaxSize()
            ) {
                LoadWebViewDialogContent(
                    title,
                    onDismiss,
                    context,
                    url
                )
            }
        }
    )
}

@Composable
fun PrivacyScreen(
    navController: NavHostController,
    viewModel: SettingsViewModel,
    isLoopPremium: State<Boolean>
) {

    val context = LocalContext.current
    // Both flags start as false, so no dialog shows before the view model's flows first emit.
    val privacyWebView = viewModel.privacyWebViewPopup.collectAsState(initial = false)
    val termsWebView = viewModel.termsWebViewPopup.collectAsState(initial = false)

    Scaffold(
        topBar = {
            CenterTopBarNormal(
                "Privacy & Security"
            ) {
                navController.popBackStack()
            }
        }
    ) {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
        ) {
            PrivacyScreenContent(isLoopPremium, navController, viewModel)
        }

        // The dialog stays on screen while privacyWebViewPopup holds true; dismissing only calls
        // the view model, so it closes only once that flow emits false.
        if (privacyWebView.value) {
            LoadWebViewDialog(
                "Privacy Policy",
                "https://vendor.example/privacy-policy/",
                context
            ) {
                viewModel.setPrivacyViewPopup()
            }
        }

        // Checked separately from the privacy flag, so both dialogs are composed if both flags are
        // true.
        if (termsWebView.value) {
            LoadWebViewDialog(
                "Terms and Conditions",
                "https://vendor.example/terms-and-conditions/",
                context
            ) { viewModel.setTermsWebViewPopup() }
        }
    }
}


@Composable
fun PrivacyRow(title: String, onClick: () -> Unit) {
    // The click target wraps the whole Column, so the divider area also triggers onClick.
    Surface(
        modifier = Modifier.clickable { onClick() }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(title)
                // A null contentDescription leaves the arrow out of accessibility services; the
                // title alone describes the row.
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    null
                )
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
            )
        }
    }
}
