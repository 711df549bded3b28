package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.MemberShipAlertScreen
import com.alnevex.loop.viewmodels.BillingViewModel

/**
 * Binds the membership alert route to its screen with the given billing view model. Nothing is
 * read from the back stack entry.
 */
internal class MemberShipAlertComposable(
    private val navController: NavHostController,
    private val billingViewModel: BillingViewModel
    ) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
            MemberShipAlertScreen(
                navController = navController,
                billingViewModel = billingViewModel
            )
        }
}
