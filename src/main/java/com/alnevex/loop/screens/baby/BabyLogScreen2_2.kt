/*
 * Back button for the baby log that pops the navigation back stack and then calls
 * clearAndResetValues on the baby and schedule view models.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.alnevex.loop.viewmodels.BabyScheduleViewModel
import com.alnevex.loop.viewmodels.BabyViewModel

@Composable
internal fun BabyLogNavigationIcon(
    navController: NavHostController,
    babyViewModel: BabyViewModel,
    babyScheduleViewModel: BabyScheduleViewModel,
) {
        // All three calls run in one click handler in this order: navigation first, then the baby
        // view model, then the schedule view model.
        IconButton(
            onClick = {
                navController.popBackStack()
                babyViewModel.clearAndResetValues()
                babyScheduleViewModel.clearAndResetValues()
            },
        ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
    }
