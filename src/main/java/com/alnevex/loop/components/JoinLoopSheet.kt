package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp

/**
 * Shows the invite-code entry in a modal sheet. Swiping it away or tapping the scrim calls
 * onDismiss.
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
    // This may be null when no software keyboard controller is available. It is passed down so the
    // content can hide the keyboard.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The top stop matches containerColor, so the sheet area outside the Surface blends into the
    // gradient.
    val bg = Brush.verticalGradient(listOf(Color(0xFF0099FF), Color(0xFF005AFF)))

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color(0xFF0099FF),
        tonalElevation = 2.dp
    ) {
        // A transparent color lets the gradient background show through. The Surface's default
        // color would paint over it.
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
