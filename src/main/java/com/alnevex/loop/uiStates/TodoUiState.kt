package com.alnevex.loop.uiStates

import com.alnevex.loop.data.PieChartData
import com.alnevex.loop.data.responsemodels.TodayTodoModelV2
import com.alnevex.loop.data.responsemodels.TodoDataStandard
import com.alnevex.loop.data.responsemodels.responseModelsV2.InfiniteTodoData
import com.alnevex.loop.data.responsemodels.responseModelsV2.InfiniteTodoModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoAssignee
import com.alnevex.loop.data.responsemodels.responseModelsV2.TodoGraphDataResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels.CalendarTodoDataModel

/**
 * Nothing here stops a group's loading, success and error flags from being true together, so the
 * code that builds each copy must keep them consistent.
 */
data class TodoUiState(
    val loadingTodayTodos:Boolean = false,
    val successTodayTodos: Boolean = false,
    val errorTodayTodos: Boolean = false,
    val errorMessageTodayTodos: String = "",
    val todayTodoList: TodayTodoModelV2? = null,

    val loadingGraphTodo: Boolean = false,
    val isGraphSuccess:Boolean = false,
    val isGraphError:Boolean = false,
    val errorMessageGraphTodo: String = "",
    val currentUserId: Int?= null,
    val todoGraphData: List<TodoGraphDataResponse>? = null,
    val pieChartDataFinal : List<PieChartData>? =  null,

    val loadingInfiniteTodo: Boolean = false,
    val isInfiniteTodoSuccess: Boolean = false,
    val isInfiniteTodoError: Boolean = false,
    val errorMessageInfiniteTodo: String = "",
    val infiniteTodos: InfiniteTodoModel? = null,
    val groupedTasks: Map<TodoAssignee, List<InfiniteTodoData>> = mapOf(),

    val loadingMarkTask:Boolean = false,
    val isMarkTodoSuccess: Boolean = false,
    val isMarkTodoError: Boolean = false,
    val errorMessageMarkTask: String = "",

    val loadingDeleteTask:Boolean = false,
    val isDeleteTodoSuccess:Boolean = false,
    val isDeleteTodoError:Boolean = false,
    val errorMessageDeleteTask:String = "",

    val selectedTodoToDelete : String? = null,

    val selectedTodoToEdit : TodoDataStandard? = null,


    /*
    * Calendar Todos
     * */

    val loadingCalendarTodo:Boolean = false,
    val isCalendarTodoSuccess:Boolean = false,
    val isCalendarTodoError:Boolean = false,
    val calendarTodoErrorMessage:String = "",
    val calendarTodoList: CalendarTodoDataModel? = null
)
