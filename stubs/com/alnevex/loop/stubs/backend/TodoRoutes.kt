// Stand-in for the app's backend REST server (see BackendStandIn.kt): todos with recurrence, per-day
// completion, the today/recurring/graph/calendar views. "Today" is the day in the caller's time zone
// (the one the app sets at login), or in the zone named in the path when the caller has none.
package com.alnevex.loop.stubs.backend

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Month
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

internal class Todo(val id: Int, val loopId: Int, val creatorId: Int, val createdAt: Long) {
    var assigneeId = creatorId
    var taskName = ""
    /** due_date and dueTime as sent: the app's local wall time written with a literal "Z". */
    var dueDate: String? = null
    var dueTime = ""
    var lat = ""
    var lng = ""
    var address = ""
    var repetition = ""
    var every = 1
    var extra: List<String> = emptyList()
    var detailType = "notes"
    var details: List<String> = emptyList()
    var sendNotifications = "false"
    var updatedAt = createdAt
    var start: LocalDate = LocalDate.now()
    /** A series ended by "delete this and all future" has no occurrence on or after this day. */
    var until: LocalDate? = null
    val skipped = mutableSetOf<LocalDate>()
    val done = mutableSetOf<LocalDate>()
    val recurring get() = repetition.isNotEmpty() && repetition != "NEVER"
}

private val repetitions = setOf(
    "", "NEVER", "EVERY_DAY", "EVERY_WEEK", "EVERY_2_WEEKS", "EVERY_MONTH", "EVERY_YEAR",
    "CUSTOM_DAILY", "CUSTOM_WEEKLY", "CUSTOM_MONTHLY", "CUSTOM_YEARLY",
)
private val ordinals = mapOf("first" to 1, "second" to 2, "third" to 3, "fourth" to 4, "fifth" to 5, "last" to -1)
private val calendarKey = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)

private fun dayOfWeek(text: String): DayOfWeek? = text.trim().uppercase().takeIf { it.length >= 3 }?.let { t -> DayOfWeek.values().firstOrNull { it.name.startsWith(t.take(3)) } }
private fun month(text: String): Month? = text.trim().uppercase().takeIf { it.length >= 3 }?.let { t -> Month.values().firstOrNull { it.name.startsWith(t.take(3)) } }

/** The date part of "2024-05-01T09:30:00.000Z", or null. */
private fun dateOf(text: String?): LocalDate? = text?.takeIf { it.length >= 10 }?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }

/** The same wall time moved to another day. */
private fun onDay(text: String, day: LocalDate): String = if (dateOf(text) != null) day.toString() + text.substring(10) else text

/** "First_Sunday", "last friday": the n-th (or last) such weekday of its month. */
private fun nthWeekday(day: LocalDate, spec: List<String>): Boolean? {
    val n = ordinals[spec.getOrNull(0)?.lowercase()] ?: return null
    val weekday = spec.getOrNull(1)?.let { dayOfWeek(it) } ?: return null
    if (day.dayOfWeek != weekday) return false
    return if (n == -1) day.plusWeeks(1).month != day.month else (day.dayOfMonth - 1) / 7 + 1 == n
}

private fun sameDayOfMonth(day: LocalDate, dayOfMonth: Int) = day.dayOfMonth == minOf(dayOfMonth, day.lengthOfMonth())

internal fun Todo.occursOn(day: LocalDate): Boolean {
    if (day < start || until?.let { day >= it } == true || day in skipped) return false
    if (!recurring) return day == start
    val n = every.coerceAtLeast(1).toLong()
    val days = ChronoUnit.DAYS.between(start, day)
    val months = ChronoUnit.MONTHS.between(start.withDayOfMonth(1), day.withDayOfMonth(1))
    val years = (day.year - start.year).toLong()
    val spec = extra.firstOrNull()?.split('_', ' ')?.filter { it.isNotBlank() } ?: emptyList()
    return when (repetition) {
        "EVERY_DAY" -> true
        "EVERY_WEEK" -> days % 7 == 0L
        "EVERY_2_WEEKS" -> days % 14 == 0L
        "EVERY_MONTH" -> sameDayOfMonth(day, start.dayOfMonth)
        "EVERY_YEAR" -> day.month == start.month && sameDayOfMonth(day, start.dayOfMonth)
        "CUSTOM_DAILY" -> days % n == 0L
        "CUSTOM_WEEKLY" -> {
            val weekdays = extra.mapNotNull { dayOfWeek(it) }.ifEmpty { listOf(start.dayOfWeek) }
            day.dayOfWeek in weekdays && ChronoUnit.WEEKS.between(start.with(DayOfWeek.MONDAY), day.with(DayOfWeek.MONDAY)) % n == 0L
        }
        "CUSTOM_MONTHLY" -> months % n == 0L && (nthWeekday(day, spec) ?: sameDayOfMonth(day, spec.firstOrNull()?.toIntOrNull() ?: start.dayOfMonth))
        "CUSTOM_YEARLY" -> {
            val inMonth = spec.firstOrNull()?.let { month(it) } ?: start.month
            years % n == 0L && day.month == inMonth && (nthWeekday(day, spec.drop(1)) ?: sameDayOfMonth(day, start.dayOfMonth))
        }
        else -> day == start
    }
}

