/*
 * Shows quick actions in a modal bottom sheet and routes each one to its screen. The actions list
 * pairs a label and an icon with a NestedScreen route, and every row that FabBottomSheetAction
 * builds gets the same kind of click handler: dismiss through the caller, then navigate. Showing
 * and hiding the sheet is left to the caller through fabBottomSheetState and onDismissRequest.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddLocationAlt
import androidx.compose.material.icons.outlined.ChildCare
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material.icons.outlined.WhereToVote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.nestedNavigation.NestedScreen

/**
 * Sheet of quick actions opened from the bottom bar's button. Each action closes the sheet
 * (onDismissRequest) and opens its screen, once even if tapped again.
 */
@Composable
fun FabBottomSheet(
    fabBottomSheetState: SheetState,
    navHostController: NavHostController,
    onDismissRequest: () -> Unit
) {
    // The order here is the order on screen; adding an action needs only a new Triple, since the
    // rows are built in the loop below.
    val actions = listOf(
        Triple("Check In", Icons.Outlined.WhereToVote, NestedScreen.MainScreen.CheckInScreen.route),
        Triple("Add Place", Icons.Outlined.AddLocationAlt, NestedScreen.MainScreen.AddPlaceScreen.route),
        Triple("Add Meetup", Icons.Outlined.Event, NestedScreen.MainScreen.AddMeetupScreen.route),
        Triple("Add Parking Spot", Icons.Outlined.DirectionsCar, NestedScreen.MainScreen.AddParkingSpot.route),
        Triple("Create To-do", Icons.Outlined.TaskAlt, NestedScreen.MainScreen.CreateTodo.route),
        Triple("Add Baby", Icons.Outlined.ChildCare, NestedScreen.MainScreen.AddBabyScreen.route)
    )

    // Swiping down or tapping outside also calls onDismissRequest, so the caller has to stop
    // showing the sheet there as well as after an action.
    ModalBottomSheet(
        onDismissRequest = { onDismissRequest() },
        sheetState = fabBottomSheetState
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp)
        ) {
            Text(
                text = "Quick Actions",
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold
            )
            actions.forEach { (title, icon, route) ->
                FabBottomSheetAction(title = title, icon = icon) {
                    // Dismiss first, so the sheet is asked to close before the new destination is
                    // pushed; both happen within the same tap.
                    onDismissRequest()
                    navHostController.navigate(route) {
                        // launchSingleTop reuses the destination when it is already at the top of
                        // the back stack, so a double tap does not push the screen twice.
                        launchSingleTop = true
                    }
                }
            }
        }
    }
}

@Composable
private fun FabBottomSheetAction(
    title: String,
    icon: ImageVector,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the whole padded row reacts to taps, not just its
    // content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 24.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
        Text(text = title, style = MaterialTheme.typography.bodyLarge)
    }
}
