/*
 * Shows a modal bottom sheet where the user types an invite code to join a loop, or switches to
 * creating a new one. JoinLoopSheet owns the sheet and its gradient backdrop, reads the software
 * keyboard controller, and hands all state and callbacks down to JoinLoopSheetContent. The sheet
 * keeps no state of its own. The caller supplies the typed code and the loading and enabled flags,
 * and it must feed each accepted edit back in as typedCode for the code field to change.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Swiping the sheet away or tapping the scrim goes to onDismiss; because sheetState comes from the
 * caller, showing and hiding the sheet stays under the caller's control.
 */
@Composable
fun JoinLoopSheet(
    typedCode: String,
    onInviteCodeChange: (String) -> Unit,
    loadingIndicator: Boolean,
    enableJoinButton: Boolean,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    onJoin: () -> Unit,
    onCancel: (() -> Unit)? = null,
    onCreateLoopClick: () -> Unit
) {
    // Read once at sheet level and passed down; it can be null, which is why the join click uses a
    // safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The sheet's containerColor below uses the gradient's top colour, so the sheet's own
    // background blends into the top of this gradient.
    val bg = Brush.verticalGradient(listOf(Color(0xFF0099FF), Color(0xFF005AFF)))

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color(0xFF0099FF),
        tonalElevation = 2.dp
    ) {
        // The gradient is drawn by the modifier, so the Surface colour must stay transparent; an
        // opaque colour would paint over it.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .background(bg),
            color = androidx.compose.ui.graphics.Color.Transparent
        ) {
            JoinLoopSheetContent(
                loadingIndicator = loadingIndicator,
                keyboardController = keyboardController,
                typedCode = typedCode,
                onInviteCodeChange = onInviteCodeChange,
                onJoin = onJoin,
                enableJoinButton = enableJoinButton,
                onCreateLoopClick = onCreateLoopClick
            )
        }
    }
}

/**
 * The sheet's form: a six-box invite code field, the join button (a spinner while joining) and
 * the way to create a new loop instead. Edits longer than six characters are dropped.
 */
@Composable
private fun JoinLoopSheetContent(
    loadingIndicator: Boolean,
    keyboardController: SoftwareKeyboardController?,
    typedCode: String,
    onInviteCodeChange: (String) -> Unit,
    onJoin: () -> Unit,
    enableJoinButton: Boolean,
    onCreateLoopClick: () -> Unit
) {
    // The same value sets the number of boxes drawn and caps how long an accepted edit may be.
    val codeLength = 6
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Join a Loop",
            color = Color.White,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = "Enter the invite code you received",
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        // With typedCode "12345", typing "6" gives "123456" (length 6), which is passed on. Typing
        // once more gives "1234567" (length 7), which is ignored, so typedCode stays at six
        // characters.
        JoinLoopCodeInput(
            codeLength = codeLength,
            value = typedCode,
            onValueChange = { code ->
                if (code.length <= codeLength) onInviteCodeChange(code)
            }
        )
        // While loading, the spinner takes the button's place, so Join cannot be tapped again
        // until the caller clears loadingIndicator.
        if (loadingIndicator) {
            CircularProgressIndicator(modifier = Modifier.size(40.dp), color = Color.White)
        } else {
            // The keyboard is hidden before onJoin runs. Whether the button is enabled is decided
            // only by the caller; the code's length is not checked here.
            ElevatedButton(
                onClick = {
                    keyboardController?.hide()
                    onJoin()
                },
                enabled = enableJoinButton,
                colors = ButtonDefaults.elevatedButtonColors(
                    containerColor = Color.Black,
                    contentColor = Color.White
                )
            ) {
                Text(text = "Join Loop", fontWeight = FontWeight.SemiBold)
            }
        }
        Text(
            text = "You don't have an invite code?",
            color = Color.White,
            textAlign = TextAlign.Center
        )
        // This only calls onCreateLoopClick; closing the sheet, if wanted, is left to the caller.
        TextButton(onClick = onCreateLoopClick) {
            Text(text = "Create a new loop", color = Color.White, fontWeight = FontWeight.SemiBold)
        }
    }
}