private fun pathZone(text: String): ZoneId? = runCatching { ZoneId.of(text.replaceFirst('-', '/')) }.getOrNull()

internal fun BackendState.today(user: User, zoneText: String? = null): LocalDate =
    LocalDate.now(zoneOf(user, zoneText?.let { pathZone(it) }))

internal fun BackendState.pendingTodosToday(loopId: Int, userId: Int): Int {
    val today = LocalDate.now(zoneOf(user(userId)))
    return todos.count { it.loopId == loopId && it.assigneeId == userId && it.occursOn(today) && today !in it.done }
}

internal fun BackendState.todoView(t: Todo, day: LocalDate): MutableMap<String, Any?> = linkedMapOf(
    "id" to t.id, "task_name" to t.taskName, "due_date" to t.dueDate?.let { onDay(it, day) }, "dueTime" to onDay(t.dueTime, day),
    "date" to day.toString(),
    "status" to mapOf("id" to t.id, "status" to if (day in t.done) "completed" else "pending", "user_id" to t.assigneeId, "team_id" to t.loopId),
    "assignee" to listOf(brief(user(t.assigneeId))),
    "location" to mapOf("lat" to t.lat, "long" to t.lng, "formattedAddress" to t.address),
    "taskDetailType" to t.detailType,
    "taskDetails" to t.details.mapIndexed { i, name -> mapOf("key" to i, "name" to name, "status" to "pending") },
    "repetition" to t.repetition, "repetitionExtraData" to t.extra, "numberOfRepeats" to t.every,
    "sendNotifications" to t.sendNotifications, "user_id" to t.creatorId, "team_id" to t.loopId,
    "created_at" to isoMicro(t.createdAt), "updated_at" to isoMicro(t.updatedAt), "isInfinite" to if (t.recurring) 1 else 0, "checkList" to null,
)

/** The todo of the caller's current loop with this id. */
private fun BackendState.loopTodo(me: User, id: Int?): Todo =
    todos.firstOrNull { it.id == id && it.loopId == currentLoop(me).id } ?: throw Fail(404, "No such todo.")

