package com.alnevex.loop.screens

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBackIos
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SelectImageViewModel
import com.alnevex.loop.viewmodels.SignUpViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController


/**
 * Back arrow icon for navigation.
 * Displays an ArrowBackIos icon in primary color.
 */
private val backArrowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBackIos,
        contentDescription = null,
        modifier = Modifier.size(23.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Camera icon.
 * Displays a CameraAlt icon in primary color.
 */
private val cameraIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.CameraAlt,
        contentDescription = "camera_icons",
        modifier = Modifier.size(35.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * Text for the "Your new Loop name" header.
 * Single text composable with center text alignment style.
 */
private val loopNameHeader: @Composable () -> Unit = {
    Text(
        "Your new Loop name",
        style = LocalTextStyle.current.copy(textAlign = TextAlign.Center)
    )
}

/**
 * Button label for the "Create Loop" action.
 * Extra-bold white text with padding.
 */
private val createLoopButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Create Loop",
        Modifier.padding(horizontal = 32.dp, vertical = 3.dp),
        color = Color.White,
        fontSize = 18.sp,
        fontWeight = FontWeight.W800
    )
}

/**
 * Text button label for "I already have an invite code!".
 * Primary-colored text shown inside a TextButton.
 */
private val inviteCodeButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Wait! I already have an invite code!",
        color = MaterialTheme.colorScheme.primary,
        fontSize = 16.sp
    )
}


@Composable
fun CreateLoop(
    navController: NavHostController,
    imageViewModel: SelectImageViewModel,
    signUpViewModel: SignUpViewModel,
    refreshLoopList: (() -> Unit)? = null
) {
    val localContext = LocalContext.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    val newLoopName by signUpViewModel.signupLoopName.collectAsStateWithLifecycle()

    var buttonState by remember { mutableStateOf(false) }

    val createLoopSuccess by signUpViewModel.createLoopSuccess.collectAsStateWithLifecycle(
        initialValue = false
    )
    val createLoopError by signUpViewModel.createLoopError.collectAsStateWithLifecycle(
        initialValue = false
    )

    val loadingCreateLoop by signUpViewModel.loadingCreateLoop.collectAsStateWithLifecycle(
        initialValue = false
    )

    // Keyed on the flag, so this runs once each time it changes; it stays true without navigating
    // again on recomposition.
    LaunchedEffect(createLoopSuccess) {
        if (createLoopSuccess) {
            Toast.makeText(localContext, "Loop created successfully", Toast.LENGTH_SHORT).show()
            // The new loop is the current one now; reload the loops so the dashboard shows it.
            refreshLoopList?.invoke()
            // The sign-in graph has no dashboard; there the main graph is the way in.
            navController.navigate(navController.loopHomeRoute()) {
                // Clears the whole back stack so Back from the dashboard cannot return to loop
                // creation.
                popUpTo(0) { inclusive = true }
                launchSingleTop = true
            }
        }
    }

    // The message is read when the flag turns true, so it must be set before the flag. A second
    // failure only shows a toast if the flag drops to false in between.
    LaunchedEffect(createLoopError) {
        if (createLoopError) {
            Toast.makeText(
                localContext,
                signUpViewModel.createLoopErrorMessage.value,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
    ) { uri ->
        uri?.let {
            signUpViewModel.setLoopImageUri(it)
        }
    }

    // The result only shows a toast; nothing is stored about the grant.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            Toast.makeText(localContext, "Permission Granted", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(localContext, "Permission Denied", Toast.LENGTH_SHORT).show()
        }
    }

    val systemUiController = rememberSystemUiController()
    // This is the same tint as the Surface background below, so the system bars blend with the
    // screen.
    val color = Color(0xFFE5F5FF)
    val barColor = if (isSystemInDarkTheme()) Color.Black else Color.White

    // Tint the system bars while this screen is shown and restore them on leave
    DisposableEffect(Unit) {
        systemUiController.setSystemBarsColor(
            color = color
        )
        // This lambda is captured on first composition because the key is Unit. A theme change
        // while this screen is open still restores the earlier bar colour.
        onDispose {
            systemUiController.setSystemBarsColor(
                color = barColor
            )
        }
    }


    Scaffold { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            color = Color(0xFFE5F5FF)
        ) {
            CreateLoopContent(
                loadingCreateLoop,
                imageViewModel,
                navController,
                "What\'s the name of your new loop?",
                signUpViewModel,
                imagePicker,
                newLoopName,
                buttonState,
                softwareKeyboardController
            )
        }
    }
}

/**
 * The form of CreateLoop: the loop picture (picked with [imagePicker] into the view model), the
 * loop name and the Create button, which is enabled once a name is typed and no request runs.
 * The invite-code link leads to the join screen instead.
 */
@Composable
private fun CreateLoopContent(
    loadingCreateLoop: Boolean,
    imageViewModel: SelectImageViewModel,
    navController: NavHostController,
    title: String,
    signUpViewModel: SignUpViewModel,
    imagePicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    newLoopName: String,
    buttonState: Boolean,
    softwareKeyboardController: SoftwareKeyboardController?
) {
    val loopImageUri = signUpViewModel.imgUri.value

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                IconButton(onClick = { navController.popBackStack() }, content = backArrowIcon)
            }
            Text(
                text = title,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Tapping the circle opens the photo picker; the picked picture replaces the camera
            // icon.
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .clip(CircleShape)
                    .background(Color.White)
                    .clickable {
                        imagePicker.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                if (loopImageUri != null) {
                    AsyncImage(
                        model = loopImageUri,
                        contentDescription = "loop_image",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    cameraIcon()
                }
            }
            OutlinedTextField(
                value = newLoopName,
                onValueChange = { signUpViewModel.setSignupLoopName(it) },
                modifier = Modifier.fillMaxWidth(),
                label = loopNameHeader,
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { softwareKeyboardController?.hide() })
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (loadingCreateLoop) {
                CircularProgressIndicator()
            } else {
                Button(
                    onClick = {
                        softwareKeyboardController?.hide()
                        signUpViewModel.createLoop()
                    },
                    enabled = newLoopName.isNotBlank(),
                    content = createLoopButtonContent
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            TextButton(
                onClick = {
                    navController.navigate(NestedScreen.MainScreen.GetInALoop.route) {
                        launchSingleTop = true
                    }
                },
                content = inviteCodeButtonContent
            )
        }
    }
}
