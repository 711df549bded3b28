package com.alnevex.loop.nestedNavigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.todo.TodoScreen
import com.alnevex.loop.viewmodels.CreateTodoViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.ToDoViewModel
import kotlin.jvm.functions.Function4

internal class MainNavGraph7Lambda3(
    private val navController: NavHostController,
    private val toDoViewModel: ToDoViewModel,
    private val loopListViewModel: LoopListViewModel,
    private val createTodoViewModel: CreateTodoViewModel
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(animatedcontentscope: AnimatedContentScope, navbackstackentry: NavBackStackEntry, composer: Composer, int: Int) {
         TodoScreen(
            navController = navController,
            toDoViewModel = toDoViewModel,
            loopListViewModel = loopListViewModel,
            onTodoClick = { selectedTodo ->
                createTodoViewModel.setEditTodo(selectedTodo)
                navController.navigate(CreateTodoScreenV2Route) { launchSingleTop = true }
            }
        )
    }
}
