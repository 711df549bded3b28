package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.todo.CreateTodoScreenV2
import com.alnevex.loop.viewmodels.CreateTodoViewModel
import kotlin.jvm.functions.Function4

internal class MainNavGraph7Lambda35(
    private val createTodoViewModel: CreateTodoViewModel,
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         // Frequency is reached by a string route and notes by a route object. Both use
         // launchSingleTop, so repeated taps do not push duplicate entries.
         CreateTodoScreenV2(
            onBack = { navController.popBackStack() },
            onNavigateToFrequency = { navController.navigate(NestedScreen.MainScreen.TodoFrequency.route) { launchSingleTop = true } },
            onNavigateToNotes = { navController.navigate(CreateTodoNotesScreenRoute) { launchSingleTop = true } },
            viewModel = createTodoViewModel
        )
    }
}
