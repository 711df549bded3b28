/*
 * Shows a screen for changing a loop's name and picture, and saves the changes. On entry it asks
 * LoopListViewModel to load the loop being edited, then reads loading, name, photo and owner state
 * from both view models as lifecycle-aware state. A new picture comes from the camera (after a
 * permission check) or from the gallery, and is handed to SelectImageViewModel.setNewLoopImageUri,
 * which drives the preview. Saving calls editLoopDetails with the current name. The resulting
 * success or error flags drive a toast, and on success a data refresh and a jump to the dashboard.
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.alnevex.loop.R
import com.alnevex.loop.components.BigBlueButton
import com.alnevex.loop.components.CenterTopBarNormal
import com.alnevex.loop.components.ErrorPopUpM3
import com.alnevex.loop.components.PulsatingCircleLoader
import com.alnevex.loop.components.SelectImagePopup
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.uiStates.LoopListState
import com.alnevex.loop.viewmodels.LoopListViewModel
import com.alnevex.loop.viewmodels.SelectImageViewModel
import java.util.Objects

/**
 * refreshData is invoked only after a successful save, just before navigating away, so the caller
 * can reload data that the edit changed.
 */
@Composable
fun EditLoop(
    navController: NavHostController,
    imageViewModel: SelectImageViewModel,
    loopListViewModel: LoopListViewModel,
    refreshData: () -> Unit
) {
    val context = LocalContext.current

    // Keyed on Unit, this runs once each time the screen enters composition, not on every
    // recomposition. The loop data is fetched again only if the screen is left and reopened.
    LaunchedEffect(Unit) {
        loopListViewModel.getCurrentLoopDataToEdit()
    }

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so these
    // values pause in the background and resume on return.
    val editLoopUiState by loopListViewModel.getCurrentLoopUiState.collectAsStateWithLifecycle()

    val loopDataUiState by loopListViewModel.loopDataUiState.collectAsStateWithLifecycle()

    // These three flags report the save request made by imageViewModel.editLoopDetails; the
    // loading flag also switches the screen to the loader below.
    val loadingEditLoop by imageViewModel.loadingEditLoopDetails.collectAsStateWithLifecycle()
    val editLoopSuccess by imageViewModel.successEditLoopDetails.collectAsStateWithLifecycle()
    val editLoopError by imageViewModel.errorEditLoopDetails.collectAsStateWithLifecycle()

    val selectImageEditLoopPopup by imageViewModel.selectImagePopupEditLoop.collectAsStateWithLifecycle()
    val newLoopImageUri by imageViewModel.newLoopImageUri.collectAsStateWithLifecycle()

    // The effect restarts whenever either flag changes, and it also runs on first composition with
    // the current values. If both flags are true at once, both toasts are shown.
    LaunchedEffect(
        editLoopSuccess,
        editLoopError
    ) {
        if(editLoopSuccess){
            refreshData()
            Toast.makeText(
                context,
                "Loop details updated successfully",
                Toast.LENGTH_SHORT
            ).show()
            // popUpTo(0) with inclusive removes every entry from the back stack, so Back from the
            // dashboard cannot return to this edit screen; launchSingleTop prevents a second
            // dashboard copy on top.
            navController.navigate(NestedScreen.MainScreen.Dashboard.route) {
                popUpTo(0) { inclusive = true }
                launchSingleTop = true
            }
        }
        if(editLoopError){
            Toast.makeText(
                context,
                "Error updating loop details",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // The file is created once and remembered across recompositions, and a content URI is built
    // for it.
    val file = remember { context.createImageFile() }
    // The file is remembered, but the content URI is rebuilt from it on each recomposition. The
    // authority string must match a FileProvider declared for the app, or getUriForFile throws
    // IllegalArgumentException.
    val uri = FileProvider.getUriForFile(
        Objects.requireNonNull(context),
        "com.alnevex.loop.provider", file
    )

    var capturedImageUri by remember {
        mutableStateOf<Uri>(Uri.EMPTY)
    }

    // TakePicture writes the photo into the given URI and reports only a Boolean. Only on true is
    // the URI passed on. Every capture targets the same remembered file, so a new photo overwrites
    // the previous one.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) {
        if(it){
            capturedImageUri = uri
            imageViewModel.setNewLoopImageUri(context, uri)
        }
    }

    // When permission is granted, the camera is launched at once with the same target URI, so the
    // user does not have to tap the camera option again.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) {
        if (it) {
            Toast.makeText(context, "Permission Granted", Toast.LENGTH_SHORT).show()
            cameraLauncher.launch(uri)
        } else {
            Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
        }
    }

    // PickVisualMedia returns null when the user backs out of the picker, and that case is
    // ignored, leaving the current preview unchanged.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ){ galleryUri->
        if(galleryUri!=null){
            imageViewModel.setNewLoopImageUri(context, galleryUri)
        }
    }

    // The back action asks imageViewModel to clear its edit values before popping, so a picked
    // image or a save flag from this visit does not remain in that view model.
    Scaffold(
        topBar = {
            CenterTopBarNormal(title = "Edit Loop", onClick = {
                imageViewModel.clearEditValues()
                navController.popBackStack()
            })
        }
    ) {
        Surface(modifier = Modifier
            .padding(it)
            .fillMaxSize()) {
            // The loader replaces the form while any of three sources is busy. For example, if the
            // loop data has loaded but a save is in progress, loadingEditLoop alone keeps the
            // loader up.
            if(editLoopUiState.loading || loadingEditLoop || loopDataUiState.loopListState == LoopListState.Loading){
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    PulsatingCircleLoader()
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(text = "Loading...")
                }
            }else{
                Column (
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 18.dp, vertical = 25.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center){
                        Column (
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ){
                            // Until a new image is picked, newLoopImageUri is null and the stored
                            // photo URL is shown. After a pick, the local URI previews instead. In
                            // both cases avatar_1 shows while loading and avatar_2 on failure.
                            if(newLoopImageUri==null){
                                AsyncImage(
                                    model = ImageRequest.Builder(context)
                                        .data(editLoopUiState.currentLoopPhotoUrl).crossfade(true).build(),
                                    contentDescription = "user_profile_picture",
                                    modifier = Modifier
                                        .size(140.dp)
                                        .clip(CircleShape),
                                    placeholder = painterResource(R.drawable.avatar_1),
                                    error = painterResource(R.drawable.avatar_2),
                                    contentScale = ContentScale.Crop
                                )
                            }
                            else{
                                AsyncImage(
                                    model = ImageRequest.Builder(context)
                                        .data(newLoopImageUri).crossfade(true).build(),
                                    contentDescription = "user_profile_picture",
                                    modifier = Modifier
                                        .size(140.dp)
                                        .clip(CircleShape),
                                    placeholder = painterResource(R.drawable.avatar_1),
                                    error = painterResource(R.drawable.avatar_2),
                                    contentScale = ContentScale.Crop
                                )
                            }
                            Spacer(modifier = Modifier.height(12.dp))
                            // The same selectImagePopupEditLoop call opens the popup here and is
                            // called again in the popup's dismiss, camera and gallery handlers to
                            // close it.
                            FilledTonalButton(
                                onClick = {
                                    imageViewModel.selectImagePopupEditLoop()
                                },
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.galleryicon),
                                    contentDescription = "select image Icon"
                                )
                                Spacer(modifier = Modifier.width(10.dp))
                                Text(text = "Select Image")
                            }
                            Spacer(modifier = Modifier.height(30.dp))
                            // The field shows editLoopUiState.currentLoopName, so typed text
                            // appears only after setNewLoopName updates that state in the view
                            // model.
                            OutlinedTextField(
                                value = editLoopUiState.currentLoopName,
                                onValueChange = { newName ->
                                    loopListViewModel.setNewLoopName(newName)
                                },
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text(text = "Loop name") },
                                singleLine = true,
                                colors = TextFieldDefaults.colors(focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent)
                            )
                        }
                    }

                    // Only the name is passed to editLoopDetails; the picked image lives in
                    // imageViewModel, which stored it through setNewLoopImageUri.
                    if(editLoopUiState.isOwner) {
                        BigBlueButton(
                            text = "SAVE CHANGES",
                            onClick = {
                                imageViewModel.editLoopDetails(editLoopUiState.currentLoopName)

                            }
                        )
                    }

                    // Non-owners see this popup over the form. Its button closes the popup state
                    // in loopListViewModel and leaves the screen, so a non-owner cannot stay and
                    // edit.
                    if(!editLoopUiState.isOwner){
                        ErrorPopUpM3(
                            heading = "Error",
                            description = "only the owner of loop can change loop details.",
                            buttonText = "OK",
                            onButtonClicked = {
                                loopListViewModel.closeAdminErrorPopup()
                                navController.popBackStack()
                            }
                        )
                    }

                    // The popup closes right after a choice is made, in both the camera and
                    // gallery handlers, whether or not the launched activity later returns a
                    // result.
                    if(selectImageEditLoopPopup) {
                        SelectImagePopup(
                            onDismiss = {
                                imageViewModel.selectImagePopupEditLoop()
                            },
                            onCameraClick = {
                                when(PackageManager.PERMISSION_GRANTED) {
                                    // The when matches the result of checkSelfPermission against
                                    // PERMISSION_GRANTED. A match launches the camera directly;
                                    // any other result goes through the permission request, whose
                                    // callback launches the camera if access is granted.
                                    ContextCompat.checkSelfPermission(
                                        context,
                                        Manifest.permission.CAMERA
                                    ) -> {
                                        // The launch uses the same FileProvider URI that the
                                        // camera callback later hands to imageViewModel, so the
                                        // result is read from the file the camera wrote.
                                        cameraLauncher.launch(uri)
                                    }
                                    else -> permissionLauncher.launch(Manifest.permission.CAMERA)
                                }
                                imageViewModel.selectImagePopupEditLoop()
                            },
                            onGalleryClick = {
                                galleryLauncher.launch(
                                    PickVisualMediaRequest(
                                        ActivityResultContracts.PickVisualMedia.ImageOnly
                                    )
                                )
                                imageViewModel.selectImagePopupEditLoop()
                            }
                        )
                    }
                }
            }
        }
    }
}
