/*
 * Renders a screen where the members of a loop can be given or stripped of nanny status through a
 * NannyViewModel. On entering composition it asks the view model for the nanny status. While
 * loadingNannyStatus is true it shows a spinner; otherwise it shows a card for each non-baby
 * member, and that card's check toggle calls makeNanny or removeNanny. The success flags from
 * those calls trigger Toasts and decide whether the back button runs refreshEverything before
 * popping the back stack. An error flag opens a dialog whose dismiss button clears the error,
 * resets the view model's status values and leaves the screen.
 */
package com.alnevex.loop.screens.nanny

import android.widget.Toast
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Help
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.alnevex.loop.components.ArcRotationAnimation
import com.alnevex.loop.components.InviteMembersCard
import com.alnevex.loop.viewmodels.NannyViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangeNannyStatus(
    navController: NavHostController,
    viewModel: NannyViewModel,
    refreshEverything: () -> Unit,
    isLoopPremium: State<Boolean>
) {
    // Captured here so the Toasts in the effect below have a context.
    val context = LocalContext.current
    // Each flow is collected with the lifecycle, so collection pauses while the screen is below
    // the started state, and any new value recomposes the screen.
    val loopMembers by viewModel.loopMembers.collectAsStateWithLifecycle()
    val loadingMembers by viewModel.loadingNannyStatus.collectAsStateWithLifecycle()
    val currentUserOwnerNanny by viewModel.isCurrentUserOwner.collectAsStateWithLifecycle()
    val openErrorDialog by viewModel.openErrorDialog.collectAsStateWithLifecycle()
    val userIsNanny by viewModel.successNannyStatus.collectAsStateWithLifecycle()

    val successAddNannyStatus by viewModel.makeNannySuccess.collectAsStateWithLifecycle()
    val successRemoveNannyStatus by viewModel.removeNannySuccess.collectAsStateWithLifecycle()
    // Keyed on both flags, so it reruns when either one changes and shows a Toast for every flag
    // that is true at that moment. If add is already true, a later remove success shows both
    // Toasts again.
    LaunchedEffect(successAddNannyStatus, successRemoveNannyStatus) {
        if (successAddNannyStatus) {
            Toast.makeText(context, "Successfully added nanny", Toast.LENGTH_SHORT).show()
        }
        if (successRemoveNannyStatus) {
            Toast.makeText(context, "Successfully removed nanny", Toast.LENGTH_SHORT).show()
        }
    }
    // The Unit key makes the fetch run once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.getNannyStatus()
    }
    Scaffold(topBar = {
        TopAppBar(title = { Text(text = "Change Nanny Status") }, navigationIcon = {
            IconButton(onClick = {
                if(successAddNannyStatus || successRemoveNannyStatus){
                    // A successful add or removal triggers the refresh before going back.
                    refreshEverything()
                }
                navController.popBackStack()
            }) {
                Icon(
                    imageVector = Icons.Rounded.ArrowBack, contentDescription = "back"
                )
            }
        })
    }) { padding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // While loading, the spinner replaces the member list entirely rather than sitting
                // on top of it.
                if (loadingMembers) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The infinite transition is remembered across recompositions, so the arc
                        // keeps rotating smoothly instead of restarting.
                        val infiniteTransition = rememberInfiniteTransition(label = "")
                        ArcRotationAnimation(infiniteTransition = infiniteTransition)
                    }
                } else {
                    // A null list draws nothing in this branch, and an empty list draws an empty
                    // column.
                    loopMembers?.let { membersList ->
                        LazyColumn(modifier = Modifier.fillMaxWidth()){
                            // The index is ignored. Members whose userType text is "baby" get no
                            // card, so their status cannot be toggled here.
                            itemsIndexed(membersList){_, data ->
                                if(data.userType.toString() != "baby"){
                                    // A null isNanny counts as not a nanny. A missing name is
                                    // passed on empty, a missing photoUrl as the text "null".
                                    InviteMembersCard(name = data.user?.name ?: "", photoUrl = data.user?.photoUrl.toString(), isNanny = data.isNanny == true, canGiveNannyUser = true, onCheck = {isChecked ->
                                        if(isChecked){
                                            // A null user id reaches the view model as the text
                                            // "null", for both make and remove.
                                            viewModel.makeNanny(data.user?.id.toString())
                                        }else{
                                            viewModel.removeNanny(data.user?.id.toString())
                                        }
                                    })
                                }
                            }
                        }
                    }
                }

                // Drawn last inside the Box, so the dialog appears over either the spinner or the
                // list.
                if (openErrorDialog) {
                    // The empty onDismissRequest means tapping outside or pressing back leaves the
                    // dialog open. Only the dismiss button closes it, and it clears the error flag
                    // and resets the status values before it pops the back stack.
                    AlertDialog(onDismissRequest = {}, confirmButton = {
                        Button(onClick = {
                        }) {
                            Text(text = "Retry", color = Color.Transparent)
                        }
                    }, dismissButton = {
                        Button(onClick = {
                            viewModel.closeErrorDialog()
                            viewModel.resetNannyStatusValues()
                            navController.popBackStack() }) {
                            Text(text = "Go back to login page")
                        }
                    }, title = { Text(text = "Loop not found") }, text = {
                        Text(text = "Either this Loop has been deleted or has been made private by your family admin..")
                    }, icon = {
                        Icon(
                            imageVector = Icons.Rounded.Help,
                            contentDescription = "error"
                        )
                    })
                }
            }
        }

    }
}
