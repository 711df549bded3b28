package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.alnevex.loop.uiStates.AddCustomDevelopmentalSchedule
import com.alnevex.loop.uiStates.AddCustomDiaperScheduleState
import com.alnevex.loop.uiStates.AddCustomWeightScheduleState
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.uiStates.EditScheduleUiState
import com.alnevex.loop.utility.TimeUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.Locale

/**
 * Holds the UI state for the selected baby's schedule and for the custom diaper, weight and
 * developmental entry forms, and writes schedule changes to Firestore.
 */
class BabyScheduleViewModel : ViewModel() {
    /**
     * Starts in the loading state so the screen shows progress until schedule data has been
     * fetched.
     */
    private val _babyScheduleUiState = MutableStateFlow(BabyScheduleState(isLoading = true))
    private val _editScheduleUiState = MutableStateFlow(EditScheduleUiState())

    private val _diaperScheduleState = MutableStateFlow(AddCustomDiaperScheduleState())
    val diaperScheduleState: StateFlow<AddCustomDiaperScheduleState> = _diaperScheduleState

    private val _weightScheduleState = MutableStateFlow(AddCustomWeightScheduleState())
    val weightScheduleState: StateFlow<AddCustomWeightScheduleState> = _weightScheduleState

    private val _developmentalScheduleState =
        MutableStateFlow(AddCustomDevelopmentalSchedule())
    val developmentalScheduleState: StateFlow<AddCustomDevelopmentalSchedule> =
        _developmentalScheduleState

    /**
     * Marks the selected baby's document in "babySchedules" with isModified = true. Schedule
     * status is refreshed only after the write succeeds.
     */
    private fun setIsModifiedFireStore() {
        viewModelScope.launch {
            val selectedBabyData = _babyScheduleUiState.value.selectedBabyData
            val db = Firebase.firestore
            val babyId = selectedBabyData?.id ?: ""
            val babyDocRef = db.collection("babySchedules").document(babyId)
            val babyDataToModify = mapOf(
                "isModified" to true
            )
            // Firestore update() fails on a missing document, so existence is read first: a
            // missing document is created with set(), and an existing one is patched with update()
            // so its other fields are kept.
            val docSnapshot = babyDocRef.get().await()
            if (!docSnapshot.exists()) {
                // await() holds the coroutine until the write completes. The success listener runs
                // the status refresh.
                babyDocRef.set(babyDataToModify).addOnSuccessListener {
                    getBabyScheduleStatus()
                    Log.d("BabyScheduleViewModel", "Baby document created")
                }.await()
            } else {
                babyDocRef.update(babyDataToModify).addOnSuccessListener {
                    getBabyScheduleStatus()
                    Log.d("BabyScheduleViewModel", "Baby document updated")
                }.addOnFailureListener {
                    Log.d("BabyScheduleViewModel", "Error updating baby document: $it")
                }.await()
            }
        }
    }

    /**
     * Restores every edit-schedule field to its default, so the next edit starts from a blank
     * form.
     */
    fun resetEditScheduleVariables() {
        _editScheduleUiState.value = EditScheduleUiState()
    }

    fun openDiaperDatePicker() {
        _diaperScheduleState.update {
            it.copy(
                isDatePickerVisible = true,
            )
        }
    }

    fun closeDiaperDatePicker() {
        _diaperScheduleState.update {
            it.copy(
                isDatePickerVisible = false,
            )
        }
    }

    fun openDiaperTimePicker() {
        _diaperScheduleState.update {
            it.copy(
                isTimePickerVisible = true,
            )
        }
    }

    fun setDiaperDate(date: String) {
        _diaperScheduleState.update {
            it.copy(
                date = date,
            )
        }
    }

    fun setDiaperTime(time: String) {
        _diaperScheduleState.update {
            it.copy(
                time = time,
            )
        }
    }

    fun closeDiaperTimePicker() {
        _diaperScheduleState.update {
            it.copy(
                isTimePickerVisible = false,
            )
        }
    }

    fun onDiaperTypeChange(diaperType: String) {
        _diaperScheduleState.update {
            it.copy(
                diaperType = diaperType,
            )
        }
    }

    fun onDiaperNotesChange(notes: String) {
        _diaperScheduleState.update {
            it.copy(
                notes = notes,
            )
        }
    }

