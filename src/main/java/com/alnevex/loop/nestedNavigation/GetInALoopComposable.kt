package com.alnevex.loop.nestedNavigation

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.GetInALoop
import com.alnevex.loop.viewmodels.GetInALoopViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel

/**
 * Binds the get-in-a-loop route to GetInALoop. The main graph passes loopListViewModel; the
 * sign-in graph passes none, and then nothing is refreshed after a join.
 */
@Composable
internal fun GetInALoopContent(
    navController: NavHostController,
    getInALoopViewModel: GetInALoopViewModel,
    loopListViewModel: LoopListViewModel? = null
) {
    // The back stack entry for this route is the controller's current one.
    val entry = navController.currentBackStackEntry
    val inviteCode = entry?.arguments?.getString("inviteCode")
    Log.d("DeepLink", "inviteCode: $inviteCode")
    // A code arriving by the invite link fills the field, as if typed.
    LaunchedEffect(inviteCode) {
        if (!inviteCode.isNullOrEmpty()) getInALoopViewModel.setEnteredInviteCode(inviteCode)
    }
    // The screen gets a refresh callback rather than loopListViewModel itself. Each call
    // reloads and saves the loop list with the flag set to true.
    GetInALoop(
        navController = navController,
        getInALoopViewModel = getInALoopViewModel,
        refreshLoopList = loopListViewModel?.let { viewModel -> { viewModel.getLoopsListAndSaveData(true) } }
    )
}
