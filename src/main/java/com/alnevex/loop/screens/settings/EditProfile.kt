/*
 * Builds the Compose screen where a user changes their profile picture and first and last name,
 * with all lasting state held in SelectImageViewModel and read back through its flows. On entry it
 * closes the name-edit toggle and asks the view model to load the stored photo URL and name. A new
 * picture comes either from the system photo picker or from the camera writing into a FileProvider
 * URI; both paths end in setImageUri. The name fields are editable only while the toggle is on,
 * and Update Info calls updateProfile. The success flag then shows a toast and resets navigation
 * to the dashboard, while either loading flag covers the screen with a spinner.
 */
package com.alnevex.loop.screens.settings

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.components.SelectImagePopup
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.SelectImageViewModel

/**
 * Only the camera target file and capturedImageUri live locally; every other value shown here is
 * collected from the view model, so the screen redraws whenever those flows emit.
 */
@Composable
fun EditProfile(
    navController: NavHostController,
    imageViewModel: SelectImageViewModel
) {

    val context = LocalContext.current

    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on Unit, so this runs once when the screen enters composition, not on each
    // recomposition; the name fields therefore start disabled whatever toggle state the view model
    // holds.
    LaunchedEffect(Unit) {
        imageViewModel.closeEditNameToggle()
    }

    // A separate one-shot effect that fills userPhotoUrl, firstName and lastName, which the image
    // and text fields below read.
    LaunchedEffect(Unit) {
        imageViewModel.getPhotoUrl()
        imageViewModel.getName()
    }

    val editNameEnabled by imageViewModel.editNameToggle.collectAsState()

    val selectImagePopup by imageViewModel.selectImagePopup.collectAsState()
    val userPhotoUrl by imageViewModel.userPhotoUrl.collectAsState()

    // A null value means no new picture has been picked this session; it chooses between the two
    // AsyncImage branches below.
    val imageUri by imageViewModel.imageUri.collectAsStateWithLifecycle()

    val firstName by imageViewModel.firstName.collectAsStateWithLifecycle()
    val lastName by imageViewModel.lastName.collectAsStateWithLifecycle()

    val updateProfileLoading by imageViewModel.updateProfileLoading.collectAsStateWithLifecycle()
    val updateNameLocalLoading by imageViewModel.updateNameLocalLoading.collectAsStateWithLifecycle()

    val successUpdatingProfile by imageViewModel.successUpdateProfile.collectAsStateWithLifecycle()
    val errorUpdatingProfile by imageViewModel.errorUpdateProfile.collectAsStateWithLifecycle()

    // The effect reruns only when the flag changes, and only a true value acts. popUpTo(0) with
    // inclusive removes the whole back stack, so Back from the dashboard cannot return to this
    // editor. launchSingleTop stops a second dashboard copy from stacking on top.
    LaunchedEffect(successUpdatingProfile) {
        if (successUpdatingProfile) {
            imageViewModel.closeEditNameToggle()
            Toast.makeText(context, "Profile updated successfully", Toast.LENGTH_SHORT).show()
            navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
                popUpTo(0) {
                    inclusive = true
                }
                launchSingleTop = true
            }
        }
    }

    // Because the effect is keyed on the flag, the toast appears once per change to true; a flag
    // that stays true does not repeat it on recomposition.
    LaunchedEffect(errorUpdatingProfile) {
        if (errorUpdatingProfile) {
            Toast.makeText(context, "Error updating profile", Toast.LENGTH_SHORT).show()
        }
    }

    // The file is remembered, so `file` and `uri` keep pointing at the same image across
    // recompositions and the camera handlers below read the `uri` the camera writes to.
    val file = remember { context.createImageFile() }

    // Rebuilt on every recomposition but always from the same remembered file, so the camera
    // launch and its result handler see the same URI. The authority string must match a
    // FileProvider declared in the manifest, and getUriForFile throws if the file lies outside
    // that provider's configured paths.
    val uri = FileProvider.getUriForFile(
        context,
        "com.alnevex.loop.provider",
        file
    )

    var capturedImageUri by remember {
        mutableStateOf<Uri>(Uri.EMPTY)
    }


    // TakePicture writes the full image into the URI passed to launch and returns only a success
    // Boolean. On success that same URI goes to the view model, and a cancel leaves everything
    // unchanged. Since the file is reused, a second capture overwrites the first image at the same
    // URI.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = {
            if (it) {
                capturedImageUri = uri
                imageViewModel.setImageUri(context, uri)
            }
        }
    )

    // Reached only when the camera permission was missing at tap time. On grant it launches the
    // camera right away with the same URI, so the user does not tap Camera again; a denial just
    // shows a toast.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_SHORT).show()
                cameraLauncher.launch(uri)
            } else {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
            }

        }
    )

    // PickVisualMedia returns null when the user backs out without choosing, so only a real
    // content URI reaches setImageUri. This is the same entry point the camera result uses.
    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = {
            if (it != null) {
                imageViewModel.setImageUri(context, it)
            }

        }
    )

    Scaffold(
        topBar = {
            CenterTopBarNormal("Edit Profile",
                {
                    // Both view model calls run before popBackStack, while this screen is still
                    // current, so the edit values are cleared and the toggle is closed before the
                    // next screen appears.
                    imageViewModel.clearEditValues()
                    imageViewModel.closeEditNameToggle()
                    navController.popBackStack()
                }
            )
        }
    ) { paddingValue ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValue)
        ) {

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 42.dp)
                            .padding(horizontal = 22.dp),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {


                        Column(
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // With no new pick, the stored photo URL loads, with avatar_1 while
                            // loading and avatar_2 if it fails. Once imageUri is set, the local
                            // preview replaces it and uses avatar_1 for both cases.
                            if (imageUri == null) {
                                AsyncImage(
                                    model = ImageRequest.Builder(context)
                                        .data(userPhotoUrl)
                                        .crossfade(true)
                                        .build(),
                                    contentDescription = "user_profile_picture",
                                    modifier = Modifier
                                        .size(150.dp)
                                        .clip(CircleShape),
                                    placeholder = painterResource(id = R.drawable.avatar_1),
                                    error = painterResource(id = R.drawable.avatar_2),
                                    contentScale = ContentScale.Crop
                                )


                            } else {

                                AsyncImage(
                                    model = ImageRequest.Builder(context)
                                        .data(imageUri)
                                        .crossfade(true)
                                        .build(),
                                    contentDescription = "user_profile_picture",
                                    modifier = Modifier
                                        .size(150.dp)
                                        .clip(CircleShape),
                                    placeholder = painterResource(id = R.drawable.avatar_1),
                                    error = painterResource(id = R.drawable.avatar_1),
                                    contentScale = ContentScale.Crop
                                )
                            }

                            // This button opens the images-only system picker directly, without
                            // going through SelectImagePopup.
                            TextButton(onClick = {
                                imagePicker.launch(
                                    PickVisualMediaRequest(
                                        ActivityResultContracts.PickVisualMedia.ImageOnly
                                    )
                                )
                            }) {
                                Text(text = "Edit Picture")
                            }

                            Spacer(modifier = Modifier.height(20.dp))



                            // A controlled field: its text comes from the firstName flow, and each
                            // keystroke goes back through onFirstNameChange, so what shows is
                            // whatever the view model emits next.
                            OutlinedTextField(
                                value = firstName,
                                onValueChange = {
                                    imageViewModel.onFirstNameChange(it)
                                },
                                enabled = editNameEnabled,
                                label = { Text(text = "First Name") },
                                colors = TextFieldDefaults.colors(
                                    unfocusedContainerColor = Color.Transparent
                                )
                            )

                            Spacer(modifier = Modifier.height(6.dp))

                            // Works the same way as the first-name field, through lastName and
                            // onLastNameChange, and is enabled by the same toggle.
                            OutlinedTextField(
                                value = lastName,
                                onValueChange = {
                                    imageViewModel.onLastNameChange(it)
                                },
                                enabled = editNameEnabled,
                                label = { Text(text = "Last Name") },
                                colors = TextFieldDefaults.colors(
                                    unfocusedContainerColor = Color.Transparent
                                )
                            )

                            Spacer(modifier = Modifier.height(12.dp))

                            // One slot swaps its button with the toggle. While editing, Update
                            // Info hides the soft keyboard and then calls updateProfile.
                            // Otherwise, Edit Name calls editNameToggle to enable both fields.
                            if (editNameEnabled) {
                                FilledTonalButton(
                                    onClick = {
                                        keyboardController?.hide()
                                        imageViewModel.updateProfile()
                                    },
                                    colors = ButtonDefaults.filledTonalButtonColors(
                                        containerColor = MaterialTheme.colorScheme.primary
                                    )
                                ) {
                                    Text(text = "Update Info")
                                }

                            } else {
                                FilledTonalButton(onClick = {
                                    imageViewModel.editNameToggle()
                                }) {
                                    Text(text = "Edit Name")
                                }
                            }

                        }
                    }

                    // Each of the three callbacks ends with the same selectImagePopup() call as
                    // the dismiss path, made right after the camera or gallery launch is started.
                    if (selectImagePopup) {
                        SelectImagePopup(
                            {
                                // onDismiss
                                imageViewModel.selectImagePopup()
                            },
                            {
                                // openCamera
                                if (ContextCompat.checkSelfPermission(
                                        context,
                                        Manifest.permission.CAMERA
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    // Camera permission is checked at tap time. When it is
                                    // granted, the camera starts at once. Otherwise the permission
                                    // request goes out, and the camera is started later from
                                    // permissionLauncher's result.
                                    cameraLauncher.launch(uri)
                                } else {
                                    permissionLauncher.launch(Manifest.permission.CAMERA)
                                }

                                imageViewModel.selectImagePopup()

                            },
                            {
                                // openGallery
                                imagePicker.launch(
                                    PickVisualMediaRequest(
                                        ActivityResultContracts.PickVisualMedia.ImageOnly
                                    )
                                )

                                imageViewModel.selectImagePopup()

                            },
                        )
                    }

                }

                // Drawn after the scrolling Column inside the same Box, so it sits on top and
                // fills the whole area whenever either loading flag is true. The surface color at
                // 0.1 alpha only lightly tints the content, and the 250 dp vertical padding pushes
                // the spinner down from the top edge.
                if (updateProfileLoading || updateNameLocalLoading) {
                    Surface(
                        modifier = Modifier
                            .fillMaxSize(),
                        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.1f)
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .padding(vertical = 250.dp)
                        )
                    }
                }
            }

        }

    }

}
