/*
 * Shows an upgrade banner only when the premium flag is false, and a tap on it navigates to the
 * membership alert screen.
 */
package com.alnevex.loop.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.nestedNavigation.NestedScreen

@Composable
internal fun MembershipBannerContent(
    isLoopPremium: State<Boolean>,
    navController: NavHostController
) {
    if(isLoopPremium.value != true) {
        UpgradeMembershipBanner(
            onClick = {
                navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                    // With single-top, repeated taps while the alert screen is already on top do
                    // not push a second copy.
                    launchSingleTop = true
                }
            }
        )
    }
}
