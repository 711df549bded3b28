package com.alnevex.loop.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnevex.loop.data.PieChartData
import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoGraphDataResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels.CalendarTodoItem
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.TodoUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the Room database and the API service. All requests are launched in
 * viewModelScope, so they are cancelled when the ViewModel is cleared.
 */
@HiltViewModel
class ToDoViewModel @Inject constructor(
    private val database: LoopDatabase,
    private val apiService: LoopApiService,
) : ViewModel() {

    /**
     * The single state for the screen. Every change goes through update, which applies each copy
     * atomically, so coroutines running at the same time do not overwrite each other's fields.
     */
    private val _todoUiState = MutableStateFlow(TodoUiState())
    /**
     * The read-only view handed to the UI; only this class writes to the state.
     */
    val todoUiState = _todoUiState.asStateFlow()

    /**
     * Keeps only the time of day: an input whose time part is 14:05 becomes "2:05 PM", with the
     * AM/PM text taken from the default locale. An offset or zone in the input is accepted by
     * ISO_DATE_TIME, but LocalDateTime keeps the wall-clock fields without converting them. Null
     * input returns null without logging, and unparseable input is logged and also returns null.
     */
    fun convertTime(inputTime: String?): String? {
        return try {
            inputTime?.let {
                val outputFormatter = DateTimeFormatter.ofPattern("h:mm a")
                val dateTime = LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME)
                dateTime.format(outputFormatter)
            }
        } catch (e: Exception) {
            Log.d("Logging", "Error converting time", e)
            null
        }
    }

    /**
     * Needs a full instant with an offset such as a trailing Z, because Instant.parse rejects
     * plain dates. Formatting in UTC means the shown day is the UTC day, not the device's local
     * day. Any failure returns "N/A" instead of throwing.
     */
    fun convertDateToReadableFormat(dateString: String): String {
        return try {
            val instant = Instant.parse(dateString)
            val formatter = DateTimeFormatter.ofPattern("MMM dd, yyyy").withZone(ZoneId.of("UTC"))
            formatter.format(instant)
        } catch (e: Exception) {
            Log.d("Logging", "Error converting date", e)
            "N/A"
        }
    }

    fun getTodayTodoListV2() {
        viewModelScope.launch {
            try {
                _todoUiState.update {
                    it.copy(loadingTodayTodos = true)
                }

                val dbResponse = database.loopDao().getUserData()
                val token = dbResponse?.token ?: throw IllegalStateException("Token not found")

                val response = apiService.getTodayTodosV2("Bearer $token")

                if (response.isSuccessful) {
                    response.body()?.let { todoResponse ->
                        _todoUiState.update {
                            // Success and error are set together, so this call never leaves both
                            // flags true.
                            it.copy(
                                successTodayTodos = true,
                                errorTodayTodos = false,
                                todayTodoList = todoResponse
                            )
                        }
                        Log.d("Logging", "Today todo list success")
                        delay(800) // Reset loading state after delay
                        _todoUiState.update {
                            it.copy(loadingTodayTodos = false)
                        }
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        val errorText = errorBody.serverMessage()
                        _todoUiState.update {
                            it.copy(
                                errorTodayTodos = true,
                                successTodayTodos = false,
                                errorMessageTodayTodos = errorText
                            )
                        }
                        Log.d("Logging", "Error getting today todo list", Exception(errorText))
                        delay(800) // Reset loading state after delay
                        // The error body is closed only after its text has been taken and the
                        // delay has run.
                        errorBody.close()
                        _todoUiState.update {
                            it.copy(loadingTodayTodos = false)
                        }
                    }
                }

                // Reached after either branch, so loading also ends when the success body or the
                // error body is null and neither let block ran.
                _todoUiState.update {
                    it.copy(loadingTodayTodos = false)
                }
            } catch (e: Exception) {
                _todoUiState.update {
                    it.copy(loadingTodayTodos = false)
                }
                Log.d("Logging", "Error getting today todo list", e)
            }
        }
    }

    /**
     * Sends isDone as 1 or 0, together with the device's zone id and today's date from
     * getCurrentDate, so the request names the day the toggle applies to. A success sets
     * isMarkTodoSuccess for one second, and a failure shows the server text for one second.
     * loadingMarkTask stays true until that delay has passed.
     */
    fun markUnmarkTodo(taskId: Int, isChecked: Boolean = true) {
        viewModelScope.launch {
            try {
                _todoUiState.update { it.copy(loadingMarkTask = true) }

                val todoData = hashMapOf<String, Any>(
                    "isDone" to if (isChecked) 1 else 0
                )
                // Falls back to a fixed zone id when the default zone yields none.
                todoData["timezone"] = TimeZone.getDefault().toZoneId().id ?: "Asia/Kolkata"
                todoData["date"] = getCurrentDate()
                Log.d("MarkTodo", "Marking todo with data: $todoData")

                val dbResponse = database.loopDao().getUserData()
                val token = dbResponse?.token ?: throw IllegalStateException("Token not found")

                val response = apiService.markTodo("Bearer $token", taskId.toString(), todoData)

                if (response.isSuccessful) {
                    _todoUiState.update { it.copy(isMarkTodoSuccess = true) }

                    // Each refresh launches its own coroutine. These three calls therefore return
                    // at once and run alongside the delay below, and each reports through its own
                    // loading and result flags.
                    getTodayTodoListV2() // Refresh today's todo list
                    getInfiniteTodos()
                    getTodoGraphData() // Refresh graph data

                    delay(1000) // Reset success state after delay
                    _todoUiState.update {
                        it.copy(isMarkTodoSuccess = false)
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        val errorText = errorBody.serverMessage()
                        _todoUiState.update {
                            it.copy(
                                isMarkTodoError = true,
                                errorMessageMarkTask = errorText
                            )
                        }
                        delay(1000) // Reset error state after delay
                        errorBody.close()
                        _todoUiState.update {
                            it.copy(isMarkTodoError = false)
                        }
                    }
                }

                _todoUiState.update {
                    it.copy(loadingMarkTask = false)
                }
            } catch (e: Exception) {
                // Covers a missing token and network or parsing failures. Only loading is cleared,
                // so the UI gets no error flag for these cases.
                Log.d("Logging", "Error marking todo", e)
                _todoUiState.update {
                    it.copy(loadingMarkTask = false)
                }
            }
        }
    }

    /**
     * Uses the device's default zone, so around midnight this day can differ from a UTC day. The
     * pattern gives a four-digit year, then a two-digit month and day, joined by hyphens.
     */
    fun getCurrentDate(): String {
        val current = java.time.LocalDate.now()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        return current.format(formatter)
    }

    /**
     * Must be called before deleteTodo, because deleteTodo reads the id from state rather than
     * taking it as a parameter.
     */
    fun setTodoForDelete(id: String?) {
        _todoUiState.update {
            it.copy(selectedTodoToDelete = id)
        }
    }

    fun deleteTodo(isSingle: Boolean = true) {
        viewModelScope.launch {
            try {
                _todoUiState.update { it.copy(loadingDeleteTask = true) }

                val dbResponse = database.loopDao().getUserData()
                val token = dbResponse?.token ?: throw IllegalStateException("Token not found")

                val deleteType = hashMapOf<String, Int>(
                    "isSingle" to if (isSingle) 1 else 0
                )

                // Read when the coroutine runs, not when deleteTodo was called. With no selection
                // the exception goes to the catch, which only clears loading, so no request is
                // made and no error flag is set.
                val todoToDelete = _todoUiState.value.selectedTodoToDelete
                    ?: throw IllegalStateException("No todo selected to delete")

                val response = apiService.deleteTodo(
                    "Bearer $token",
                    todoToDelete,
                    deleteType
                )

                if (response.isSuccessful) {
                    _todoUiState.update {
                        it.copy(
                            isDeleteTodoSuccess = true,
                            selectedTodoToDelete = null
                        )
                    }

                    // Like markUnmarkTodo, these refreshes start their own coroutines and are not
                    // awaited before the success flag is reset.
                    getTodayTodoListV2() // Refresh today's todo list
                    getInfiniteTodos()
                    getTodoGraphData() // Refresh graph data

                    delay(1000)
                    Log.d("Logging", "Todo deleted successfully")
                    _todoUiState.update {
                        it.copy(isDeleteTodoSuccess = false)
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        val errorText = errorBody.serverMessage()
                        _todoUiState.update {
                            it.copy(
                                isDeleteTodoError = true,
                                errorMessageDeleteTask = errorText
                            )
                        }
                        delay(1000) // Reset error state after delay
                        errorBody.close()
                        _todoUiState.update {
                            it.copy(isDeleteTodoError = false)
                        }
                    }
                }

                _todoUiState.update {
                    it.copy(loadingDeleteTask = false)
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error deleting todo", e)
                _todoUiState.update {
                    it.copy(loadingDeleteTask = false)
                }
            }
        }
    }

    fun getInfiniteTodos() {
        viewModelScope.launch {
            try {
                _todoUiState.update { it.copy(loadingInfiniteTodo = true) }

                val dbResponse = database.loopDao().getUserData()
                val token = dbResponse?.token ?: throw IllegalStateException("Token not found")
                // Reads the same user row a second time to get the id, apart from the token read
                // above.
                val userId = database.loopDao().getUserData()?.userDataLoggedIn?.id
                _todoUiState.update {
                    it.copy(currentUserId = userId)
                }

                val response = apiService.getInfiniteTodos("Bearer $token")

                if (response.isSuccessful) {
                    response.body()?.let { todoResponse ->
                        _todoUiState.update {
                            it.copy(
                                isInfiniteTodoSuccess = true,
                                infiniteTodos = todoResponse
                            )
                        }
                        // infiniteTodos keeps the fetched list after the success flag resets; only
                        // the flag is temporary.
                        delay(1000) // Reset success state after delay
                        _todoUiState.update {
                            it.copy(isInfiniteTodoSuccess = false)
                        }
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        val errorText = errorBody.serverMessage()
                        _todoUiState.update {
                            it.copy(
                                isInfiniteTodoError = true,
                                errorMessageInfiniteTodo = errorText
                            )
                        }
                        delay(1000) // Reset error state after delay
                        errorBody.close()
                        _todoUiState.update {
                            it.copy(isInfiniteTodoError = false)
                        }
                    }
                }

                _todoUiState.update {
                    it.copy(loadingInfiniteTodo = false)
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting infinite todos", e)
                _todoUiState.update {
                    it.copy(loadingInfiniteTodo = false)
                }
            }
        }
    }

    // TODO Graph API related methods

    fun getTodoGraphData() {
        viewModelScope.launch {
            try {
                _todoUiState.update { it.copy(loadingGraphTodo = true) }

                val dbResponse = database.loopDao().getUserData()
                val token = dbResponse?.token ?: throw IllegalStateException("Token not found")
                // Update userId in the UI state from database
                val userId = database.loopDao().getUserData()?.userDataLoggedIn?.id
                _todoUiState.update {
                    it.copy(currentUserId = userId)
                }

                val response = apiService.getTodoGraphData("Bearer $token")

                if (response.isSuccessful) {
                    response.body()?.let { todoGraphResponse ->
                        _todoUiState.update {
                            it.copy(
                                isGraphSuccess = true,
                                todoGraphData = todoGraphResponse
                            )
                        }
                        Log.d("Logging", "Todo graph data: $todoGraphResponse")
                        // Called only with a non-null body. An empty list makes data[0] throw, and
                        // the outer catch then clears only loadingGraphTodo.
                        prepareGraphData(todoGraphResponse) // Prepare graph data when successful
                        // The slices are already in state at this point; the delay only controls
                        // how long isGraphSuccess stays true.
                        delay(1000)
                        _todoUiState.update {
                            it.copy(isGraphSuccess = false)
                        }
                    }
                } else {
                    response.errorBody()?.let { errorBody ->
                        val errorText = errorBody.serverMessage()
                        _todoUiState.update {
                            it.copy(
                                isGraphError = true,
                                errorMessageGraphTodo = errorText
                            )
                        }
                        // The server text is logged at error level here, while the exception path
                        // below logs at debug level.
                        Log.e(
                            "Logging",
                            "Error getting todo graph data " + errorText
                        )
                        delay(1000)
                        errorBody.close()
                        _todoUiState.update {
                            it.copy(isGraphError = false)
                        }
                    }
                }

                _todoUiState.update {
                    it.copy(loadingGraphTodo = false)
                }
            } catch (e: Exception) {
                Log.d("Logging", "Error getting todo graph data", e)
                _todoUiState.update {
                    it.copy(loadingGraphTodo = false)
                }
            }
        }
    }

    /**
     * Builds three slices from the first response item: completed, pending and total, with null
     * counts treated as 0. Total is shown beside its parts rather than being computed from them.
     * Slices worth 0 are dropped, so completed 2, pending 0 and total 2 leave two slices:
     * Completed 2 and Total 2.
     */
    private fun prepareGraphData(data: List<TodoGraphDataResponse>) {
        val graphData = data[0]
        val pieChartData = arrayOf(
            PieChartData("Completed", graphData.completedTodo?.toFloat() ?: 0f),
            PieChartData("Pending", graphData.pendingTodo?.toFloat() ?: 0f),
            PieChartData("Total", graphData.totalTodoCount?.toFloat() ?: 0f)
        )
        // The filter keeps only values above zero, so negative counts are dropped along with
        // zeros.
        val filteredPieChartData = pieChartData.asList().filter { it.value > 0f }
        _todoUiState.update { it.copy(pieChartDataFinal = filteredPieChartData) }
    }

    /**
     * Turns one graph item into up to four slices, split into regular and recurring, completed and
     * pending. is7DaysGraph selects the fields ending in 7, and otherwise the plain counts are
     * used. Nulls count as 0 and only values above 0 are kept. For example, completed 4, completed
     * recurring null, pending 1 and pending recurring 0 give Completed Regular 4 and Pending
     * Regular 1. State is not touched; the caller uses the returned list.
     */
    fun getPieChartDataFromGraphResponse(
        graphData: TodoGraphDataResponse,
        is7DaysGraph: Boolean = false
    ): List<PieChartData> {
        return try {
            if (is7DaysGraph) {
                val pieChartData = arrayOf(
                    PieChartData(
                        "Completed Regular",
                        graphData.completedTodo7?.toFloat() ?: 0f
                    ),
                    PieChartData(
                        "Completed Recurring",
                        graphData.completedRecurringTodos7?.toFloat() ?: 0f
                    ),
                    PieChartData("Pending Regular", graphData.pendingTodo7?.toFloat() ?: 0f),
                    PieChartData(
                        "Pending Recurring",
                        graphData.pendingRecurringTodo7?.toFloat() ?: 0f
                    )
                )
                return pieChartData.asList().filter { it.value > 0f }
            } else {
                val pieChartData = arrayOf(
                    PieChartData("Completed Regular", graphData.completedTodo?.toFloat() ?: 0f),
                    PieChartData(
                        "Completed Recurring",
                        graphData.completedRecurringTodos?.toFloat() ?: 0f
                    ),
                    PieChartData("Pending Regular", graphData.pendingTodo?.toFloat() ?: 0f),
                    PieChartData(
                        "Pending Recurring",
                        graphData.pendingRecurringTodo?.toFloat() ?: 0f
                    )
                )
                return pieChartData.asList().filter { it.value > 0f }
            }

        } catch (e: Exception) {
            // Any failure while building the slices gives an empty list, which the caller sees the
            // same way as a list where every count was 0.
            Log.d("TodoViewModel", "Couldn't parse Graph api data to pie chart data", e)
            emptyList()
        }
    }

    // Calendar Todo
    fun getCalendarTodosNew() {
        // Unlike the other loaders, this one clears the old error, success flag and message first,
        // and leaves the final flags in place with no timed reset.
        viewModelScope.launch {
            _todoUiState.update {
                it.copy(
                    loadingCalendarTodo = true,
                    isCalendarTodoError = false,
                    isCalendarTodoSuccess = false,
                    calendarTodoErrorMessage = ""
                )
            }
            try {
                val dbResponse = database.loopDao().getUserData()
                val token = dbResponse?.token ?: throw IllegalStateException("Token not found")

                val response = apiService.getCalendarTodos("Bearer $token")

                // A success with an empty body is treated as an error. Every non-success response
                // gets the fixed message below, not the server's text.
                if (response.isSuccessful && response.body() != null) {
                    _todoUiState.update {
                        it.copy(
                            loadingCalendarTodo = false,
                            isCalendarTodoSuccess = true,
                            isCalendarTodoError = false,
                            calendarTodoList = response.body()
                        )
                    }
                } else {
                    _todoUiState.update {
                        it.copy(
                            loadingCalendarTodo = false,
                            isCalendarTodoSuccess = false,
                            isCalendarTodoError = true,
                            calendarTodoErrorMessage = "Failed to fetch calendar data"
                        )
                    }
                }
            } catch (e: Exception) {
                _todoUiState.update {
                    it.copy(
                        loadingCalendarTodo = false,
                        isCalendarTodoSuccess = false,
                        isCalendarTodoError = true,
                        calendarTodoErrorMessage = e.message ?: "An error occurred"
                    )
                }
            }
        }
    }

    /**
     * Returns the tasks stored under exactly this key in the last fetched calendar map, and an
     * empty list when nothing is loaded or no key matches. The key must match the map's keys
     * character for character; formatDateForCalendar builds one form of such a string.
     */
    fun getTasksForDate(date: String): List<CalendarTodoItem> {
            return try {
                todoUiState.value.calendarTodoList?.success?.get(date) ?: emptyList()
            } catch (e: Exception) {
                Log.d("TodoViewModel", "Error getting tasks for date", e)
                emptyList()
            }
    }

    /**
     * Does the same lookup as getTasksForDate. It returns false for a null map, a missing key or
     * an empty list.
     */
    fun hasTasksOnDate(date: String): Boolean {
        val tasks = todoUiState.value.calendarTodoList?.success?.get(date)
        return !tasks.isNullOrEmpty()
    }

    /**
     * Pattern dd-MMM-yyyy gives a two-digit day, a month abbreviation in the default locale, and a
     * four-digit year, joined by hyphens. Keys built here therefore change with the device
     * language. A failure returns an empty string.
     */
    fun formatDateForCalendar(date: LocalDate): String {
        return try {
            date.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy"))
        } catch (e: Exception) {
            Log.d("TodoViewModel", "Error formatting date for calendar", e)
            ""
        }
    }
}
