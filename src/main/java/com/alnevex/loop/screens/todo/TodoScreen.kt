package com.alnevex.loop.screens.todo

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.UpgradeMembershipBanner
import com.alnevex.loop.components.todoComponents.ScrollableCustomTabRow
import com.alnevex.loop.data.responsemodels.TodoDataStandard
import com.alnevex.loop.nestedNavigation.CreateTodoScreenV2Route
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.screens.FABDialog
import com.alnevex.loop.uiStates.SwitchLoopState
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.ToDoViewModel
import kotlinx.coroutines.launch

@Composable
fun TodoScreen(
    navController: NavHostController,
    toDoViewModel: ToDoViewModel,
    loopListViewModel: LoopListViewModel,
    onEditTodo: (TodoDataStandard) -> Unit
) {
    val context = LocalContext.current


    // Collection pauses while the lifecycle is below STARTED, so the switch-state effect below
    // only reacts to changes seen while the screen is visible.
    val loopDataUiState = loopListViewModel.loopDataUiState.collectAsStateWithLifecycle()
    // The initial value is false, so the upgrade banner is shown until the premium flow emits.
    val isUserPremium = loopListViewModel.isLoopPremium.collectAsState(initial = false)
    val showFABDialog = loopListViewModel.showFABDialog.collectAsState(initial = false)


    // Keyed on the switch state itself, so it re-runs each time that state object changes, but it
    // reloads only when the new state is Success.
    LaunchedEffect(key1 = loopDataUiState.value.switchLoopState) {
        if (loopDataUiState.value.switchLoopState is SwitchLoopState.Success) {
            toDoViewModel.getTodayTodoListV2()
            toDoViewModel.getTodoGraphData()
            toDoViewModel.getInfiniteTodos()
            toDoViewModel.getCalendarTodosNew()
        }
    }

    // A Unit key runs this once each time the screen enters composition, not on recomposition.
    LaunchedEffect(key1 = Unit) {
        toDoViewModel.getTodayTodoListV2()
        toDoViewModel.getTodoGraphData()
        toDoViewModel.getInfiniteTodos()
        toDoViewModel.getCalendarTodosNew()
    }

    // Tab configuration
    val coroutineScope = rememberCoroutineScope()
    // Starts on index 1, the "TO-DO LIST" tab. The pager reads this value only as its initial
    // page; later changes reach the pager only through the tab click handler.
    var selectedPage by remember { mutableIntStateOf(1) }
    // The order of these names must match the when branches in the pager, and the page count is
    // taken from this list's size, which is four.
    val tabNames = listOf("DASHBOARD", "TO-DO LIST", "CALENDAR", "RECURRING")
    val pagerState = rememberPagerState(initialPage = selectedPage,
        pageCount = { tabNames.size })

    val isDarkTheme = isSystemInDarkTheme()
    val primaryGradient = Brush.verticalGradient(
        colors = listOf(
            Color.White,
            MaterialTheme.colorScheme.primary.copy(0.09f),
            MaterialTheme.colorScheme.primary.copy(0.09f),
            MaterialTheme.colorScheme.primary.copy(0.09f),
        )
    )

    val surfaceGradient = Brush.verticalGradient(
        colors = listOf(
            MaterialTheme.colorScheme.surface,
            MaterialTheme.colorScheme.surface
        )
    )

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding()
    ) {
        Column(modifier = Modifier.fillMaxSize()) {

            // FAB Dialog
            if (showFABDialog.value) {
                // Closing the dialog calls setFABDialog on the same view model that supplies
                // showFABDialog.
                FABDialog(
                    navController,
                    onSlide = {
                    },
                    onDismiss = {
                        loopListViewModel.setFABDialog()
                    }
                )
            }

            // Upgrade Banner
            if (!isUserPremium.value) {
                AnimatedVisibility(visible = !isUserPremium.value) {
                    // The launchSingleTop flag keeps repeated taps from pushing another membership
                    // screen when one is already on top.
                    UpgradeMembershipBanner(
                        onClick = {
                            navController.navigate(NestedScreen.MainScreen.MembershipAlertScreen.route) {
                                launchSingleTop = true
                            }
                        },
                    )
                }
            }

            // Tab Row
            ScrollableCustomTabRow(
                tabs = tabNames,
                selectedIndex = selectedPage,
                highlighted = isDarkTheme,
                onTabClick = { index ->
                    selectedPage = index
                    coroutineScope.launch { pagerState.animateScrollToPage(selectedPage) }
                }
            )

            // Pager Content
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
            ) { index ->
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Each index maps to the tab at the same position in tabNames. There is no
                    // else branch, so an index outside 0 to 3 would leave the Box empty.
                    when (index) {
                        0 -> TodoGraphsScreen(viewModel = toDoViewModel,{ navController.navigate(CreateTodoScreenV2Route){
                            launchSingleTop= true
                        } })
                        1 -> TodoListScreen(toDoViewModel = toDoViewModel, onCreateTodo = {  navController.navigate(CreateTodoScreenV2Route){
                            launchSingleTop= true
                        }}, onEditTodo = { onEditTodo(it) })
                        2 -> CalendarScreenByCursor(
                            navController = navController,
                            toDoViewModel = toDoViewModel,
                            { navController.navigate(CreateTodoScreenV2Route){
                                launchSingleTop= true
                            } }
                        )
                        3 ->  RecurringTodoList(viewModel = toDoViewModel, { navController.navigate(CreateTodoScreenV2Route){
                            launchSingleTop= true
                        }})
                    }
                }
            }
            // Keyed on both values so it re-runs when scrolling stops. The tab index is written
            // only once the pager has settled. For example, tapping tab 3 while on page 1 sets
            // selectedPage to 3 at once. The animation passes page 2, which is skipped while
            // scrolling, and then 3 is written back.
            LaunchedEffect(key1 = pagerState.currentPage, key2 = pagerState.isScrollInProgress) {
                if (!pagerState.isScrollInProgress) {
                    selectedPage = pagerState.currentPage
                }
            }
        }
    }
}
