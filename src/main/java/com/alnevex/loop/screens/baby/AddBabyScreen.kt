/*
 * Builds the Compose screen for adding a baby profile, plus three helper composables: a birth
 * date/time row, a parent selector and a round profile-picture picker. AddBabyScreen gathers the
 * state it needs: view model UI state, date and time picker states, two expand flags and a time
 * formatter. It also creates three activity-result launchers, for the camera permission, camera
 * capture and the photo picker, and passes all of it to AddBabyScreenContent. A picture reaches
 * the view model by one of two paths. In the first, a granted permission starts the camera writing
 * into a FileProvider URI. In the second, the photo picker returns a URI directly. Once the view
 * model reports success, the screen shows a toast, clears the fields and pops the back stack.
 */
package com.alnevex.loop.screens.baby

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.alnevex.loop.R
import com.alnevex.loop.components.Material3CenterTopBar
import com.alnevex.loop.components.createImageFile
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.viewmodels.AddBabyLogViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Objects

/**
 * Holds no form values itself; they live in the view model, and the screen reacts to its
 * addBabyUiState flow.
 */
@Composable
fun AddBabyScreen(
    navController: NavHostController,
    viewModel: AddBabyLogViewModel
) {

    val context = LocalContext.current
    // Remembered, so one Calendar instance survives recomposition for the content composable to
    // use.
    val calendar = remember { Calendar.getInstance() }




    // The picker states are created here rather than in the content, so selections persist across
    // recompositions of the content.
    val datePickerState = rememberDatePickerState()


    val timePickerState = rememberTimePickerState()

    // Both flags start false; AddBabyScreenContent decides what each one expands.
    val expandedState = remember { mutableStateOf(false) }
    val expandedStateTwo = remember { mutableStateOf(false) }


    // Gives 12-hour time with an AM/PM marker, so 14:05 formats as "02:05 PM" in an English
    // locale; the marker text follows the device locale.
    val formatter = remember { SimpleDateFormat("hh:mm a", Locale.getDefault()) }




    //UI State For this screen.
    val uiState = viewModel.addBabyUiState.collectAsStateWithLifecycle()

    // The effect is keyed on the flag, so it reruns whenever the flag changes; the if skips the
    // first run, when the flag is still false.
    LaunchedEffect(uiState.value.successAddingBaby) {
        if (uiState.value.successAddingBaby){
            Toast.makeText(context, "Baby Added Successfully", Toast.LENGTH_SHORT).show()
            // Fields are cleared before leaving, so the view model holds no stale values for a
            // later visit.
            viewModel.clearAddBabyFields()
            navController.popBackStack()
        }
    }

    // A toast appears each time the flag switches to true; nothing here resets the flag.
    LaunchedEffect(uiState.value.errorAddingBaby) {
        if (uiState.value.errorAddingBaby) Toast.makeText(context, "Error adding baby", Toast.LENGTH_SHORT).show()
    }

    // Load the loop members and the current loop needed by this screen
    LaunchedEffect(Unit) {
        // Keyed on Unit, so both loads run once when the screen enters composition, not on every
        // recomposition.
        viewModel.getLoopMembersV2()
        viewModel.getCurrentLoopId()
    }


    // Image Picker Stuff
    val cameraUri = remember { context.createImageFile() }
    // The URI wraps the remembered file and is recomputed on each recomposition. The authority
    // string must match a provider declared for the app, or getUriForFile throws.
    val imageUri = FileProvider.getUriForFile(Objects.requireNonNull(context),
        "com.alnevex.loop.provider", cameraUri)
    val selectedImageUri = remember { mutableStateOf(Uri.EMPTY) }
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            selectedImageUri.value = imageUri
            // A true result means the camera saved the photo into imageUri, so the same URI is
            // handed to the view model together with the context.
            viewModel.onBabyImageUriChange(context, imageUri)
        }
    }

    // Only runs the camera after the user grants the permission, and passes imageUri as the output
    // target; a denial just shows a toast.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { permission ->
        if (permission) {
            cameraLauncher.launch(imageUri)
        } else {
            Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
        }
    }

    // PickVisualMedia gives null when the user backs out, so the let skips the view model call in
    // that case.
    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            uri?.let {
                viewModel.onBabyImageUriChange(context, uri)
            }
        }
    )

    // no need of request permission, photo picker handles that for us .


    Scaffold(
        topBar = {
            Material3CenterTopBar(
                title = "Add Baby Profile",
                onBackClick = {
                    viewModel.clearAddBabyFields()
                    navController.popBackStack()
                }
            )
        },

        content = {
            Surface(modifier = Modifier
                .fillMaxSize()
                .padding(it)) {

                // Arguments are positional, so their order must match the parameter list of
                // AddBabyScreenContent.
                AddBabyScreenContent(datePickerState,viewModel,uiState, expandedState, expandedStateTwo, context, calendar, timePickerState, formatter, cameraLauncher, imageUri, cameraPermissionLauncher, imagePicker)
            }

        }
    )
}

