/*
 * Builds a full-screen membership prompt with a top bar whose close button leaves the screen. A
 * surface fills the remaining space and passes the gradient colors, button width, renewal
 * disclosure, context and current purchase state to MemberShipAlertScreenContent. The purchase
 * state is read from the billing view model's flow, so the content recomposes whenever that state
 * changes.
 */
package com.alnevex.loop.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.viewmodels.BillingViewModel

@Composable
fun MemberShipAlertScreen(navController: NavHostController, billingViewModel: BillingViewModel) {
    val context = LocalContext.current

    // Collection pauses while the lifecycle is below STARTED, so purchase updates reach this
    // screen only while it is visible.
    val purchaseState by billingViewModel.purchaseState.collectAsStateWithLifecycle()

    val gradientBackground = listOf(Color(0xFF005AFF), Color(0xFF01D18F))
    // Dark theme gets solid white; light theme gets black at 20 percent alpha.
    val bottomContainerColor = if (isSystemInDarkTheme()) Color.White else Color.Black.copy(0.2f)
    // A third of the current screen width. For example, a 360 dp wide screen gives 120 dp, so
    // buttonWidth becomes 140 dp.
    val baseWidth = LocalConfiguration.current.screenWidthDp.dp / 3
    val buttonWidth = baseWidth + 20.dp
    val bottomText =
        "After free trial, Loop PRO Membership subscription automatically renews " +
                "unless cancelled at least 24 hrs before current period ends. " +
                "Payment is charged to your Google Play account. Unused portion of free trial is forfeited after purchase."

    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Closing pops the back stack; if there is no entry to pop, the call returns false
                // and this screen stays shown.
                IconButton(
                    onClick = { navController.popBackStack() },
                    content = {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "Close Button"
                        )
                    }
                )
            }
        }
    ) { paddingVal ->
        Surface(
            modifier = Modifier
                .padding(paddingVal)
                .fillMaxSize()
        ) {
            // The padding from the surrounding Scaffold keeps this content below the top bar.
            MemberShipAlertScreenContent(bottomText, buttonWidth, gradientBackground, billingViewModel, context, purchaseState)
        }
    }
}
