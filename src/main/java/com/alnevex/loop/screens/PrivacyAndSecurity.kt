/*
 * Shows a Privacy & Security settings screen whose top bar pops the navigation back stack, with an
 * upgrade banner for non-premium users and two rows for the privacy policy and the terms. Tapping
 * a row calls a view model setter, and the screen collects two boolean flows from that view model.
 * While either flow is true, a full-screen dialog loads a fixed page into a WebView. Closing that
 * dialog calls the same setter the row called, so opening and closing both depend on how that view
 * model method changes its flow.
 */
package com.alnevex.loop.screens

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.viewinterop.AndroidView
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.nestedNavigation.NestedScreen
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

/**
 * Full-screen dialog that dismisses on back press or outside tap; usePlatformDefaultWidth = false
 * lets the Surface fill the whole window instead of the platform's narrower default dialog width.
 */
@Composable
fun LoadWebViewDialog(
    title: String,
    url: String,
    context: Context,
    onDismiss: () -> Unit
) {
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
                // Arguments are positional and in a different order from this function's own
                // parameters (title, onDismiss, context, url), so they must follow
                // LoadWebViewDialogContent's signature if either function changes.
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
    // The initial value false keeps both dialogs hidden until the flows emit; the two flags are
    // read separately, so if both are true both dialogs are composed, with the terms dialog added
    // last.
    val privacyWebView = viewModel.privacyWebViewPopup.collectAsState(initial = false)
    val termsWebView = viewModel.termsWebViewPopup.collectAsState(initial = false)

    Scaffold(
        topBar = {
            CenterTopBarNormal(
                "Privacy & Security"
            ) {
                // The top bar's back action leaves this screen by popping the back stack.
                navController.popBackStack()
            }
        }
    ) {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
        ) {
            // Padding by the Scaffold's inner padding keeps the rows from drawing under the top
            // bar.
            PrivacyScreenContent(isLoopPremium, navController, viewModel)
        }

        // The dialog exists in composition only while the flag is true, so each reopening builds a
        // new WebView and loads the page again.
        if (privacyWebView.value) {
            LoadWebViewDialog(
                "Privacy Policy",
                "https://vendor.example/privacy-policy/",
                context
            ) {
                // Dismissal calls the same method the privacy row calls; the dialog closes only if
                // that call sets the flag back to false.
                viewModel.setPrivacyViewPopup()
            }
        }

        if (termsWebView.value) {
            LoadWebViewDialog(
                "Terms and Conditions",
                "https://vendor.example/terms-and-conditions/",
                context
            ) { viewModel.setTermsWebViewPopup() }
        }
    }
}


/**
 * Whole row is the click target because clickable is set on the outer Surface, and each row ends
 * with its own divider.
 */
@Composable
fun PrivacyRow(title: String, onClick: () -> Unit) {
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
                // A null content description makes accessibility services skip the arrow, leaving
                // the title as the row's only spoken text.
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

/**
 * Body of the privacy screen: one row for the privacy policy and one for the terms, each opening
 * its page in a full-screen web dialog.
 */
@Composable
fun PrivacyScreenContent(
    isLoopPremium: State<Boolean>,
    navController: NavHostController,
    viewModel: SettingsViewModel
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The banner appears only for non-premium users; launchSingleTop stops repeated taps from
        // stacking several copies of the membership screen.
        if (!isLoopPremium.value) {
            UpgradeMembershipBanner {
                navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                    launchSingleTop = true
                }
            }
        }
        PrivacyRow("Privacy Policy") { viewModel.setPrivacyViewPopup() }
        PrivacyRow("Terms and Conditions") { viewModel.setTermsWebViewPopup() }
    }
}

/**
 * Inside of the web dialog: a bar with the title and a close button, and the page below it.
 */
@Composable
fun LoadWebViewDialogContent(
    title: String,
    onDismiss: () -> Unit,
    context: Context,
    url: String
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(start = 8.dp)
            )
            // The close button, a back press and an outside tap all end in the same onDismiss
            // callback.
            IconButton(onClick = { onDismiss() }) {
                Icon(Icons.Filled.Close, contentDescription = "Close")
            }
        }
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
        // The WebView is made once with the dialog's context; links open inside it.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = {
                WebView(context).apply {
                    webViewClient = WebViewClient()
                    // The page is loaded only in factory and there is no update block, so a new
                    // url passed on recomposition does not reload the WebView.
                    loadUrl(url)
                }
            }
        )
    }
}
