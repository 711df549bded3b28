/*
 * Shows the upgrade-membership banner and forwards its action to the supplied callback.
 */
package com.alnevex.loop.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.alnevex.loop.components.UpgradeMembershipBanner

@Composable
internal fun AnimatedVisibilityScope.DashboardMembershipBannerContent(
    onMembershipAlertScreen: () -> Unit
) {
    UpgradeMembershipBanner {
        onMembershipAlertScreen()
    }
}
