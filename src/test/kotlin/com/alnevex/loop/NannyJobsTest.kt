/*
 * Robolectric tests that drive the app's Compose screens for a nanny's timed and manual hours, and
 * check each result in three places: the backend's recorded state, the hours the backend reports
 * over REST, and the timer row in the app's local database. Every test first calls seedLoop, which
 * fills anaToken, benToken and benId; hours() and the Bearer calls depend on those fields, so
 * seedLoop must run before them. The device is then logged in through the app's own repository,
 * and the activity is launched. From there the click helpers find nodes by semantics, act on them,
 * and wait until a given condition holds. Matchers such as iconOnly, clockTime and menuButton find
 * buttons that carry no text of their own.
 */
package com.alnevex.loop

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.repositories.login.LoginProcessRepository
import com.alnevex.loop.stubs.backend.BackendStandIn
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

/** Nanny jobs: clocking in and out (the timer resumed on the next start), the nanny's hours and paying them, manual hours and their approval. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp") // a tall window keeps the hours cards, the time log and two request cards on screen
class NannyJobsTest {
    /**
     * An empty rule, because the tests launch their activities themselves, through
     * ActivityScenario or app.launch.
     */
    private val compose = createEmptyComposeRule()
    /**
     * AppHost wraps the compose rule, and the tests reach settling, text checks, sign-up and
     * launching through it.
     */
    private val app = AppHost(compose)

    /**
     * RuleChain makes the compose rule the outer one: it starts before app and finishes after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    private val context: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * The !! throws if no backend state exists, for example when the helper is used outside a
     * running test.
     */
    private fun state() = BackendStandIn.state!!

    // ---- the backend stand-in through its REST API

    private fun call(path: String, token: String?, body: Map<String, String>?): JsonElement {
        // Each call builds a fresh request on BackendStandIn.baseUrl, so path must be relative to
        // it, for example "v1/family/user/login".
        val request = Request.Builder().url(BackendStandIn.baseUrl + path)
        // A null token sends the request with no Authorization header, as the login and register
        // calls need.
        token?.let { request.header("Authorization", "Bearer $it") }
        // With no body the request stays a GET; a map turns it into a POST of that map as a JSON
        // object.
        body?.let { request.post(Gson().toJson(it).toRequestBody("application/json".toMediaType())) }
        // use closes the response once its body has been read; the !! fails if the response has no
        // body, and a non-JSON body makes the parser throw.
        return OkHttpClient().newCall(request.build()).execute().use { JsonParser.parseString(it.body!!.string()) }
    }

    /**
     * mapOf(*fields) is never null, so this always POSTs, even with no fields (the body is then
     * "{}"); a repeated key keeps its last value.
     */
    private fun post(path: String, token: String?, vararg fields: Pair<String, String>) = call(path, token, mapOf(*fields)).asJsonObject

    /**
     * Logs in over REST and returns the raw token string, which call then prefixes with "Bearer ".
     */
    private fun token(email: String, password: String) = post("v1/family/user/login", null, "email" to email, "password" to password)["token"].asString

    private lateinit var anaToken: String
    private lateinit var benToken: String
    private lateinit var benId: String

    /** Ana's loop "Lima family", which Ben joined by a code for the nanny role. */
    private fun seedLoop() {
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        anaToken = token("ana@example.com", "secret1")
        // Ana asks for an invite code for the "nanny" role, and the code comes back under
        // success.invite_code.
        val code = post("v2/findfamily/circle/generateInvitationCode", anaToken, "roleInLoop" to "nanny").getAsJsonObject("success")["invite_code"].asString
        // Registering with that code needs no token; it places Ben in Ana's loop, and his id is
        // read as a string.
        benId = post("v2/loop/user/register", null, "name" to "Ben Cruz", "email" to "ben@example.com", "password" to "secret2", "invite_code" to code)
            .getAsJsonObject("success")["id"].asString
        benToken = token("ben@example.com", "secret2")
    }

    /** Ben's hours as the backend counts them (asked as Ana). */
    private fun hours(): JsonObject = post("v2/findfamily/nanny/getPiadUnpaidTime", anaToken, "nanny_id" to benId)

    /**
     * Logs in through the app's own repository, with the app's API service and database, unlike
     * the REST helpers above.
     */
    private fun logIn(email: String, password: String) = runBlocking {
        LoginProcessRepository(LoopBasicsModule.getLoopApiService(), LoopBasicsModule.provideLoopDatabase(context))
            .login(hashMapOf("email" to email, "password" to password))
    }

    private fun dao() = LoopBasicsModule.provideLoopDatabase(context).loopDao()

    // ---- the device

    private fun allowLocation() {
        // Grants both location permissions and the notification permission before the activity
        // starts.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // The GPS provider must be enabled, or the simulated fixes from fix would have no provider
        // to arrive on.
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    private fun fix(lat: Double, lng: Double) {
        // The fix is stamped with the current time and a 5 m accuracy, so it reads as fresh and
        // precise.
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis(); accuracy = 5f }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        // Settles, so that whatever the app does with the new fix has run before the next step.
        app.settle()
    }

    // ---- the screens

    private fun screen() = compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") { compose.onAllNodes(isRoot())[it].printToString() }

    /** Clicks the first node matching (by its click action, wherever it lies in the window). */
    private fun click(matcher: SemanticsMatcher, wait: () -> Boolean = { true }) {
        // Waits until a clickable node matches; hasClickAction is added so that labels without a
        // click action are skipped.
        app.settle { compose.onAllNodes(matcher and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // Only the first match is clicked; when the click fails, the whole screen tree is printed
        // before the error is rethrown.
        try { compose.onAllNodes(matcher and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick) } catch (e: AssertionError) { println(screen()); throw e }
        // Sends the pending snapshot changes from the click, so the recomposition they cause is
        // scheduled before settling.
        Snapshot.sendApplyNotifications()
        // wait defaults to true, which settles just once with no further condition.
        app.settle(wait)
    }

    /** A button that shows an icon only, with no words. */
    private val iconOnly = SemanticsMatcher("an icon-only button") {
        it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.config.getOrNull(SemanticsProperties.Text) == null &&
            it.config.getOrNull(SemanticsProperties.ContentDescription) == null
    }

    /** A time of day as the manual-hours cards show it, e.g. "9:05 AM". */
    private val clockTime = SemanticsMatcher("a time of day") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\d{1,2}:\\d{2}\\s[AP]M").matches(it.text) }
    }

    /** The dashboard's menu button, beside the check-in button. */
    private val menuButton = iconOnly and hasAnySibling(hasContentDescription("check_in"))

    /**
     * Shorthand for clicking by an exact text match.
     */
    private fun click(text: String, wait: () -> Boolean = { true }) = click(hasText(text), wait)

    /** The seconds a "mm:ss" or "hh:mm:ss" timer text stands for. */
    private fun seconds(timer: String) = timer.split(":").fold(0L) { total, part -> total * 60 + part.toLong() }

    @Test
    fun aNannyClocksInTheTimerRunsOnAfterARestartAndClockingOutLogsTheTime() {
        // Ben is the nanny here, so the device logs in as him.
        seedLoop()
        logIn("ben@example.com", "secret2")
        allowLocation()
        val first = ActivityScenario.launch(MainActivity::class.java)
        app.settle { app.shows("Ana Lima") }
        // The fix arrives only after the dashboard shows; the coordinates used are 38.72, -9.14.
        fix(38.72, -9.14)

        click(menuButton) { app.shows("Clock In") }
        // Clocking in opens exactly one open entry on the backend, and the app keeps the same
        // start time in its local timer row.
        click("Clock In") { ShadowToast.getTextOfLatestToast() == "Timer started" }
        val entry = state().nannyEntries.single()
        assertEquals(null, entry.end)
        assertEquals(entry.start, runBlocking { dao().getNannyTimerData() }!!.startTime)
        app.settle { app.shows("Clock Out") }

        // the app ends and starts again a few seconds later: the timer still counts from the stored start
        app.settle { System.currentTimeMillis() / 1000 - entry.start >= 3 }
        first.close()
        app.launch()
        app.settle { app.shows("Ana Lima") }
        fix(38.72, -9.14)
        val timer = app.activity.nannyViewModel.formattedElapsedTime
        // Waits until the view model reports the timer as running and its formatted value appears
        // on screen.
        app.settle { app.activity.nannyViewModel.isTimerRunning.value && app.shows(timer.value) }
        // The relaunch must not open a second entry.
        assertEquals(1, state().nannyEntries.size)
        val shown = seconds(timer.value)
        // The shown value lies between 3 s and the time elapsed so far, so the timer counted from
        // the stored start and not from zero.
        assertTrue("$shown s shown", shown >= 3 && shown <= System.currentTimeMillis() / 1000 - entry.start)
        assertEquals(entry.start, runBlocking { dao().getNannyTimerData() }!!.startTime)

        click(menuButton) { app.shows("Clock Out") }
        click("Clock Out") { ShadowToast.getTextOfLatestToast() == "Timer stopped" }
        app.settle { app.shows("Clock In") }
        // one entry, closed now: the whole time since clocking in
        assertEquals(1, state().nannyEntries.size)
        // The closed entry spans at least the time shown before clocking out, and its end is no
        // later than now, in epoch seconds.
        assertTrue(entry.end!! - entry.start >= shown && entry.end!! <= System.currentTimeMillis() / 1000)
        // Clocking out clears the local timer row, so it reads as null.
        assertEquals(null, runBlocking { dao().getNannyTimerData() })
        assertEquals(false, app.activity.nannyViewModel.isTimerRunning.value)
    }

    /** Ana (the loop's owner) opens Ben's hours: his card, "Member Details", then the nanny's profile button in the top bar. */
    private fun openBensHours() {
        logIn("ana@example.com", "secret1")
        app.launch()
        app.settle { app.shows("Ana Lima") }
        // The drag handle is expanded to show the member list that holds Ben's card.
        compose.onNodeWithContentDescription("Drag handle").performSemanticsAction(SemanticsActions.Expand)
        app.settle()
        click("Ben Cruz") { app.shows("Member Details") }
        // Waits until two icon-only buttons sit beside Ben's name; index 1 is clicked, which opens
        // "Hours Tracker".
        click("Member Details") { compose.onAllNodes(iconOnly and hasAnySibling(hasText("Ben Cruz"))).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(iconOnly and hasAnySibling(hasText("Ben Cruz")))[1].performSemanticsAction(SemanticsActions.OnClick)
        app.settle { app.shows("Hours Tracker") }
    }

    /** The figure shown on the hours card titled [title]. */
    private fun card(title: String, value: String) = compose.onAllNodes(hasText(value) and hasAnySibling(hasText(title))).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theNannysHoursAndTimeLogShowAndHoursAreMarkedPaid() {
        seedLoop()
        // Ben worked 2 h 30 min on the timer, ending half an hour ago
        val start = System.currentTimeMillis() / 1000 - 3 * 3600
        post("v2/findfamily/nanny/startLoopTracker", benToken, "startTime" to "$start", "latitude" to "38.72", "longitude" to "-9.14")
        // The same 9000 s reads as 2.50 hours on the cards and as 02 h 30 min 00 sec in the daily
        // log.
        post("v2/findfamily/nanny/stopLoopTracker", benToken, "endTime" to "${start + 9000}", "track_id" to "0")
        openBensHours()
        app.settle { card("Total Hours", "2.50") }
        assertTrue(card("Total Hours", "2.50") && card("Unpaid Hours", "2.50") && card("Paid Hours", "0.00"))
        // the daily log: the day the work started holds 2 h 30 min
        val day = Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH))
        assertTrue(card(day, "02 h 30 min 00 sec"))

        click("Mark Paid") { app.shows("Custom Hours") }
        click("Custom Hours") { app.shows("Unpaid hours: 2.50") }
        val hoursField = compose.onNode(hasSetTextAction() and hasText("Enter Hours"))
        // more hours than are unpaid are refused
        hoursField.performTextInput("5")
        // The sibling match picks the dialog's own "Mark Paid" button, not the one on the screen
        // behind it.
        click(hasText("Mark Paid") and hasAnySibling(hasText("Custom Hours"))) { ShadowToast.getTextOfLatestToast() == "Please enter a valid value" }
        assertEquals("Please enter a valid value", ShadowToast.getTextOfLatestToast())
        assertEquals("0.00", hours()["paidHours"].asString)

        // Paying 1.5 of the 2.50 unpaid hours leaves 1.00 unpaid, while the total stays at 2.50.
        hoursField.performTextReplacement("1.5")
        click(hasText("Mark Paid") and hasAnySibling(hasText("Custom Hours"))) { ShadowToast.getTextOfLatestToast() == "Paid hours marked successfully" }
        app.settle { card("Paid Hours", "1.50") }
        assertTrue(card("Total Hours", "2.50") && card("Unpaid Hours", "1.00") && card("Paid Hours", "1.50"))
        assertEquals(1.5, state().payments.single().hours, 0.0)
        assertEquals("1.00", hours()["unpaidHours"].asString)
    }

    /** Picks a time in the manual-hours time dialog opened from the [index]th time card (0 "From", 1 "To"), typing it in. */
    private fun pickTime(index: Int, hour: String, minute: String) {
        // index counts the clickable time-of-day cards in screen order: 0 is "From", 1 is "To".
        compose.onAllNodes(hasClickAction() and clockTime)[index].performSemanticsAction(SemanticsActions.OnClick)
        app.settle { app.shows("Select Time") }
        // Switches the dialog from the clock face to typed fields, so the hour and minutes can be
        // set as text.
        compose.onNode(hasContentDescription("Switch time input mode")).performSemanticsAction(SemanticsActions.OnClick)
        app.settle()
        compose.onNode(hasSetTextAction() and hasContentDescription("for hour")).performTextReplacement(hour)
        compose.onNode(hasSetTextAction() and hasContentDescription("for minutes")).performTextReplacement(minute)
        app.settle()
        // Waits until "Select Time" is gone, which means the dialog has closed.
        click("OK") { !app.shows("Select Time") }
    }

    @Test
    fun manualHoursAreRequestedAndTheRequestsApprovedOrDenied() {
        seedLoop()
        openBensHours()
        // Ana asks for 9:00 to 11:30 today for Ben
        click("Add Manual Hours") { app.shows("Add Nanny Time") }
        pickTime(0, "9", "00")
        pickTime(1, "11", "30")
        // The cards show two-digit hours, "09:00 AM" and "11:30 AM", even though "9" was typed.
        assertTrue(app.shows("09:00 AM") && app.shows("11:30 AM"))
        click("Confirm") { ShadowToast.getTextOfLatestToast() == "Add Time Request Sent" }
        app.settle { app.shows("Hours Tracker") }
        val asked = state().nannyEntries.single()
        val nine = LocalDate.now().atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond()
        // Compared to the minute, because the epoch seconds for 9:00 today are built in the system
        // zone; 9000 s later is 11:30.
        assertEquals(listOf(nine / 60, (nine + 9000) / 60), listOf(asked.start / 60, asked.end!! / 60))
        // The request waits for approval, so its 2.50 hours count as unapproved.
        assertEquals("2.50", hours()["unapprovedHours"].asString)
        // Ben himself asks for an hour yesterday
        val yesterday = System.currentTimeMillis() / 1000 - 26 * 3600
        post("v2/findfamily/nanny/addManualTime", benToken, "startTime" to "$yesterday", "endTime" to "${yesterday + 3600}")

        // back to the dashboard, then Settings → the requests
        click(hasContentDescription("Back")) { compose.onAllNodes(iconOnly and hasAnySibling(hasText("Ben Cruz"))).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(iconOnly and hasAnySibling(hasText("Ben Cruz")))[0].performSemanticsAction(SemanticsActions.OnClick)
        app.settle { app.shows("Lima family") }
        click(hasContentDescription("settings_action_button")) { app.shows("Nanny Manual Hour Requests") }
        // Both requests are listed: Ben's shows as 01 h 00 min 00 sec and Ana's as 02 h 30 min 00
        // sec.
        click("Nanny Manual Hour Requests") { app.shows("01 h 00 min 00 sec") }
        assertTrue(app.shows("02 h 30 min 00 sec"))

        // Each button is found by the duration on its sibling, so the right request is approved
        // and the right one denied.
        click(hasText("Approve") and hasAnySibling(hasText("02 h 30 min 00 sec"))) { !app.shows("02 h 30 min 00 sec") }
        assertEquals("Time Request Approved", ShadowToast.getTextOfLatestToast())
        click(hasText("Deny") and hasAnySibling(hasText("01 h 00 min 00 sec"))) { !app.shows("01 h 00 min 00 sec") }
        assertEquals("Time Request Denied", ShadowToast.getTextOfLatestToast())
        assertTrue(!app.shows("Approve"))

        // only the approved 2 h 30 min count
        assertEquals(listOf(1, -1), state().nannyEntries.map { it.isApproved })
        // Only the approved 2.50 count, toward both the total and the unpaid hours; the denied
        // hour is no longer unapproved either.
        assertEquals(listOf("2.50", "2.50", "0.00"), hours().let { h -> listOf("totalHours", "unpaidHours", "unapprovedHours").map { h[it].asString } })
    }
}
