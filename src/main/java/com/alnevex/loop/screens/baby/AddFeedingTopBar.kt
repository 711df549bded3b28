/*
 * Renders a centered top bar whose action, in order, clears feeding values in the view model,
 * refreshes baby logs and pops the back stack.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.alnevex.loop.components.Material3CenterTopBar
import com.alnevex.loop.viewmodels.BabyViewModel

class AddFeedingTopBar (
    private val topBarText: MutableState<String>,
    private val babyViewModel: BabyViewModel,
    private val refreshBabyLogs: () -> Unit,
    private val navController: NavHostController
){
    @Composable
    operator fun invoke()
    {
        // Reading topBarText.value here makes the bar recompose when the title changes.
        Material3CenterTopBar(title = topBarText.value) {
            babyViewModel.clearFeedingValues()
            refreshBabyLogs.invoke()
            navController.popBackStack()
        }
    }
}
