package com.alnevex.loop.nestedNavigation

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alnevex.loop.screens.GetInALoop
import com.alnevex.loop.viewmodels.GetInALoopViewModel
import com.alnevex.loop.viewmodels.LoopListViewModel

/**
 * Binds the get-in-a-loop route to GetInALoop. The entry parameter is the back stack entry for
 * this route.
 */
internal class GetInALoopComposable(
    private val navController: NavHostController,
    private val getInALoopViewModel: GetInALoopViewModel,
    private val loopListViewModel: LoopListViewModel
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val inviteCode = entry.arguments?.getString("inviteCode")
        Log.d("DeepLink", "inviteCode: $entry")
            // The screen gets a refresh callback rather than loopListViewModel itself. Each call
            // reloads and saves the loop list with the flag set to true.
            GetInALoop(
                navController = navController,
                getInALoopViewModel = getInALoopViewModel,
                refreshLoopList = { loopListViewModel.getLoopsListAndSaveData(true) }
            )
        }
}
