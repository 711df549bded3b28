package com.alnevex.loop.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SelectImageViewModel
import com.alnevex.loop.viewmodels.SignUpViewModel

@Composable
fun CreateLoop(
    navController: NavHostController,
    imageViewModel: SelectImageViewModel,
    signUpViewModel: SignUpViewModel,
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
            navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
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
