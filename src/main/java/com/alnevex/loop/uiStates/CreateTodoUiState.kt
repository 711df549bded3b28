package com.alnevex.loop.uiStates

import com.google.android.libraries.places.api.model.Place
import com.alnevex.loop.data.responsemodels.TodoDataStandard
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMemberV2
import com.alnevex.loop.screens.todo.InputType
import java.util.Calendar

/**
 * Calendar.getInstance() runs each time an instance is built without a calendar, but copy() passes
 * the existing Calendar along, so copies share one mutable object. Nullable lists default to
 * empty, so null and empty are distinct states.
 */
data class CreateTodoUiState(
    val loadingCreateTodo: Boolean = false,
    val createTodoErrorMessage: String = "",
    val createTodoError: Boolean = false,
    val createTodoSuccess: Boolean = false,

    val todoName: String? = null,

    val selectedRepetition: String? = null,
    val selectedRepetitionKey: String? = null,
    val repetitionGapCustom: String? = null,

    val weeklyRepetitionDays: List<String>? = null,

    val onEachDateOfMonth: Int? = null,

    val onEachDayOfMonth: String? = null,

    val yearlyRepetitionExtraData: String? = null,

    val formattedTime: String? = null,
    val dueTime: String? = null,

    val formattedDueDate: String? = null,
    val dueDate: String? = null,

    val formattedAddress: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,

    val sendNotification: Boolean = false,

    val assigneeId: String? = null,

    val isCustomFrequency: Boolean = false,
    val todoNotesString: String? = null,
    val todoNotesList: List<String>? = emptyList(),
    val notesType: InputType = InputType.SIMPLE,

    val openDatePicker: Boolean = false,
    val openTimePicker: Boolean = false,
    val calendar: Calendar = Calendar.getInstance(),
    val placesDefaultField: List<Place.Field> = listOf(
        Place.Field.ID,
        Place.Field.NAME,
        Place.Field.ADDRESS,
        Place.Field.TYPES,
        Place.Field.LAT_LNG,
        Place.Field.ICON_URL
    ),

    val isLoadingMembers: Boolean = false,
    val getMembersSuccess: Boolean = false,
    val getMembersError: Boolean = false,
    val membersErrorMessage: String = "",
    val loopMembers: List<LoopMemberV2>? = emptyList(),

    val selectedTodoToEdit: TodoDataStandard? = null,
    val editMode: Boolean = false,
)
