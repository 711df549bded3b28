package com.alnevex.loop.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.nestedNavigation.NestedScreen

class MembershipBannerContent(
    private val isLoopPremium: State<Boolean>,
    private val navController: NavHostController
)
{
    @Composable
    operator fun invoke() {
    // The banner is shown only while the user is not premium.
    if(isLoopPremium.value != true) {
        UpgradeMembershipBanner(
            onBannerClick = {
                navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                    // Repeated taps reuse the alert screen on top of the back stack instead of
                    // stacking copies.
                    launchSingleTop = true
                }
            }
        )
    }
}
}
