package com.alnevex.loop

import android.Manifest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.isEnabled
import java.time.YearMonth
import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.repositories.login.LoginProcessRepository
import kotlinx.coroutines.runBlocking
import java.util.Locale
import org.junit.Assert.assertFalse
import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.charts.PieChart
import java.time.format.DateTimeFormatter
import okhttp3.MultipartBody
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import android.app.Activity
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performTextReplacement
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.PlaceRegistry

/** Todo jobs through MainActivity: the list, the dashboard, the calendar and the recurring tab; create, edit, mark and delete a todo. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp") // a tall window keeps the day's cards and the create form's rows on screen
class TodoJobsTest {
    /**
     * An empty compose rule, so the test never sets content itself; the activity that AppHost
     * launches supplies it.
     */
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)

    /**
     * compose is the outer rule, so it is set up before AppHost and torn down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    /**
     * Read on every use rather than stored, so each call gets whatever instance LoopBasicsModule
     * hands out at that moment.
     */
    private val api get() = LoopBasicsModule.getLoopApiService()

    /**
     * Dumps the semantics tree of every root, such as the activity and any open dialog or popup,
     * for printing when a tap fails.
     */
    private fun screen() = compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") { compose.onAllNodes(isRoot())[it].printToString() }

    /**
     * Waits until a clickable node matches, then clicks the first match through its OnClick
     * semantics action rather than a touch. With a null wait the second condition is true at once.
     */
    private fun tap(matcher: SemanticsMatcher, wait: String? = null) {
        app.settle { compose.onAllNodes(matcher and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // If the click's AssertionError is thrown, the whole tree is printed before it is
        // rethrown, so the failing screen shows in the log.
        try { compose.onAllNodes(matcher and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick) } catch (e: AssertionError) { println(screen()); throw e }
        app.settle { wait == null || app.shows(wait) }
    }

    private fun tap(text: String, wait: String? = null) = tap(hasText(text), wait)

    /**
     * Taken when the test instance is built, so all seeds and checks in a test use the same day.
     */
    private val today = LocalDate.now()

    /** Ana and Ben in Ana's loop; Ana's session stored in Room as after a login. Returns Ana's token. */
    private fun anaAndBen(): String = runBlocking {
        // AppHost creates Ana together with the loop named here; the api login that follows yields
        // her raw token.
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        val ana = "Bearer " + api.getLogin(hashMapOf("email" to "ana@example.com", "password" to "secret1")).body()!!.token
        // Role "2" is the role Ben joins with.
        val code = api.generateInviteCode(ana, hashMapOf("roleInLoop" to "2")).body()!!.success!!.inviteCode!!
        // Ben signs up as a multipart form carrying the invite code, which puts him in Ana's loop.
        api.signUp(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("name", "Ben Lima")
            .addFormDataPart("email", "ben@example.com").addFormDataPart("password", "secret2")
            .addFormDataPart("invite_code", code).build())
        // A second login through the repository, so Ana's session lands in the Room database the
        // app reads at launch.
        LoginProcessRepository(api, LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext()))
            .login(hashMapOf("email" to "ana@example.com", "password" to "secret1"))
        // The last expression of runBlocking, returned as the "Bearer ..." header value.
        ana
    }

    /** A todo made through the backend as the create screen sends it. */
    private fun seed(token: String, name: String, day: LocalDate, repetition: String = "", notes: String = "") = runBlocking {
        // Dates go out as ISO strings: due_date at midnight UTC and dueTime at 09:30 UTC on the
        // same day. A failed request fails the test right here.
        api.createTodo(token, hashMapOf("task_name" to name, "due_date" to "${day}T00:00:00.000Z", "dueTime" to "${day}T09:30:00.000Z",
            "sendNotifications" to "false", "assignee" to "", "location" to hashMapOf("lat" to "", "long" to "", "formattedAddress" to ""),
            "repetition" to repetition, "taskDetailType" to "notes", "taskDetails" to notes)).isSuccessful.also { assertTrue(it) }
    }

    /** Every todo of the loop by calendar day ("05-Mar-2025"), as the backend holds them. */
    private fun calendar(token: String) = runBlocking { api.getTodoList(token).body()!!["success"]!! }

    private fun openTodos() {
        // The location and notification permissions are granted before launch, so the activity
        // starts with them already held.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        app.launch()
        app.settle { app.shows("Ana Lima") }
        // Ana's name confirms that the home screen is up; the tab is then opened, and the step
        // waits for the list's title.
        tap("TO DO", "TO-DO LIST")
    }

    /** The values of the pie charts on the dashboard, by chart: today's first, then the last seven days'. */
    private fun pieValues(): List<List<Float>> {
        // Walks the view tree depth first from the decor view, so the charts come back in layout
        // order. A chart without data gives an empty list.
        fun charts(v: View): List<PieChart> = if (v is PieChart) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { charts(g.getChildAt(it)) } } ?: emptyList()
        return charts(app.activity.window.decorView).map { c -> c.data?.dataSet?.entries.orEmpty().map { it.value } }
    }

    /** The backend's copy of the todo called [name] on [day], or null. */
    private fun onDay(token: String, day: LocalDate, name: String) =
        calendar(token)[day.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH))]?.singleOrNull { it["task_name"] == name }

    @Test
    fun theTodoTabShowsTheListAndTheDashboard() {
        val ana = anaAndBen()
        seed(ana, "Pay rent", today)
        seed(ana, "Pay gas", today)
        seed(ana, "Return books", today.minusDays(1))
        seed(ana, "Walk dog", today, "EVERY_DAY")
        // The api's JSON numbers come back as Double, so the id is turned into whole-number text
        // before it is used in the mark call.
        val returned = (onDay(ana, today.minusDays(1), "Return books")!!["id"] as Double).toInt().toString()
        runBlocking { api.markTodo(ana, returned, hashMapOf("isDone" to 1)) }
        openTodos()
        app.settle { app.shows("Pay rent") }
        assertTrue(app.shows("Return books"))
        assertFalse(app.shows("Walk dog"))

        tap("DASHBOARD", "Completed Regular")
        // Both charts must exist and hold data before their values are compared; until then the
        // comparison would read empty lists.
        app.settle { pieValues().size == 2 && pieValues().all { it.isNotEmpty() } }
        // completed regular, pending regular, pending recurring (empty slices are left out), for both charts
        assertEquals(listOf(listOf(1f, 2f, 1f), listOf(1f, 2f, 1f)), pieValues())
    }


    /** Types [text] into the field labelled [label], replacing what it holds. */
    private fun type(label: String, text: String) {
        // Matches an editable node showing the label, which is the text field with that
        // placeholder or label. The first match is used.
        app.settle { compose.onAllNodes(hasSetTextAction() and hasText(label)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction() and hasText(label))[0].performTextReplacement(text)
        app.settle()
    }

    /** The backend's copy of the todo called [name], on one of the days it falls on. */
    private fun stored(token: String, name: String) = calendar(token).values.flatten().firstOrNull { it["task_name"] == name }

    /** Picks [day] in the open date picker and confirms it. */
    private fun pickDate(day: LocalDate) {
        // Pages forward only once, so this handles only days in the current month or the next one.
        if (day.month != today.month) tap(hasContentDescription("Change to next month"))
        // Matches by substring a node whose text contains the full US-style date, such as a day
        // cell showing its whole date.
        tap(hasText(day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)), substring = true))
        tap("Ok")
    }

    /** Types [hour]:[minute] (morning) into the open time picker's text entry and confirms it. */
    private fun pickTime(hour: Int, minute: Int) {
        // Switches the picker to keyboard entry. The last two editable nodes on screen are then
        // taken to be the hour and minute fields, in that order.
        tap(hasContentDescription("Switch time input mode"))
        val fields = compose.onAllNodes(hasSetTextAction())
        val n = fields.fetchSemanticsNodes().size
        fields[n - 2].performTextReplacement(hour.toString())
        fields[n - 1].performTextReplacement(minute.toString())
        app.settle()
        tap("OK")
    }

    /**
     * Covers a refused empty form, then a weekly custom repeat with place, assignee, notification
     * and numbered notes, then a yearly custom repeat, and finally the back navigation.
     */
    @Test
    fun aTodoIsCreatedWithEveryDetail_andOneWithoutANameIsRefused() {
        val ana = anaAndBen()
        PlaceRegistry.register("Central Library", "12 Book St, Springfield", LatLng(40.5, -74.25))
        openTodos()
        // Opens the create form and waits for its name field.
        tap(hasContentDescription("Add"), "Todo Name")

        // no name: the backend refuses it, the notes step says why and goes back
        tap("Next", "Create Todo")
        // Sent with no name; the toast shows the api's validation message.
        tap("Create Todo")
        app.settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The task_name field is required.", ShadowToast.getTextOfLatestToast())
        app.settle { app.shows("Next") }
        assertTrue(calendar(ana).isEmpty())

        type("Todo Name", "Water plants")
        val due = today.plusDays(2)
        tap("Due Date", "Ok")
        pickDate(due)
        // The form shows the chosen day in "dd MMM yyyy" in the default locale.
        app.settle { app.shows(due.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()))) }
        tap("Due Time", "OK")
        pickTime(9, 45)
        app.settle { app.shows("9:45 AM") }
        tap("Place")
        // Tapping Place starts an activity for result. The test answers that request itself with
        // the registered place found by the query "library".
        val request = shadowOf(app.activity).nextStartedActivityForResult
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, PlaceRegistry.autocompleteResult(request.intent, "library"))
        app.settle { app.shows("12 Book St, Springfield") }
        tap("Ben Lima")
        tap(isToggleable())

        // every second week on Mondays and Wednesdays
        tap("Repeat", "Custom")
        tap("Custom", "Select Frequency")
        tap("Weekly", "Every how many weeks")
        // The interval of two weeks becomes numberOfRepeats 2.0.
        tap("2")
        tap("Mon")
        tap("Wed")
        tap("Done", "Custom Weekly")

        tap("Next", "Water plants")
        // Switches the notes to a numbered list, whose rows are labelled "1. ", "2. " and so on.
        tap(hasContentDescription("NUMBERED_LIST"))
        type("1. ", "Fill the can")
        tap("Add")
        type("2. ", "Water the ferns")
        tap("Add", "Water the ferns")
        tap("Create Todo")
        app.settle { ShadowToast.getTextOfLatestToast() == "Todo created successfully" }
        assertEquals("Todo created successfully", ShadowToast.getTextOfLatestToast())

        val todo = stored(ana, "Water plants")!!
        // In the ISO string, characters 0–9 hold the date and character 10 is 'T'. So
        // substring(10, 16) is "T09:45".
        assertEquals("T09:45", (todo["dueTime"] as String).substring(10, 16))
        assertEquals(mapOf("lat" to "40.5", "long" to "-74.25", "formattedAddress" to "12 Book St, Springfield"), todo["location"])
        assertEquals("Ben Lima", ((todo["assignee"] as List<*>)[0] as Map<*, *>)["name"])
        assertEquals("true", todo["sendNotifications"])
        assertEquals(listOf("CUSTOM_WEEKLY", 2.0, listOf("MONDAY", "WEDNESDAY")), listOf(todo["repetition"], todo["numberOfRepeats"], todo["repetitionExtraData"]))
        assertEquals("numbered" to listOf("Fill the can", "Water the ferns"), todo["taskDetailType"] to (todo["taskDetails"] as List<*>).map { (it as Map<*, *>)["name"] })
        // it falls on Mondays and Wednesdays of every second week from its due date
        val days = calendar(ana).filterValues { list -> list.any { it["task_name"] == "Water plants" } }.keys
            .map { LocalDate.parse(it, DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)) }
        // Each day must be on or after due and fall on a Monday or Wednesday. Its week's Monday
        // must also be an even number of weeks from due's week's Monday. If due is a Thursday, a
        // Wednesday six days later gives 1 week and fails, while one thirteen days later gives 2
        // and passes. The earliest day must come within two weeks of due.
        assertTrue(days.isNotEmpty() && days.min() < due.plusWeeks(2) && days.all { it >= due && it.dayOfWeek.value in listOf(1, 3) && java.time.temporal.ChronoUnit.WEEKS.between(due.with(java.time.DayOfWeek.MONDAY), it.with(java.time.DayOfWeek.MONDAY)) % 2 == 0L })

        // another, every year on the last Friday of March
        tap(hasContentDescription("Add"), "Todo Name")
        type("Todo Name", "Renew passport")
        tap("Repeat", "Custom")
        tap("Custom", "Select Frequency")
        tap("Yearly", "Every year in")
        tap("Mar")
        // Each tap opens a dropdown and waits for the option the next tap picks.
        tap("On the", "First")
        tap("First", "Last")
        tap("Last")
        tap("Sunday", "Friday")
        tap("Friday")
        tap("Done", "Custom Yearly")
        tap("Next", "Renew passport")
        tap("Create Todo")
        app.settle { stored(ana, "Renew passport") != null }
        // The yearly rule is stored as one month_position_weekday string.
        assertEquals(listOf("CUSTOM_YEARLY", listOf("March_Last_Friday")), stored(ana, "Renew passport")!!.let { listOf(it["repetition"], it["repetitionExtraData"]) })
        val fridays = calendar(ana).filterValues { list -> list.any { it["task_name"] == "Renew passport" } }.keys
            .map { LocalDate.parse(it, DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)) }
        assertEquals(listOf(java.time.Month.MARCH to java.time.DayOfWeek.FRIDAY), fridays.map { it.month to it.dayOfWeek }.distinct())
        // Every day is a Friday of March, and the Friday a week later falls in April, so each is
        // the month's last Friday.
        assertTrue(fridays.isNotEmpty() && fridays.all { it.plusWeeks(1).month == java.time.Month.APRIL })

        // back from the list it returns to leaves it, and does not reopen the creation form
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.settle()
        // The create form's button no longer shows after the back press.
        assertFalse(app.shows("Create Todo"))
    }

    /** Taps [action] on the card of the todo called [name], opening the card first when it is closed. */
    private fun onCard(name: String, action: String, wait: String? = null) {
        val card = hasText(name) and hasClickAction()
        val button = (hasContentDescription(action) or hasText(action)) and hasAnyAncestor(hasText(name))
        app.settle { compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
        // A closed card shows no action, so it is opened first.
        if (compose.onAllNodes(button).fetchSemanticsNodes().isEmpty()) tap(card)
        tap(button, wait)
    }

    @Test
    fun aTodoIsEditedFromItsCard() {
        val ana = anaAndBen()
        seed(ana, "Pay rent", today, notes = "first of the month")
        val id = onDay(ana, today, "Pay rent")!!["id"]
        openTodos()
        onCard("Pay rent", "Edit Task", "Edit Todo")
        assertTrue(app.shows("Pay rent"))
        // The edit form shows the date as "MMM dd, yyyy", unlike the create form.
        assertTrue(app.shows(today.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.getDefault()))))
        assertTrue(app.shows("9:30 AM"))

        type("Todo Name", "Pay rent and water")
        tap("Ben Lima")
        // every month on its second Tuesday
        tap("Repeat", "Custom")
        tap("Custom", "Select Frequency")
        tap("Monthly", "Every how many months")
        tap("On The", "Sunday")
        tap("First", "Second")
        tap("Second")
        tap("Sunday", "Tuesday")
        tap("Tuesday")
        tap("Done", "Custom Monthly")
        // The notes step opens showing the seeded note.
        tap("Next", "first of the month")
        // The stored details afterwards hold only this text, so the seeded note does not survive.
        type("Add note here", "before the 5th")
        tap("Create Todo")
        app.settle { ShadowToast.getTextOfLatestToast() == "Todo created successfully" }
        assertEquals("Todo created successfully", ShadowToast.getTextOfLatestToast())

        val todo = stored(ana, "Pay rent and water")!!
        assertEquals(id, todo["id"])
        assertEquals(null, stored(ana, "Pay rent"))
        assertEquals("Ben Lima", ((todo["assignee"] as List<*>)[0] as Map<*, *>)["name"])
        assertEquals(listOf("CUSTOM_MONTHLY", listOf("Second_Tuesday")), listOf(todo["repetition"], todo["repetitionExtraData"]))
        assertEquals(listOf("before the 5th"), (todo["taskDetails"] as List<*>).map { (it as Map<*, *>)["name"] })
        val days = calendar(ana).filterValues { list -> list.any { it["task_name"] == "Pay rent and water" } }.keys
            .map { LocalDate.parse(it, DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)) }
        // A second Tuesday always falls on days 8 to 14. At least 12 occurrences show that the
        // series spans many months.
        assertTrue(days.size >= 12 && days.all { it.dayOfWeek == java.time.DayOfWeek.TUESDAY && it.dayOfMonth in 8..14 })
    }

    @Test
    fun aTodoIsMarkedDoneAndUndone() {
        val ana = anaAndBen()
        seed(ana, "Pay rent", today)
        openTodos()
        fun status() = (onDay(ana, today, "Pay rent")!!["status"] as Map<*, *>)["status"]
        onCard("Pay rent", "Mark Complete")
        // Waits for both the api and the card, so the assertions that follow do not race the UI.
        app.settle { status() == "completed" && app.shows("Complete") }
        assertEquals("completed", status())
        assertTrue(app.shows("Complete"))
        onCard("Pay rent", "Mark Pending")
        app.settle { status() == "pending" && !app.shows("Complete") }
        assertEquals("pending", status())
        assertTrue(app.shows("Pending") && !app.shows("Complete"))
    }

    @Test
    fun aTodayTodoAndAnUpcomingOneAreDeleted() {
        val ana = anaAndBen()
        seed(ana, "Pay gas", today)
        seed(ana, "Pay rent", today)
        seed(ana, "Dentist", today.plusDays(3))
        openTodos()
        onCard("Pay gas", "Delete Task", "Delete To-do")
        tap("Only this todo")
        app.settle { !app.shows("Pay gas") }
        assertFalse(app.shows("Pay gas"))
        assertEquals(null, onDay(ana, today, "Pay gas"))
        assertTrue(app.shows("Pay rent"))

        // an upcoming one asks too
        onCard("Dentist", "Delete Task", "Delete To-do")
        tap("Only this todo")
        app.settle { !app.shows("Dentist") }
        assertFalse(app.shows("Dentist"))
        assertEquals(null, stored(ana, "Dentist"))
        assertTrue(onDay(ana, today, "Pay rent") != null)
    }

    /** Taps [action] on the card that [card] matches, opening the card first when it is closed. */
    private fun onCard(card: SemanticsMatcher, action: String, wait: String? = null) {
        // Same as the name-based overload, but the card is given as a matcher, so a card can be
        // told apart by more than its name.
        val button = (hasContentDescription(action) or hasText(action)) and hasAnyAncestor(card)
        app.settle { compose.onAllNodes(card and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // tap(card) adds hasClickAction and clicks the first match.
        if (compose.onAllNodes(button).fetchSemanticsNodes().isEmpty()) tap(card)
        tap(button, wait)
    }

    private fun count(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().size

    /** The days of the shown month whose number sits above the middle of its cell: the dot of a day with todos is under it. */
    private fun markedDays(): Set<Int> {
        // Matches any node whose single text parses as an integer, which is a calendar day's
        // number.
        val number = SemanticsMatcher("a day's number") { n -> n.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.toIntOrNull() != null }
        // The unmerged tree is used, so the number stays a child of its clickable, enabled cell.
        // In the merged tree its text would be folded into the cell.
        return compose.onAllNodes(number and hasParent(hasClickAction() and isEnabled()), useUnmergedTree = true).fetchSemanticsNodes()
            .filter { it.parent!!.boundsInRoot.center.y - it.boundsInRoot.center.y > 1.5f }
            .map { it.config[SemanticsProperties.Text].single().text.toInt() }.toSet()
    }

    /**
     * Assumes the calendar opens on the current month; only tapDay moves it afterwards.
     */
    private var shownMonth = YearMonth.now()

    /** Pages the calendar to [day]'s month and taps the day; its todos are listed under its date. */
    private fun tapDay(day: LocalDate) {
        // Pages one month per step in whichever direction reaches the day's month. Each page waits
        // for the new month's title.
        while (shownMonth != YearMonth.from(day)) {
            val back = YearMonth.from(day) < shownMonth
            shownMonth = if (back) shownMonth.minusMonths(1) else shownMonth.plusMonths(1)
            tap(hasContentDescription(if (back) "Previous month" else "Next month"), shownMonth.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())))
        }
        // hasText matches whole text, so "1" does not pick "12". The wait is the day's heading,
        // like "EEEE, MMM d".
        tap(hasText(day.dayOfMonth.toString()) and isEnabled(), day.format(DateTimeFormatter.ofPattern("EEEE, MMM d", Locale.getDefault())))
    }

    @Test
    fun theCalendarAndTheRecurringTabShowTheTodos_andOneDayOfARecurringTodoIsMarkedDoneAndUndone() {
        val ana = anaAndBen()
        seed(ana, "Walk dog", today.minusDays(7), "EVERY_WEEK")
        seed(ana, "Dentist", today.plusDays(3))
        openTodos()

        // the days of this month with todos carry a dot; a tapped day lists its todos
        tap("CALENDAR", "Previous month")
        // The weekly walks start a week ago and go up to the end of the shown month. Walks from
        // the previous month are then dropped by the filter.
        val walks = generateSequence(today.minusDays(7)) { it.plusDays(7) }.takeWhile { it <= shownMonth.atEndOfMonth() }
        // The Dentist visit counts only if today plus three days is still in the shown month. On
        // the 28th of a 30-day month it falls on the 1st of the next month and is left out.
        val marked = (walks + today.plusDays(3)).filter { YearMonth.from(it) == shownMonth }.map { it.dayOfMonth }.toSet()
        app.settle { markedDays() == marked }
        assertEquals(marked, markedDays())
        tapDay(today)
        app.settle { app.shows("Walk dog") && !app.shows("Dentist") }
        assertTrue(app.shows("Walk dog") && app.shows("9:30 AM") && !app.shows("Dentist"))
        tapDay(today.plusDays(3))
        app.settle { app.shows("Dentist") && !app.shows("Walk dog") }
        assertTrue(app.shows("Dentist") && !app.shows("Walk dog"))
        tapDay(today.plusDays(1))
        app.settle { app.shows("No to-dos on this day") && !app.shows("Dentist") }
        assertTrue(app.shows("No to-dos on this day"))

        // the recurring tab: last week's occurrence under its date, today's under "Today"; the one-off todo is not there
        tap("RECURRING", "Today")
        // Only today's occurrence card shows the time, which tells it apart from last week's.
        val todays = hasText("Walk dog") and hasText("9:30 AM")
        val lastWeeks = hasText("Walk dog") and !hasText("9:30 AM")
        // Last week's occurrence is headed by its date in ISO form, as LocalDate.toString gives
        // it.
        assertTrue(app.shows(today.minusDays(7).toString()) && count(lastWeeks) == 1 && count(todays) == 1 && !app.shows("Dentist"))

        // marking today's occurrence done changes that day only
        fun status(day: LocalDate) = (onDay(ana, day, "Walk dog")!!["status"] as Map<*, *>)["status"]
        onCard(todays, "Mark Complete")
        app.settle { status(today) == "completed" && count(todays and hasText("Complete")) == 1 }
        // A week ago, today and next week: only today's status changes.
        assertEquals(listOf("pending", "completed", "pending"), listOf(today.minusDays(7), today, today.plusDays(7)).map { status(it) })
        assertEquals(1, count(todays and hasText("Complete")))
        assertEquals(1, count(lastWeeks and hasText("Pending")))
        onCard(todays, "Mark Pending")
        app.settle { status(today) == "pending" && count(todays and hasText("Pending")) == 1 }
        assertEquals(listOf("pending", "pending", "pending"), listOf(today.minusDays(7), today, today.plusDays(7)).map { status(it) })
        assertEquals(1, count(todays and hasText("Pending")))
    }

    @Test
    fun oneOccurrenceOfARecurringTodoIsDeleted_andAWholeSeries() {
        val ana = anaAndBen()
        seed(ana, "Walk dog", today.minusDays(1), "EVERY_DAY")
        seed(ana, "Feed cat", today, "EVERY_DAY")
        openTodos()
        tap("RECURRING", "Today")
        val todays = hasText("Walk dog") and hasText("9:30 AM")

        // only today's walk goes: yesterday's stays on the list, tomorrow's on the backend
        onCard(todays, "Delete Task", "Delete To-do")
        tap("Only this todo")
        // Today's occurrence is gone from both the api and the tab.
        app.settle { onDay(ana, today, "Walk dog") == null && count(todays) == 0 }
        assertEquals(0, count(todays))
        // Yesterday's walk is still listed.
        assertEquals(1, count(hasText("Walk dog")))
        assertEquals(null, onDay(ana, today, "Walk dog"))
        assertTrue(onDay(ana, today.minusDays(1), "Walk dog") != null && onDay(ana, today.plusDays(1), "Walk dog") != null)

        // the whole series of the cat's feeding goes
        onCard(hasText("Feed cat"), "Delete Task", "Delete To-do")
        tap("All future todos")
        app.settle { stored(ana, "Feed cat") == null && !app.shows("Feed cat") }
        assertFalse(app.shows("Feed cat"))
        assertEquals(null, stored(ana, "Feed cat"))
        // Deleting the cat's series leaves the walk's card untouched.
        assertEquals(1, count(hasText("Walk dog")))
    }
}
