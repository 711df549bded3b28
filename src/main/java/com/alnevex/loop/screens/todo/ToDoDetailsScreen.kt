package com.alnevex.loop.screens.todo

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

import com.alnevex.loop.viewmodels.ToDoViewModel

@Composable
fun ToDoDetailsScreen(navController: NavHostController, todoViewModel: ToDoViewModel) {
}
