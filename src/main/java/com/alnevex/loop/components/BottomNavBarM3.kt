/*
 * Draws a Material 3 bottom navigation bar with four destinations and puts a button from Fab
 * between the second and third items. An item is highlighted when currentDestination equals its
 * route string, and a tap is routed back by route to one of four caller callbacks. The caller owns
 * navigation state, and this composable keeps only the remembered item list.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.alnevex.loop.nestedNavigation.NestedScreen

/**
 * Every callback defaults to an empty lambda, so omitted ones make their taps do nothing. If
 * currentDestination matches no route, no item is selected.
 */
@Composable
fun BottomNavBarM3(
    currentDestination: String,
    onDashboard: () -> Unit = {},
    onPlaces: () -> Unit = {},
    onTodo: () -> Unit = {},
    onChats: () -> Unit = {},
    onFabClick: () -> Unit = {}
) {
    // The remember call has no keys, so the list is built once and kept across recompositions,
    // which is fine because every entry is constant. Its order sets the left-to-right order and
    // the index test below.
    val navItems = remember {
        listOf(
            NavigationItemModel(
                route = NestedScreen.MainScreen.Dashboard.route,
                label = "HOME",
                selectedIcon = Icons.Filled.Home,
                unselectedIcon = Icons.Outlined.Home
            ),
            NavigationItemModel(
                route = NestedScreen.MainScreen.Places.route,
                label = "PLACES",
                selectedIcon = Icons.Filled.Place,
                unselectedIcon = Icons.Outlined.Place
            ),
            NavigationItemModel(
                route = NestedScreen.MainScreen.Todo.route,
                label = "TO DO",
                selectedIcon = Icons.AutoMirrored.Filled.List,
                unselectedIcon = Icons.AutoMirrored.Outlined.List
            ),
            NavigationItemModel(
                route = NestedScreen.MainScreen.Chats.route,
                label = "CHATS",
                selectedIcon = Icons.Filled.ChatBubbleOutline,
                unselectedIcon = Icons.Outlined.ChatBubbleOutline
            )
        )
    }

    NavigationBar {
        // Placement is tied to position: with four items, index 2 puts Fab in the middle of five
        // slots, and reordering the list moves it.
        navItems.forEachIndexed { index, item ->
            if (index == 2) { // TO DO is at index 2
                // Add Fab before TO DO item, so it sits in the center
                Box(
                    modifier = Modifier.padding(top = 0.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Fab(onClick = onFabClick)
                }
            }
            
            // Dispatch goes by route, not index, so it survives reordering; a route matching no
            // branch does nothing, because this when is a statement with no else.
            val onClick: () -> Unit = {
                when (item.route) {
                    NestedScreen.MainScreen.Dashboard.route -> onDashboard()
                    NestedScreen.MainScreen.Places.route -> onPlaces()
                    NestedScreen.MainScreen.Todo.route -> onTodo()
                    NestedScreen.MainScreen.Chats.route -> onChats()
                }
            }
            
            // The same comparison drives selection and icon choice: when on Places, only Places
            // shows its filled icon. Tint stays primary whether selected or not.
            NavigationBarItem(
                selected = currentDestination == item.route,
                onClick = onClick,
                icon = {
                    Icon(
                        imageVector = if (currentDestination == item.route) item.selectedIcon else item.unselectedIcon,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                },
                label = {
                    Text(
                        text = item.label,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            )
        }
    }
}
