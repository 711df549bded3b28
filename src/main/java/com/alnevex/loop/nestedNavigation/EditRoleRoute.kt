/*
 * Binds the role-editing screen's back action to popping the navigation back stack; no view model
 * is passed.
 */
package com.alnevex.loop.nestedNavigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.screens.settings.EditRoleScreen

@Composable
internal fun EditRoleContent(
    navController: NavHostController
) {
    EditRoleScreen(onBack = { navController.popBackStack() })
}
