package com.alnevex.loop

import android.Manifest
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

/** Todo jobs through MainActivity: the list and the dashboard. */
@RunWith(RobolectricTestRunner::class)
class TodoJobsTest {
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    private val api get() = LoopBasicsModule.getLoopApiService()

    private fun screen() = compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") { compose.onAllNodes(isRoot())[it].printToString() }

    private fun tap(matcher: SemanticsMatcher, wait: String? = null) {
        app.settle { compose.onAllNodes(matcher and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        try { compose.onAllNodes(matcher and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick) } catch (e: AssertionError) { println(screen()); throw e }
        app.settle { wait == null || app.shows(wait) }
    }

    private fun tap(text: String, wait: String? = null) = tap(hasText(text), wait)

    private val today = LocalDate.now()

    /** Ana and Ben in Ana's loop; Ana's session stored in Room as after a login. Returns Ana's token. */
    private fun anaAndBen(): String = runBlocking {
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        val ana = "Bearer " + api.getLogin(hashMapOf("email" to "ana@example.com", "password" to "secret1")).body()!!.token
        val code = api.generateInviteCode(ana, hashMapOf("roleInLoop" to "2")).body()!!.success!!.inviteCode!!
        api.signUp(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("name", "Ben Lima")
            .addFormDataPart("email", "ben@example.com").addFormDataPart("password", "secret2")
            .addFormDataPart("invite_code", code).build())
        LoginProcessRepository(api, LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext()))
            .login(hashMapOf("email" to "ana@example.com", "password" to "secret1"))
        ana
    }

    /** A todo made through the backend as the create screen sends it. */
    private fun seed(token: String, name: String, day: LocalDate, repetition: String = "", notes: String = "") = runBlocking {
        api.createTodo(token, hashMapOf("task_name" to name, "due_date" to "${day}T00:00:00.000Z", "dueTime" to "${day}T09:30:00.000Z",
            "sendNotifications" to "false", "assignee" to "", "location" to hashMapOf("lat" to "", "long" to "", "formattedAddress" to ""),
            "repetition" to repetition, "taskDetailType" to "notes", "taskDetails" to notes)).isSuccessful.also { assertTrue(it) }
    }

    /** Every todo of the loop by calendar day ("05-Mar-2025"), as the backend holds them. */
    private fun calendar(token: String) = runBlocking { api.getTodoList(token).body()!!["success"]!! }

    private fun openTodos() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        app.launch()
        app.settle { app.shows("Ana Lima") }
        tap("TO DO", "TO-DO LIST")
    }

    /** The values of the pie charts on the dashboard, by chart: today's first, then the last seven days'. */
    private fun pieValues(): List<List<Float>> {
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
        val returned = (onDay(ana, today.minusDays(1), "Return books")!!["id"] as Double).toInt().toString()
        runBlocking { api.markTodo(ana, returned, hashMapOf("isDone" to 1)) }
        openTodos()
        app.settle { app.shows("Pay rent") }
        assertTrue(app.shows("Return books"))
        assertFalse(app.shows("Walk dog"))

        tap("DASHBOARD", "Completed Regular")
        app.settle { pieValues().size == 2 && pieValues().all { it.isNotEmpty() } }
        // completed regular, pending regular, pending recurring (empty slices are left out), for both charts
        assertEquals(listOf(listOf(1f, 2f, 1f), listOf(1f, 2f, 1f)), pieValues())
    }

}
