/*
 * Builds the form screen for creating a loop meetup, where every field value lives in the view
 * model's UI state and each edit goes back as a setter call. On first entry the screen asks the
 * view model to load loop members. The top bar's DONE action starts the save. A later change in
 * the success or error flag either navigates to Places and clears the form, or shows a toast. The
 * date and time dialogs open and close through flags in the same state, and their confirm
 * callbacks write formatted strings back. SendNotificationCard is a stateless row that only
 * reports the switch value to its caller.
 */
package com.alnevex.loop.screens.places

import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.alnevex.loop.components.CenterTopBarPrimaryColor
import com.alnevex.loop.components.DatePickerDialogForPlacesModule
import com.alnevex.loop.components.InviteMembersCard
import com.alnevex.loop.components.SelectDateTimeUi
import com.alnevex.loop.components.TimePickerDialogM3
import com.alnevex.loop.nestedNavigation.NestedScreen
import com.alnevex.loop.viewmodels.AddMeetupViewModel
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.util.Calendar
import java.util.Locale

/**
 * The screen keeps no form values of its own, so the view model's state is what the fields display
 * and what addNewMeetup later saves.
 */
@Composable
fun AddMeetupDetails(
    navController: NavHostController,
    addMeetupViewModel: AddMeetupViewModel
) {
    val context = LocalContext.current
    val systemUiController = rememberSystemUiController()
    // The theme color is read here during composition because MaterialTheme cannot be read inside
    // the non-composable onDispose block.
    val statusBarColorGlobal = MaterialTheme.colorScheme.surface

    // Restore the system bar color when leaving the screen
    DisposableEffect(Unit) {
        onDispose {
            systemUiController.setSystemBarsColor(color = statusBarColorGlobal)
        }
    }
    val addMeetupUiState by addMeetupViewModel.addMeetupUiState.collectAsStateWithLifecycle()

    // A new Calendar is made on each recomposition, and the time confirm sets only its hour and
    // minute. Because the formatter prints only the time of day, the calendar's date part never
    // reaches the stored string.
    val calendar = Calendar.getInstance()

    var selectedDate by remember { mutableStateOf(LocalDate.now()) }
    var selectedTime by remember { mutableStateOf(LocalTime.now()) }
    // The pattern gives 12-hour time with an AM/PM marker, so hour 14 and minute 5 format as 02:05
    // PM, with the marker text taken from the default locale.
    val timeFormatter = remember { SimpleDateFormat("hh:mm a", Locale.getDefault()) }
    // Both picker states are remembered outside the dialogs, so a picked value is still there when
    // a dialog is opened again.
    val datePickerState = rememberDatePickerState()
    val timePickerState = rememberTimePickerState()

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        addMeetupViewModel.getLoopMembersFromDatabase()
    }

    // The effect restarts only when one of the two keys changes value, so a flag that is still
    // true from an earlier attempt does not fire again until the view model resets it.
    LaunchedEffect(addMeetupUiState.successAddMeetup, addMeetupUiState.errorAddMeetup) {
        if (addMeetupUiState.successAddMeetup) {
            // launchSingleTop stops a second copy of the Places destination from being pushed when
            // it is already on top of the back stack.
            navController.navigate(NestedScreen.MainScreen.Places.route) {
                launchSingleTop = true
            }
            // Clearing happens after navigation starts, so the form is empty the next time this
            // screen opens.
            addMeetupViewModel.clearValues()
        }
        if (addMeetupUiState.errorAddMeetup) {
            Toast.makeText(context, "Error adding meetup", Toast.LENGTH_SHORT).show()
        }
    }

    // The DONE action passes no arguments, so addNewMeetup works only from the values the view
    // model already holds through the setters below.
    Scaffold(
        topBar = {
            CenterTopBarPrimaryColor(
                title = "New Loop Meetup",
                onBack = { navController.popBackStack() },
                actionTitle = "DONE",
                onActionClick = { addMeetupViewModel.addNewMeetup() }
            )
        },

        ) { paddingValue ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValue),
            color = MaterialTheme.colorScheme.primary
        ) {
            // The inner surface is clipped to rounded top corners and sits on the primary-colored
            // outer surface, so the primary color shows behind the corners.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            ) {

                // The whole column scrolls, and the member cards are built with plain loops rather
                // than a lazy list, so every card is composed at once.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 38.dp)
                        .verticalScroll(rememberScrollState())
                ) {

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 18.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {

                        OutlinedTextField(
                            value = addMeetupUiState.meetupName,
                            onValueChange = { addMeetupViewModel.setMeetupName(it) },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(text = "New Loop Meetup Name") },
                            placeholder = { Text(text = "Enter Loop Meetup name", maxLines = 1) },
                            shape = RoundedCornerShape(10.dp)
                        )

                        // The date and time taps only raise flags in the UI state, and the dialogs
                        // further down render when those flags are true.
                        SelectDateTimeUi(
                            selectedDate = addMeetupUiState.meetupDate,
                            selectedTime = addMeetupUiState.meetupTime,
                            text = "select Meetup Date/Time",
                            onDateClick = { addMeetupViewModel.setMeetupDatePicker(true) },
                            onTimeClick = { addMeetupViewModel.setMeetupTimePicker(true) }
                        )
                        
                        SendNotificationCard(
                            checked = addMeetupUiState.sendNotification,
                            onChecked = { addMeetupViewModel.setSendMeetupNotification(it) }
                        )
                    }

                    Spacer(modifier = Modifier.height(5.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surfaceVariant),
                        contentAlignment = Alignment.TopStart
                    ) {

                        Text(
                            text = "INVITE  LOOP  MEMBERS",
                            modifier = Modifier
                                .padding(vertical = 10.dp)
                                .padding(start = 18.dp),
                            style = TextStyle(
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }


                    // While members load, a spinner replaces the list.
                    if (addMeetupUiState.loadingLoopMembers) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 40.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator()
                            Text(text = "Loading loop members...")
                        }
                    } else {

                        // This first pass renders only the entry whose id matches currentUserId,
                        // with member set to true, so the current user is always listed first. A
                        // null user turns into the text "null" through toString, and that text is
                        // what gets compared.
                        addMeetupUiState.loopMembers?.forEach {members ->
                            if (members.user?.id.toString() == addMeetupUiState.currentUserId){
                                // The whole-card click and the select control both call the same
                                // setter with the member's id, or an empty string when the user is
                                // missing.
                                InviteMembersCard(
                                    name = members.user?.name ?: "",
                                    photoUrl = members.user?.photoUrl.toString(),
                                    member = true,
                                    onComposableClick = {addMeetupViewModel.setSelectedMembersForMeetup(members.user?.id ?: "")},
                                    onSelect = {addMeetupViewModel.setSelectedMembersForMeetup(members.user?.id ?: "")}
                                )
                            }
                        }
                        
                        // The second pass renders every other member as not yet invited.
                        addMeetupUiState.loopMembers?.forEachIndexed { index, members ->
                            if (members.user?.id.toString() != addMeetupUiState.currentUserId){
                                InviteMembersCard(
                                    name = members.user?.name ?: "",
                                    photoUrl = members.user?.photoUrl.toString(),
                                    member = false,
                                    onSelect = {addMeetupViewModel.setSelectedMembersForMeetup(members.user?.id ?: "")},
                                    hideDivider = index != addMeetupUiState.loopMembers?.size?.minus(1)
                                )
                            }
                        }
                    }

                    // The outer check keeps the dialog out of composition while it is closed, so
                    // the show argument is always true when it is used.
                    if (addMeetupUiState.meetupDatePicker) {
                        DatePickerDialogForPlacesModule(
                            show = addMeetupUiState.meetupDatePicker,
                            onDismiss = { addMeetupViewModel.setMeetupDatePicker(false) },
                            onConfirm = { formattedDate, _, _, _ ->
                                addMeetupViewModel.setMeetupDate(formattedDate)
                                addMeetupViewModel.setMeetupDatePicker(false)
                            },
                            onCancel = { addMeetupViewModel.setMeetupDatePicker(false) },
                            state = datePickerState
                        )
                    }

                    if (addMeetupUiState.meetupTimePicker) {
                        TimePickerDialogM3(
                            onDismiss = { addMeetupViewModel.setMeetupTimePicker(false) },
                            onConfirm = {
                                calendar.set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                                calendar.set(Calendar.MINUTE, timePickerState.minute)
                                calendar.isLenient = false
                                val selectedTimeString = timeFormatter.format(calendar.time)
                                addMeetupViewModel.setMeetupTime(selectedTimeString)
                                addMeetupViewModel.setMeetupTimePicker(false)
                            },
                            content = {
                                AnimatedContent(
                                    targetState = it == DisplayMode.Input,
                                    label = "Time picker animation"
                                ) { isInputMode ->
                                    if (isInputMode) {
                                        TimeInput(state = timePickerState)
                                    } else {
                                        TimePicker(state = timePickerState)
                                    }
                                }
                            }
                        )
                    }
                }

                // Back presses, outside taps and the dismiss request are all ignored, so this
                // spinner blocks the screen until loadingAddMeetup becomes false again.
                if (addMeetupUiState.loadingAddMeetup) {
                    Dialog(
                        onDismissRequest = { /** do nothing */ },
                        properties = DialogProperties(
                            dismissOnBackPress = false,
                            dismissOnClickOutside = false
                        ),
                        content = {
                            CircularProgressIndicator()
                        }
                    )
                }
            }

        }
    }
}

/**
 * The caller owns the switch state, so the toggle moves only when the caller passes a new checked
 * value back in.
 */
@Composable
fun SendNotificationCard(
    checked: Boolean,
    onChecked: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Box(
            contentAlignment = Alignment.Center
        ){
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Icon(
                    imageVector = Icons.Outlined.Notifications,
                    contentDescription = null
                )
                Text(text = "Send Notification")
            }
        }

        // onCheckedChange just passes the new value up. When on, the track uses the primary color
        // at half alpha under a fully primary thumb.
        Switch(
            checked = checked,
            onCheckedChange = { onChecked(it) },
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colorScheme.primary,
                checkedTrackColor = MaterialTheme.colorScheme.primary.copy(0.5f)
            )
        )
    }
}
