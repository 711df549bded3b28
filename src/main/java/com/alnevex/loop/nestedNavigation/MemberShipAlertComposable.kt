package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.MemberShipAlertScreen
import com.alnevex.loop.viewmodels.BillingViewModel

/**
 * Binds the membership alert route to its screen with the given billing view model.
 */
@Composable
internal fun MembershipAlertScreenContent(
    navController: NavHostController,
    billingViewModel: BillingViewModel
) {
    MemberShipAlertScreen(
        navController = navController,
        billingViewModel = billingViewModel
    )
}