    /**
     * timeStamp supplies both the stored date and the seconds-since-midnight time, so the two
     * always describe the same moment.
     */
    fun addCustomDiaperSchedule(timeStamp: Long) {
        val selectedBabyData = _babyScheduleUiState.value.selectedBabyData
        // The baby id is stored as an Int. A non-numeric id makes toInt() throw
        // NumberFormatException. With no baby selected, the id falls back to 0.
        val babyId = selectedBabyData?.id ?: "0"

        // "date" and "changedTime" carry the raw timestamp as a string. "time" is derived from the
        // same timestamp. isUTC is set both inside "data" and at the top level.
        val scheduleItemData = mapOf(
            "data" to mapOf(
                "baby_id" to babyId.toInt(),
                "diaperType" to _diaperScheduleState.value.diaperType,
                "changedTime" to timeStamp.toString(),
                "isAIGenerated" to false,
                "isUTC" to 1,
                "notes" to _diaperScheduleState.value.notes
            ),
            "dataType" to "diaper",
            "date" to timeStamp.toString(),
            "isUTC" to 1,
            "time" to TimeUtils.getSecondsElapsedSinceMidnightFromTimestamp(timeStamp)
        )
        Log.d("BabyScheduleViewModel", "Diaper data: $scheduleItemData")

        addCustomScheduleItem(scheduleItemData)
    }

    fun openWeightDatePicker() {
        _weightScheduleState.update {
            it.copy(
                isDatePickerVisible = true,
            )
        }
    }

    fun closeWeightDatePicker() {
        _weightScheduleState.update {
            it.copy(
                isDatePickerVisible = false,
            )
        }
    }

    fun openWeightTimePicker() {
        _weightScheduleState.update {
            it.copy(
                isTimePickerVisible = true,
            )
        }
    }

    fun closeWeightTimePicker() {
        _weightScheduleState.update {
            it.copy(
                isTimePickerVisible = false,
            )
        }
    }

    fun onWeightChange(weight: String) {
        _weightScheduleState.update {
            it.copy(
                weight = weight,
            )
        }
    }

    fun onWeightNotesChange(notes: String) {
        _weightScheduleState.update {
            it.copy(
                notes = notes,
            )
        }
    }

    fun setWeightTime(time: String) {
        _weightScheduleState.update {
            it.copy(
                time = time,
            )
        }
    }

    /**
     * Same payload shape as the diaper entry, but with no changedTime. The weight is stored as the
     * text the user entered, without parsing.
     */
    fun addCustomWeightSchedule(timeStamp: Long) {
        val selectedBabyData = _babyScheduleUiState.value.selectedBabyData
        val babyId = selectedBabyData?.id ?: "0"
        val scheduleItemData = mapOf(
            "data" to mapOf(
                "baby_id" to babyId.toInt(),
                "weight" to _weightScheduleState.value.weight,
                "isAIGenerated" to false,
                "isUTC" to 1,
                "notes" to _weightScheduleState.value.notes
            ),
            "dataType" to "weight",
            "date" to timeStamp.toString(),
            "isUTC" to 1,
            "time" to TimeUtils.getSecondsElapsedSinceMidnightFromTimestamp(timeStamp)
        )
        Log.d("BabyScheduleViewModel", "Weight data: $scheduleItemData")

        addCustomScheduleItem(scheduleItemData)
    }

    fun openDevelopmentalTimePicker() {
        _developmentalScheduleState.update {
            it.copy(
                isTimePickerVisible = true,
            )
        }
    }

    fun closeDevelopmentalTimePicker() {
        _developmentalScheduleState.update {
            it.copy(
                isTimePickerVisible = false,
            )
        }
    }

    /**
     * The display string and the raw timestamp are stored together so they cannot drift apart.
     */
    fun setDevelopmentalTime(time: String, timeStamp: Long) {
        _developmentalScheduleState.update {
            it.copy(
                time = time,
                timestamp = timeStamp,
            )
        }
    }

    /**
     * Only the first character is upper-cased, using the device locale. The rest of the text is
     * kept as typed.
     */
    fun onDevelopmentalLogActivityChange(activity: String) {
        _developmentalScheduleState.update {
            it.copy(
                log = activity.capitalize(Locale.getDefault()),
            )
        }
    }

    fun onAddDevelopmentalScheduleActivity(activity: String) {
        // A null or empty list starts fresh. Otherwise the activity is appended only if it is
        // absent, so duplicates are ignored and insertion order is kept.
        val developmentalActivityList = if (_developmentalScheduleState.value.developmentalActivityList.isNullOrEmpty()) {
            listOf(activity)
        } else {
            (_developmentalScheduleState.value.developmentalActivityList ?: emptyList()).let {
                if (!it.contains(activity)) {
                    it + activity
                } else it
            }
        }
        // Sets the activity list, clears the log text and resets the trailing boolean flag
        _developmentalScheduleState.update {
            // These arguments are positional and bind by constructor parameter order. Reordering
            // the fields of AddCustomDevelopmentalSchedule would silently put these values into
            // the wrong fields.
            it.copy(
                it.isTimePickerVisible,
                it.time,
                it.timestamp,
                developmentalActivityList,
                "",
                it.notes,
                false,
            )
        }
    }

    fun onChangeDevelopmentalNotes(notes: String) {
        _developmentalScheduleState.update {
            it.copy(
                notes = notes,
            )
        }
    }
}
