/*
 * Builds one page of the add-feeding pager from a header image picker, a form chosen by the page
 * index and a submit button. Every field's value comes from a State handle, and every edit or
 * picker action goes to a BabyViewModel callback, so the view model holds the form data and this
 * composable only reads it and forwards input. Submitting sends selectedIndex rather than the page
 * argument, so the logged type is whichever page updateAddFeedingTitles last recorded as settled.
 * The button label comes from submitButtonText, which the same function sets.
 */
package com.alnevex.loop.screens.baby

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alnevex.loop.viewmodels.BabyViewModel
import java.util.Calendar

/**
 * Takes State handles rather than plain values, so each .value read here happens during
 * composition and any change recomposes the page. On submit, the calendar's instant is sent as
 * whole epoch seconds in a string, dropping milliseconds.
 *
 * Renders one pager page: the image header, that page's form, then the submit button. Pages 0,
 * 1 and 2 are nursing, bottle and solid; any other index shows only the header and button.
 */
@Composable
internal fun PagerScope.AddFeedingScreenPagerContent(
    babyViewModel: BabyViewModel,
    feedingImageUri: State<Uri?>,
    dropdownIndex: State<Int>,
    feedingAmountInMl: State<String>,
    feedingAmountInOz: State<String>,
    leftDuration: State<String>,
    rightDuration: State<String>,
    feedingNotes: State<String>,
    feedingDate: State<String>,
    feedingStartTime: State<String>,
    isExpanded: State<Boolean>,
    bottleDuration: State<String>,
    solidFoodName: State<String>,
    calendar: Calendar,
    selectedIndex: MutableIntState,
    submitButtonText: MutableState<String>,
    page: Int
) {
    // The outer column fills the page and centres the header, the form and the button
    // horizontally.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header with the feeding picture

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Baby Profile Picture Picker
            BabyProfilePicturePicker(
                onClick = { babyViewModel.openSelectImagePopup() },
                uri = feedingImageUri.value
            )
        }

        // In the forms below, dropdownIndex 0 means millilitres and any other value means ounces,
        // so the amount field and its unit label switch together. For example, dropdownIndex 1
        // shows feedingAmountInOz.value with the label "oz".
        if (page == 0) {
            // Side index 0 is reported as "Left" and any other index as "Right". Picking a unit
            // stores index 0 or 1 and then closes the dropdown. The date and time fields only open
            // pickers; the chosen values come back later through feedingDate and feedingStartTime.
            AddFeedingNursing(
                horizontalPadding = 16.dp,
                feedingAmount = if (dropdownIndex.value == 0) feedingAmountInMl.value else feedingAmountInOz.value,
                onFeedingAmountChange = { babyViewModel.onFeedingAmountChange(it) },
                leftDuration = leftDuration.value,
                onLeftDurationChange = { babyViewModel.onLeftDurationChange(it) },
                rightDuration = rightDuration.value,
                onRightDurationChange = { babyViewModel.onRightDurationChange(it) },
                lastSideIndex = { babyViewModel.onLastSideChange(if (it == 0) "Left" else "Right") },
                feedingNotes = feedingNotes.value,
                onFeedingNotesChange = { babyViewModel.onFeedingNotesChange(it) },
                feedingDate = feedingDate.value,
                onFeedingDateChange = { babyViewModel.onDatePickerOpen() },
                feedingStartTime = feedingStartTime.value,
                onFeedingStartTimeChange = { babyViewModel.openFeedingTimePicker() },
                isExpanded = isExpanded.value,
                unitOfMeasurement = if (dropdownIndex.value == 0) "ml" else "oz",
                onExpandChange = { babyViewModel.openFeedingAmountDropdown() },
                onDismissRequest = { babyViewModel.closeFeedingAmountDropdown() },
                onMilliliterSelected = { babyViewModel.onFeedingAmountUnitChange(0); babyViewModel.closeFeedingAmountDropdown() },
                onOunceSelected = { babyViewModel.onFeedingAmountUnitChange(1); babyViewModel.closeFeedingAmountDropdown() }
            )
        } else if (page == 1) {
            // The bottle form reads the same amount, date, time and notes states as the nursing
            // form, so values typed on one page still show after swiping to the other. Milk type
            // index 0 becomes "Breastmilk" and any other index becomes "Formula".
            AddFeedingBottle(
                horizontalPadding = 16.dp,
                feedingAmount = if (dropdownIndex.value == 0) feedingAmountInMl.value else feedingAmountInOz.value,
                onFeedingAmountChange = { babyViewModel.onFeedingAmountChange(it) },
                feedingDate = feedingDate.value,
                onFeedingDateChange = { babyViewModel.onDatePickerOpen() },
                feedingStartTime = feedingStartTime.value,
                onFeedingStartTimeChange = { babyViewModel.openFeedingTimePicker() },
                bottleDuration = bottleDuration.value,
                onBottleDurationChange = { babyViewModel.onBottleDurationChange(it) },
                milkType = { babyViewModel.onMilkTypeChange(if (it == 0) "Breastmilk" else "Formula") },
                feedingNotes = feedingNotes.value,
                onFeedingNotesChange = { babyViewModel.onFeedingNotesChange(it) }
            )
        } else if (page == 2) {
            // The solid form has no amount or unit fields, so dropdownIndex and the amount states
            // are not read on this page.
            AddFeedingSolid(
                horizontalPadding = 16.dp,
                feedingDate = feedingDate.value,
                onFeedingDateChange = { babyViewModel.onDatePickerOpen() },
                feedingStartTime = feedingStartTime.value,
                onFeedingStartTimeChange = { babyViewModel.openFeedingTimePicker() },
                solidFoodName = solidFoodName.value,
                onSolidFoodNameChange = { babyViewModel.onSolidFoodNameChange(it) },
                feedingNotes = feedingNotes.value,
                onFeedingNotesChange = { babyViewModel.onFeedingNotesChange(it) }
            )
        }

        // Submit button
        Button(
            onClick = {
                // Log the feeding of the selected type at the calendar's time
                babyViewModel.addFeedingLog(
                    selectedIndex.intValue,
                    calendar.toInstant().epochSecond.toString()
                )
            },
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        ) {
            // The label receives the MutableState itself rather than its current string, so the
            // read happens inside the button's content.
            SubmitButtonLabel(submitButtonText)
        }
    }
}