/**
 * Stateless: shows date and time strings already formatted by the caller and only forwards clicks.
 */
@Composable
fun AddBabyDateTimeSelector(
    displayDate: String,
    displayTime: String,
    onDateClick: () -> Unit,
    onTimeClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start

    ) {
        Text(text = "Birth Date/Time",
            style = MaterialTheme.typography.labelLarge)

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
        ) {
            Card(
                onClick = {
                    onDateClick()
                          },
            ) {
                Text(text = displayDate, Modifier.padding(16.dp, 12.dp))
            }
            Spacer(modifier = Modifier.width(16.dp))
            Card(
                onClick = {
                    onTimeClick()
                }
            ) {
                Text(text = displayTime, Modifier.padding(16.dp, 12.dp))
            }
        }
    }

}


/**
 * Expansion is controlled by the caller through isExpanded and onExpandedState; only the shown
 * label is kept locally.
 */
@Composable
fun SelectParentExpandableCard(
    isExpanded: Boolean,
    onExpandedState: () -> Unit,
    onParentSelect: (String) -> Unit,
    loopMemberV2 : List<LoopMemberV2>
) {
    // The label lives in remembered local state, so it resets to "Select Parent" if this
    // composable leaves composition.
    val defaultCardText = remember { mutableStateOf("Select Parent") }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // A click anywhere on the card, expanded part included, calls onExpandedState.
        // animateContentSize animates the height change over 300 ms as the member list appears or
        // disappears.
        Card(onClick = {
            onExpandedState()
        },
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = LinearOutSlowInEasing
                    )
                )) {

            Column(modifier = Modifier.fillMaxWidth()) {
                // Card Header
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)){
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(text = defaultCardText.value, style = MaterialTheme.typography.displayMedium)
                        Icon(Icons.Default.ArrowDropDown, "dropdown_arrow")
                    }
                }

                if(isExpanded){
                    Column(modifier = Modifier.fillMaxWidth()) {
                        loopMemberV2.forEachIndexed { index,parent ->
                            Column(modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // If a member's user is null, both templates produce the text
                                    // "null" for the label and the id.
                                    defaultCardText.value = "${parent.user?.name}"
                                    // Choosing a parent does not collapse the list; closing it is
                                    // left to the caller's expand state.
                                    onParentSelect("${parent.user?.id}")
                                }) {
                                Text(text = "${parent.user?.name}",
                                    modifier = Modifier.padding(16.dp),
                                    style = MaterialTheme.typography.bodyMedium)
                                // Draws a divider under every row except the last, so three
                                // members get dividers under indices 0 and 1. An empty list
                                // renders no rows.
                                if(index!=loopMemberV2.size-1) HorizontalDivider(Modifier.fillMaxWidth())
                            }

                        }
                    }
                }

            }

        }
    }
}

/**
 * With no URI it shows a tappable empty circle; with a URI it shows that image. Both branches call
 * the same onClick.
 */
@Composable
fun BabyProfilePicturePicker(
    onClick: () -> Unit,
    uri: Uri?= null
){
    if(uri == null){
        Card(
            onClick = onClick,
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .size(250.dp),
            shape = CircleShape,
            content = {
                Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                    Row {
                        Icon(Icons.Default.AccountBox, "account_box_icon")
                        Icon(Icons.Default.Add, "add_icon")
                    }
                    Text(text = "Add baby picture")

                }
            }
        )
    }else{
        // The same drawable serves while loading and on load failure, so a broken URI still shows
        // an avatar.
        val errorImage = painterResource(id = R.drawable.avatar_1)
        val placeholderImage = painterResource(id = R.drawable.avatar_1)
        // clip comes before clickable, so the touch ripple is cut to the 250 dp circle as well as
        // the image.
        Box(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .clip(CircleShape)
                .size(250.dp)
                .clickable {
                onClick()
            },
            contentAlignment = Alignment.Center
        ){
            // Coil loads the URI asynchronously. Crop scales the image to fill the circle while
            // keeping its aspect ratio, trimming whatever overflows.
            AsyncImage(
                model = uri,
                modifier = Modifier.fillMaxSize(),
                contentDescription = "user_profile_picture",
                placeholder = placeholderImage,
                error = errorImage,
                contentScale = ContentScale.Crop
            )
        }
    }
}