internal fun Router.todoRoutes() {
    post("v1/findfamily/todo/create") {
        val loop = s.currentLoop(me)
        val todo = if (flagOf(str("isEdit")) == true) s.loopTodo(me, idOf(req("todo_id"))) else Todo(s.nextId(), loop.id, me.id, s.now())
        val repetition = str("repetition")?.trim()?.uppercase() ?: ""
        if (repetition !in repetitions) throw Fail(422, "Unknown repetition $repetition.")
        val dueDate = str("due_date")?.trim()?.ifEmpty { null }
        val dueTime = str("dueTime")?.trim() ?: ""
        if (dueDate != null && dateOf(dueDate) == null) throw Fail(422, "due_date must be an ISO date-time.")
        if (dueTime.isNotEmpty() && dateOf(dueTime) == null) throw Fail(422, "dueTime must be an ISO date-time.")
        todo.taskName = req("task_name")
        todo.assigneeId = idOf(str("assignee"))?.let { s.requireMember(loop.id, it).userId } ?: todo.assigneeId
        todo.dueDate = dueDate
        todo.dueTime = dueTime
        obj("location").let { location ->
            fun field(name: String) = location?.get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            todo.lat = field("lat")
            todo.lng = field("long")
            todo.address = field("formattedAddress")
        }
        todo.repetition = repetition
        todo.every = idOf(str("numberOfRepeats"))?.coerceAtLeast(1) ?: 1
        todo.extra = list("repetitionextraData").ifEmpty { list("repetitionExtraData") }
        todo.detailType = str("taskDetailType")?.trim()?.ifEmpty { null } ?: "notes"
        todo.details = if (todo.detailType == "notes") listOf(str("taskDetails") ?: "") else list("taskDetails")
        todo.sendNotifications = (flagOf(str("sendNotifications")) ?: false).toString()
        todo.start = dateOf(dueDate) ?: dateOf(dueTime) ?: s.today(me)
        todo.updatedAt = s.now()
        if (todo !in s.todos) s.todos += todo
        mapOf("success" to s.todoView(todo, todo.start), "message" to "Todo saved.")
    }

    post("v1/findfamily/todo/statusUpdate/{id}") {
        val todo = s.loopTodo(me, paramId("id"))
        val day = if (todo.recurring) str("date")?.let { dateOf(it) } ?: s.today(me) else todo.start
        if (!todo.occursOn(day)) throw Fail(422, "The todo does not fall on $day.")
        val done = flagOf(req("isDone")) ?: throw Fail(422, "isDone must be 1 or 0.")
        if (done) todo.done += day else todo.done -= day
        todo.updatedAt = s.now()
        mapOf("success" to s.todoView(todo, day))
    }

    // isSingle 1: only the next occurrence (today or later); 0: this and every later occurrence.
    post("v1/findfamily/todo/deleteTodo/{id}") {
        val todo = s.loopTodo(me, paramId("id"))
        val today = s.today(me)
        val single = flagOf(str("isSingle")) ?: true
        when {
            !todo.recurring -> s.todos.remove(todo)
            single -> todo.skipped += generateSequence(today) { it.plusDays(1) }.take(4000).firstOrNull { todo.occursOn(it) }
                ?: throw Fail(422, "The todo has no coming occurrence.")
            todo.start >= today -> s.todos.remove(todo)
            else -> todo.until = today
        }
        mapOf("success" to true, "message" to "Todo deleted.")
    }

    get("v2/findfamily/todo/todayTodos/{zone}") {
        val loop = s.currentLoop(me)
        val today = s.today(me, param("zone"))
        val oneOff = s.todos.filter { it.loopId == loop.id && !it.recurring }
        mapOf(
            "todoList" to oneOff.filter { it.occursOn(today) }.groupBy { it.assigneeId }.entries
                .sortedBy { it.key != me.id }.map { (assignee, list) ->
                    mapOf("assignee" to s.brief(s.user(assignee)), "dataList" to list.map { s.todoView(it, today) })
                },
            "futureList" to oneOff.filter { it.start > today && it.occursOn(it.start) }.sortedBy { it.start }.map { s.todoView(it, it.start) },
            "pastList" to (1L..7L).map { today.minusDays(it) }.mapNotNull { day ->
                oneOff.filter { it.occursOn(day) }.takeIf { it.isNotEmpty() }?.let { list -> mapOf("date" to day.toString(), "dataList" to list.map { s.todoView(it, day) }) }
            },
        )
    }

    get("v2/findfamily/todo/getInfiniteTodos/{zone}") {
        val loop = s.currentLoop(me)
        val today = s.today(me, param("zone"))
        val series = s.todos.filter { it.loopId == loop.id && it.recurring }
        val past = LinkedHashMap<String, List<Map<String, Any?>>>()
        for (back in 7L downTo 1L) {
            val day = today.minusDays(back)
            series.filter { it.occursOn(day) }.takeIf { it.isNotEmpty() }?.let { list -> past[day.toString()] = list.map { s.todoView(it, day) } }
        }
        mapOf(
            "todoList" to series.filter { it.occursOn(today) }.groupBy { it.assigneeId }.entries.sortedBy { it.key != me.id }.map { (assignee, list) ->
                mapOf("assignee" to listOf(s.brief(s.user(assignee))), "dataList" to list.map { s.todoView(it, today) })
            },
            "pastList" to past,
        )
    }

    // Per member: one-off todos, and occurrences of recurring ones up to today; "7" = the last seven days.
    get("v2/findfamily/todo/todoUserGraph/{zone}") {
        val loop = s.currentLoop(me)
        val today = s.today(me, param("zone"))
        val weekStart = today.minusDays(6)
        s.membersOf(loop.id).sortedBy { it.userId != me.id }.map { m ->
            val theirs = s.todos.filter { it.loopId == loop.id && it.assigneeId == m.userId }
            val count = IntArray(8)  // done, pending, doneRecurring, pendingRecurring; +4 for the last seven days
            for (todo in theirs) {
                val days = if (todo.recurring) generateSequence(todo.start) { it.plusDays(1) }.takeWhile { it <= today } else sequenceOf(todo.start)
                for (day in days.filter { todo.occursOn(it) }) {
                    val slot = (if (todo.recurring) 2 else 0) + (if (day in todo.done) 0 else 1)
                    count[slot]++
                    if (day >= weekStart && day <= today) count[slot + 4]++
                }
            }
            linkedMapOf(
                "assignee" to listOf(s.brief(s.user(m.userId))),
                "totalTodoCount" to count.take(4).sum(), "completedTodo" to count[0], "pendingTodo" to count[1],
                "completedRecurringTodos" to count[2], "pendingRecurringtodo" to count[3],
                "totalTodoCount7" to count.drop(4).sum(), "completedTodo7" to count[4], "pendingTodo7" to count[5],
                "completedRecurringTodos7" to count[6], "pendingRecurringtodo7" to count[7],
            )
        }
    }

    // Keys "05-Mar-2025", from the first day of last month to the last day of the month a year ahead.
    get("v1/findfamily/todo/list/{zone}") {
        val loop = s.currentLoop(me)
        val today = s.today(me, param("zone"))
        val first = today.minusMonths(1).withDayOfMonth(1)
        val last = today.plusMonths(12).let { it.withDayOfMonth(it.lengthOfMonth()) }
        val loopTodos = s.todos.filter { it.loopId == loop.id }
        val calendar = LinkedHashMap<String, List<Map<String, Any?>>>()
        for (day in generateSequence(first) { it.plusDays(1) }.takeWhile { it <= last }) {
            loopTodos.filter { it.occursOn(day) }.takeIf { it.isNotEmpty() }?.let { list -> calendar[calendarKey.format(day)] = list.map { s.todoView(it, day) } }
        }
        mapOf("success" to calendar)
    }
}
