package com.alnevex.loop

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import com.alnevex.loop.stubs.backend.BackendStandIn
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The backend stand-in for one test, and the app started on it the way Android starts it. */
class AppHost(private val compose: ComposeTestRule) : ExternalResource() {
    lateinit var activity: MainActivity
        private set

    private val crashes = mutableListOf<Throwable>()

    override fun before() {
        // an uncaught exception on an app thread fails the test (Crashlytics would end the JVM)
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        BackendStandIn.start()
        // FileProvider keeps the roots of the first test's files directory; each test has its own
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // the welcome pager advances itself forever: the clock moves only when a test says so
        compose.mainClock.autoAdvance = false
    }

    override fun after() {
        BackendStandIn.stop()
        crashes.firstOrNull()?.let { throw AssertionError("an app thread crashed", it) }
    }

    /** A request to the backend stand-in's REST API, with a POST body as JSON when [body] is given. */
    fun call(path: String, token: String? = null, body: Map<String, String>? = null): JsonObject {
        val request = Request.Builder().url(BackendStandIn.baseUrl + path)
        token?.let { request.header("Authorization", it) }
        body?.let { request.post(Gson().toJson(it).toRequestBody("application/json".toMediaType())) }
        return OkHttpClient().newCall(request.build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** An account on the backend with its own new loop, made the way the sign-up screens send it. */
    fun signUp(name: String, email: String, password: String, loop: String) = runBlocking {
        LoopBasicsModule.getLoopApiService().signUp(
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", name).addFormDataPart("email", email)
                .addFormDataPart("password", password).addFormDataPart("team", loop).build()
        )
    }

    fun launch(): MainActivity {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        settle { activity.loginViewModel.startDestination.value.isNotEmpty() }
        return activity
    }

    /** Lets the app's threads, main looper and frames run until [done] holds (or twenty seconds pass), then a second more for transitions. */
    fun settle(done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 20_000
        do step() while (!done() && System.currentTimeMillis() < end)
        repeat(10) { step() }
    }

    private fun step() {
        // state written off the main thread reaches composition only once the snapshot is applied
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(30)
    }

    /** Waits for a text to show, then taps it. */
    fun tap(text: String) {
        settle { shows(text) }
        compose.onNodeWithText(text).performClick()
        settle()
    }

    fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}
