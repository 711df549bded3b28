package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.alnevex.loop.uiStates.AddCustomFeedingScheduleState
import com.alnevex.loop.uiStates.BabyScheduleState
import com.alnevex.loop.uiStates.SaveNewScheduleState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Holds baby-schedule UI state and replaces a baby's schedules with a copy of a saved schedule in
 * Firestore.
 */
class BabyScheduleViewModel : ViewModel() {

    private val _babyScheduleUiState = MutableStateFlow(BabyScheduleState())
    private val _addFeedingScheduleState = MutableStateFlow(AddCustomFeedingScheduleState())
    private val _saveNewScheduleState = MutableStateFlow(SaveNewScheduleState())
    private val _loadingAddCustomScheduleItem = MutableStateFlow(false)

    val addFeedingScheduleState: StateFlow<AddCustomFeedingScheduleState> = _addFeedingScheduleState.asStateFlow()
    val loadingAddCustomScheduleItem: StateFlow<Boolean> = _loadingAddCustomScheduleItem.asStateFlow()


    /**
     * The saved schedule copied comes from finalSelectedScheduleKey in the UI state. Progress
     * flags in the save state are set in order: deleted, added, cover appointed.
     */
    fun chooseStaticScheduleAsMain(savedScheduleKey: String) {
        viewModelScope.launch {
            try {
                _saveNewScheduleState.update { it.copy(isDeletingExistingSchedule = true) }

                val firestore = Firebase.firestore

                val docRef = firestore.collection("babySchedules")
                    .document(_babyScheduleUiState.value.selectedBabyData?.id ?: "")

                var oldSchedule = docRef.collection("schedules")

                var staticScheduleCopy = firestore.collection("savedSchedules")
                    .document(_babyScheduleUiState.value.finalSelectedScheduleKey)
                    .collection("schedules")


                // 1. delete all existing schedules of this baby
                val babySchedulesSnapshot: QuerySnapshot = oldSchedule.get().await()
                // Deletes are awaited one by one and are not atomic. With no existing documents,
                // isExistingScheduleDeleted stays false.
                for (snapshot in babySchedulesSnapshot.documents) {
                    val scheduleRef = snapshot.reference
                    scheduleRef.delete().addOnSuccessListener {
                        Log.d("BabyScheduleViewModel", "Old schedule deleted")
                        _saveNewScheduleState.update { it.copy(isExistingScheduleDeleted = true) }
                    }.await()
                }

                // 2. reading savedSchedule from savedSchedules collection
                val savedScheduleSnapshot = staticScheduleCopy.get().await()


                // 3. Add schedule to Firebase
                val batch = firestore.batch()

                for (schedule in savedScheduleSnapshot.documents) {
                    val scheduleDocRef = oldSchedule.document()
                    val scheduleData = schedule.data ?: emptyMap()
                    batch.set(scheduleDocRef, scheduleData)

                }

                // The earlier deletes are outside this batch, so a failed commit leaves the
                // schedules collection empty.
                batch.commit().addOnSuccessListener {
                    Log.d("BabyScheduleViewModel", "New schedule saved")
                    _saveNewScheduleState.update { it.copy(isAddingObject = true) }
                }.await()


                // These fields reset any delay and mark the baby as using an unmodified saved
                // schedule.
                val updateBabyForBabyScheduleData = mapOf(
                    "delayedBy" to "0",
                    "isDelayed" to false,
                    "isUsingSavedSchedule" to true,
                    "usingSavedScheduleOfType" to  _babyScheduleUiState.value.finalSelectedScheduleKey,
                    "isModified" to false
                )

                val docSnapshot = docRef.get().await()
                // update() fails on a missing document, so set() creates it when absent.
                if (docSnapshot.exists()) {
                    docRef.update(updateBabyForBabyScheduleData).addOnSuccessListener {
                        Log.d("BabyScheduleViewModel", "Baby document updated")
                        _saveNewScheduleState.update { it.copy(isCoverAppointed = true) }
                        getBabyScheduleStatus()

                    }.await()
                }
                else{
                    docRef.set(updateBabyForBabyScheduleData).addOnSuccessListener {
                        Log.d("BabyScheduleViewModel", "Baby document created")
                        _saveNewScheduleState.update { it.copy(isCoverAppointed = true) }
                    }.await()
                }

                // Keeps the busy flag on for 800 ms before clearing it.
                delay(800)
                _saveNewScheduleState.update { it.copy(isDeletingExistingSchedule = false) }
            } catch (e: Exception) {
                Log.d("BabyScheduleViewModel", "Error chooseStaticScheduleAsMain: $e")
                _saveNewScheduleState.update { it.copy(isDeletingExistingSchedule = false) }
            }
        }

    }


    /**
     * Returns every save flag to its default.
     */
    fun resetSaveScheduleVariables() {
        _saveNewScheduleState.value = SaveNewScheduleState()
    }



}
