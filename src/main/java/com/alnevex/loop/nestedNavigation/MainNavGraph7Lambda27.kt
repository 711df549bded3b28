package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.settings.EditProfile
import com.alnevex.loop.viewmodels.SelectImageViewModel
import kotlin.jvm.functions.Function4

/**
 * Content for the profile editing destination. None of the scope, back stack entry, composer or
 * int arguments are read.
 */
internal class MainNavGraph7Lambda27(
    private val navController: NavHostController,
    private val imageViewModel: SelectImageViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         // EditProfile receives the controller itself rather than callbacks.
         EditProfile(
            navController = navController,
            imageViewModel = imageViewModel
        )
    }
}
