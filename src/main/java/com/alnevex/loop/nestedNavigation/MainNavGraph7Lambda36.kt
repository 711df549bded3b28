package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.todo.CreateTodoNotesScreen
import com.alnevex.loop.viewmodels.CreateTodoViewModel
import kotlin.jvm.functions.Function4

internal class MainNavGraph7Lambda36(
    private val createTodoViewModel: CreateTodoViewModel,
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         CreateTodoNotesScreen(
            onBack = navController::popBackStack,
            onSave = {
                navController.navigate(NestedScreen.MainScreen.Todo.route) { launchSingleTop = true }
            },
            viewModel = createTodoViewModel
        )
    }
}
