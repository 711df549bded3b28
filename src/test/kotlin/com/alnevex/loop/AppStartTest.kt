/*
 * Starts the app under Robolectric through AppHost and checks which navigation graph the login
 * view model of MainActivity picks. With no stored session it picks the auth graph and the welcome
 * screen shows. With a session that LoginProcessRepository stored, it picks the main graph and the
 * screen shows the user and the loop. A third test uses the login form: a wrong password raises a
 * toast and the form returns to the email step, then a second account logs in.
 */
package com.alnevex.loop

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.repositories.login.LoginProcessRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** LoopApplication and MainActivity start as Android starts them; the stored user picks the first graph. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)

    /**
     * The compose rule is the outer rule, so it is set up before AppHost and torn down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    @Test
    fun withNoStoredUserTheWelcomeScreenShows() {
        val activity = app.launch()
        assertEquals("auth_graph", activity.loginViewModel.startDestination.value)
        assertTrue(app.shows("Log in") && app.shows("Sign up"))
    }

    @Test
    fun aStoredUserOpensTheDashboardWithTheLoopAndItsMembers() {
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        runBlocking {
            // Logging in through the repository before launch stores the session that the start
            // destination is chosen from.
            LoginProcessRepository(LoopBasicsModule.getLoopApiService(), LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext()))
                .login(hashMapOf("email" to "ana@example.com", "password" to "secret1"))
        }
        val activity = app.launch()
        assertEquals("main_graph", activity.loginViewModel.startDestination.value)
        app.settle { app.shows("Ana Lima") }
        compose.onNodeWithText("Lima family").assertExists()
    }

    @Test
    fun loggingInReachesTheDashboardAndAWrongPasswordIsRefused() {
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        app.signUp("Ben Cruz", "ben@example.com", "secret2", "Cruz family")
        val activity = app.launch()
        logIn("ana@example.com", "wrong1")
        // A refused login shows only a toast, so the test waits for the toast before it checks the
        // text.
        app.settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Check Email or Password and Try Again", ShadowToast.getTextOfLatestToast())
        app.settle { app.shows("Enter your email") }

        logIn("ben@example.com", "secret2")
        app.settle { app.shows("Ben Cruz") }
        assertEquals("main_graph", activity.loginViewModel.startDestination.value)
        compose.onNodeWithText("Cruz family").assertExists()
    }

    private fun logIn(email: String, password: String) {
        // The button on the welcome screen is tapped only when it shows. After a failed attempt
        // the form is already on the email step.
        if (app.shows("Log in")) app.tap("Log in")
        compose.onNodeWithText("Email").performTextInput(email)
        app.tap("Next")
        // The password field is matched only by its set-text action, so it must be the only
        // editable node on this step.
        compose.onNode(hasSetTextAction()).performTextInput(password)
        app.tap("Login")
    }
}
