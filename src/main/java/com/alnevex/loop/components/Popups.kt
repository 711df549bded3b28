/*
 * Three confirmation dialogs are built on one private layout. Each public popup fills
 * ConfirmationPopup with its own picture, texts and confirm colour, then routes the three exits to
 * its callbacks: back or a tap outside, the outlined button and the filled button. The layout
 * keeps no state of its own. Whether a popup shows is up to the caller, either through isOpened or
 * by composing LeaveLoopPopUp only while it should show. No exit closes anything by itself; each
 * one only calls back, so the caller must change its own state for the dialog to leave
 * composition.
 */
package com.alnevex.loop.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.alnevex.loop.R

/**
 * Layout shared by the confirmation popups: a header picture, a title, a message and two buttons
 * side by side, the dismissing one outlined and the confirming one filled.
 */
@Composable
private fun ConfirmationPopup(
    headerImage: Int,
    title: String,
    text: String,
    dismissText: String,
    confirmText: String,
    confirmColor: Color,
    onDismissRequest: () -> Unit,
    onDismissClick: () -> Unit,
    onConfirmClick: () -> Unit
) {
    // Back and a tap outside reach onDismissRequest, while the buttons use their own callbacks. A
    // caller that passes different lambdas can therefore tell a dismissal apart from a Cancel
    // press.
    Dialog(onDismissRequest = { onDismissRequest() }) {
        // A Material Card clips its content to its shape, so the 24dp corners also round the top
        // corners of the header picture, which sits flush against the card's edge.
        Card(shape = RoundedCornerShape(24.dp)) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The picture is decorative, so it has no content description. Crop fills the full
                // width at 140dp high and cuts off whatever overflows instead of leaving empty
                // bands.
                Image(
                    painter = painterResource(headerImage),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp),
                    contentScale = ContentScale.Crop
                )
                // The padding applies only to this inner column of text and buttons, which keeps
                // the header picture edge to edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = text,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                    // Equal weights split the row in half between the two buttons, however long or
                    // short their labels are.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        OutlinedButton(
                            onClick = { onDismissClick() },
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(dismissText)
                        }
                        // The label colour is fixed to white, so confirmColor must be dark enough
                        // for white text to read on it. LogOutPopUp and AddEmergencyContactPopup
                        // pass the theme primary; LeaveLoopPopUp passes red.
                        Button(
                            onClick = { onConfirmClick() },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = confirmColor,
                                contentColor = Color.White
                            )
                        ) {
                            Text(confirmText)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Asks whether to log out; shown only while isOpened. Log Out calls onConfirm; Cancel, back and a
 * tap outside call onDismiss.
 */
@Composable
fun LogOutPopUp(
    onDismiss: () -> Unit,
    isOpened: Boolean,
    onConfirm: () -> Unit
) {
    // Nothing is composed while isOpened is false, so the dialog disappears as soon as the caller
    // sets it to false.
    if (isOpened) {
        ConfirmationPopup(
            headerImage = R.drawable.log_out_popup_img,
            title = "Log Out",
            text = "Are you sure you want to log out of Loop?",
            dismissText = "Cancel",
            confirmText = "Log Out",
            confirmColor = MaterialTheme.colorScheme.primary,
            onDismissRequest = onDismiss,
            onDismissClick = onDismiss,
            onConfirmClick = onConfirm
        )
    }
}

/**
 * Asks whether to leave the current loop. Leave calls onLeave and leaves closing to the caller;
 * Cancel, back and a tap outside call onDismiss.
 */
@Composable
fun LeaveLoopPopUp(
    onDismiss: () -> Unit,
    onLeave: () -> Unit
) {
    // There is no isOpened flag here, unlike the other two popups. The dialog stays up for as long
    // as the caller keeps composing this function.
    ConfirmationPopup(
        headerImage = R.drawable.leave_loop_popup_img,
        title = "Leave Loop",
        text = "Are you sure you want to leave this loop? You will stop sharing your location with its members.",
        dismissText = "Cancel",
        confirmText = "Leave",
        confirmColor = Color.Red,
        onDismissRequest = onDismiss,
        onDismissClick = onDismiss,
        onConfirmClick = onLeave
    )
}

/**
 * Offers to add an emergency contact; shown only while isOpened. Add Contact closes the popup and
 * calls onAddContact; Cancel calls onCancel and closes it; back and a tap outside call onDismiss.
 * context is taken because the caller passes it; the popup itself needs none.
 */
@Composable
fun AddEmergencyContactPopup(
    onDismiss: () -> Unit,
    isOpened: Boolean,
    onCancel: () -> Unit,
    context: Context,
    onAddContact: () -> Unit
) {
    if (isOpened) {
        // Both buttons end with onDismiss, but in opposite order: Cancel runs onCancel first and
        // then onDismiss, while Add Contact runs onDismiss first and then onAddContact. A tap
        // outside or back calls onDismiss alone and never calls onCancel.
        ConfirmationPopup(
            headerImage = R.drawable.emergency_contact_popup_header_img,
            title = "Add Emergency Contact",
            text = "Emergency contacts are told when you send an SOS from Loop.",
            dismissText = "Cancel",
            confirmText = "Add Contact",
            confirmColor = MaterialTheme.colorScheme.primary,
            onDismissRequest = onDismiss,
            onDismissClick = {
                onCancel()
                onDismiss()
            },
            onConfirmClick = {
                onDismiss()
                onAddContact()
            }
        )
    }
}
