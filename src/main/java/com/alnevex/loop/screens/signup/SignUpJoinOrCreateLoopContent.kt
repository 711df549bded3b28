/*
 * Lays out the join-or-create step from state its caller owns: the scroll state, the height of the
 * picture area, the invite code and a float holding the code field's offset. The code field writes
 * each accepted edit to SignUpViewModel. It reports its own position on every layout pass, and
 * when it gains focus it launches animateScrollToPosition in the caller's coroutine scope. Both
 * buttons set creatingNewLoop before navigating, so the flag always matches the path taken from
 * here.
 */
package com.alnevex.loop.screens.signup

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alnevex.loop.R
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SignUpViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Invite codes are six characters long, as on the join screens of the main graph. */
private const val INVITE_CODE_LENGTH = 6

/**
 * Body of SignUpJoinOrCreateLoop: a picture filling [firstColumnHeight], then the invite-code
 * field with Join, and Create a new loop. The field's offset is kept in [scrollToPosition], and
 * focusing it scrolls it into view above the keyboard.
 */
@Composable
internal fun SignUpJoinOrCreateLoopContent(
    scrollState: ScrollState,
    firstColumnHeight: Dp,
    viewModel: SignUpViewModel,
    signupInviteCode: State<String>,
    navController: NavHostController,
    coroutineScope: CoroutineScope,
    scrollToPosition: MutableFloatState
) {
    // The 16 dp padding sits inside verticalScroll, so it scrolls with the content instead of
    // framing the viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(firstColumnHeight),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The picture takes 70% of firstColumnHeight and the title gets the rest. At 300 dp
            // the picture is 210 dp tall, leaving 90 dp for the title, centred in the column.
            Image(
                painter = painterResource(id = R.drawable.loop_joinfamily),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(firstColumnHeight * 0.7f)
            )
            Text(
                text = "Join your family's loop or create your own!",
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            )
        }

        Text(
            text = "Got an invite code? Enter it here.",
            style = MaterialTheme.typography.titleMedium.copy(textAlign = TextAlign.Center)
        )
        // An edit longer than six characters is dropped whole, not cut short. Typing a seventh
        // character after ABC123 leaves ABC123, and pasting an eight-character code changes
        // nothing. The text is stored exactly as typed; Characters capitalisation only asks the
        // keyboard for capitals.
        OutlinedTextField(
            value = signupInviteCode.value,
            onValueChange = {
                if (it.length <= INVITE_CODE_LENGTH) viewModel.setSignUpInviteCode(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    scrollToPosition.floatValue = coordinates.positionInParent().y
                }
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // The focus callback is not a suspend function, so the animated scroll is
                        // launched in the caller's scope. It reads the offset last written by
                        // onGloballyPositioned: the field's y, in pixels, within the scrolling
                        // column.
                        coroutineScope.launch { animateScrollToPosition(scrollState, scrollToPosition) }
                    }
                },
            label = { Text(text = "Invite code") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
            shape = RoundedCornerShape(22)
        )
        // Enabled only at exactly six characters, and the code is not checked here; the next step
        // looks up the members for it. Join clears creatingNewLoop first, undoing a true left
        // behind by an earlier visit to the create screen.
        Button(
            onClick = {
                viewModel.setCreatingNewLoop(false)
                navController.navigate(NestedScreen.AuthScreens.SignUpLoopMembers.route) {
                    launchSingleTop = true
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = signupInviteCode.value.length == INVITE_CODE_LENGTH
        ) {
            Text(text = "Join Loop")
        }

        Text(text = "or", style = MaterialTheme.typography.titleSmall)

        // Create sets the flag here, and CreateLoopSignUp sets it again on arrival, so either way
        // into that screen leaves it true.
        OutlinedButton(
            onClick = {
                viewModel.setCreatingNewLoop(true)
                navController.navigate(NestedScreen.AuthScreens.CreateLoopSignup.route) {
                    launchSingleTop = true
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(text = "Create a new loop")
        }
    }
}
