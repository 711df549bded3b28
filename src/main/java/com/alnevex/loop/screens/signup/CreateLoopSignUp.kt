/*
 * Collects the new loop's name and optional picture during sign-up and writes both to
 * SignUpViewModel as they change, keeping neither in local state. Entering the screen marks the
 * registration as creating a loop. The photo picker stores the chosen URI and the text field
 * stores each edit; both are read back from the view model's flows to draw the circle and the
 * field. Next moves on to the role step, and going back leaves the name and picture stored, since
 * nothing here clears them.
 */
package com.alnevex.loop.screens.signup

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SignUpViewModel

/**
 * Creating a loop while registering: the loop's name and, optionally, its picture. Both are kept
 * in the view model and sent with the registration from the role step.
 */
@Composable
fun CreateLoopSignUp(
    navController: NavHostController,
    signUpViewModel: SignUpViewModel
) {
    // Both values live in the view model, so they are still there when the user leaves and reopens
    // this screen.
    val loopName by signUpViewModel.signupLoopName.collectAsStateWithLifecycle()
    val loopImageUri by signUpViewModel.signupLoopImageUri.collectAsStateWithLifecycle()

    // Reaching this screen means the registration creates a loop instead of joining one.
    LaunchedEffect(Unit) {
        // The flag stays true after Back. The Join button on the previous screen sets it to false
        // again before navigating.
        signUpViewModel.setCreatingNewLoop(true)
    }

    // The launcher has to be created during composition and is remembered across recompositions;
    // the Box's click handler below launches it. A null uri means the picker was dismissed, so it
    // is ignored and any earlier picture stays.
    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        uri?.let { signUpViewModel.setSignupLoopImageUri(it) }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(text = "Create a loop", style = MaterialTheme.typography.titleLarge) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(
                    text = "What's the name of your new loop?",
                    style = MaterialTheme.typography.headlineSmall.copy(
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                )
                // Tapping the circle opens the photo picker; the picked picture replaces the
                // camera icon.
                Box(
                    modifier = Modifier
                        .size(120.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primaryContainer)
                        .clickable {
                            // ImageOnly limits the picker to pictures, so videos can't be chosen.
                            imagePicker.launch(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                            )
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Null means no picture has been picked yet. That is allowed, because the name
                    // alone enables Next.
                    if (loopImageUri != null) {
                        // Coil loads the picked URI. Crop fills the 120 dp circle and trims the
                        // longer side: a 1200×800 picture is scaled to 180×120 dp and loses 30 dp
                        // on the left and right.
                        AsyncImage(
                            model = loopImageUri,
                            contentDescription = "loop_image",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Icon(
                            imageVector = Icons.Default.CameraAlt,
                            contentDescription = "camera_icons",
                            modifier = Modifier.size(35.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
                // Every keystroke goes to setSignupLoopName, and the field redraws from the flow,
                // so the view model always holds the latest text.
                OutlinedTextField(
                    value = loopName,
                    onValueChange = { signUpViewModel.setSignupLoopName(it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = "Your new Loop name") },
                    singleLine = true,
                    shape = RoundedCornerShape(22)
                )
            }
            // Next is enabled only when the name has a non-space character. "" and "   " keep it
            // disabled, while " Oak " enables it and is stored with its spaces.
            Button(
                onClick = {
                    navController.navigate(NestedScreen.AuthScreens.SignUpSelectRole.route) {
                        // launchSingleTop means a quick double tap does not stack two copies of
                        // the role screen.
                        launchSingleTop = true
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                enabled = loopName.isNotBlank()
            ) {
                Text(text = "Next")
            }
        }
    }
}
