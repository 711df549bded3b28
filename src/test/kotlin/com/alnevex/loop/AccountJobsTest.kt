package com.alnevex.loop

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.util.Log
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.location.LocationService
import com.alnevex.loop.repositories.login.LoginProcessRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import java.util.TimeZone
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Account jobs through MainActivity: sign-up (join / create), permissions, log out, delete account, premium, analytics, upgrade popup. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * The empty rule launches no activity itself, so each test can seed the backend and Room
     * before app.launch starts MainActivity.
     */
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    /**
     * A getter rather than a stored value, so each use asks LoopBasicsModule again.
     */
    private val api get() = LoopBasicsModule.getLoopApiService()

    /**
     * The dao comes from the same module-provided database that storedUser logs in through, so it
     * sees the session the app stores.
     */
    private val dao get() = LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext()).loopDao()

    /**
     * Order matters: the denied-permissions test compares the activity's request against this list
     * in this order, and it answers with one result for each of the three entries.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Grants them on the application's shadow; tests call it before launch so the activity finds
     * them already granted.
     */
    private fun grantPermissions() = shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(*permissions)

    /**
     * A failed login gives a null body, so the !! throws; the "Bearer " prefix matches the
     * Authorization value the other API calls take.
     */
    private fun token(email: String, password: String) = runBlocking {
        "Bearer " + api.getLogin(hashMapOf("email" to email, "password" to password)).body()!!.token
    }

    /**
     * Each root is printed separately because dialogs form their own roots. It is used only to
     * show the screen when a lookup fails.
     */
    private fun screen() = compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") { compose.onAllNodes(isRoot())[it].printToString() }

    /** Like app.tap (the first match), for buttons that lie below the small window: the click goes to the button's own action. */
    private fun tap(matcher: SemanticsMatcher, wait: String? = null) {
        // Settle gives up after twenty seconds; if nothing matched by then, index 0 below throws
        // and the screen is dumped.
        app.settle { compose.onAllNodes(matcher and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // The tree is printed and the error is rethrown, so the test still fails.
        try { compose.onAllNodes(matcher and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick) } catch (e: AssertionError) { println(screen()); throw e }
        // With no wait text, settle still runs one step plus ten more, about a second of frames.
        app.settle { wait == null || app.shows(wait) }
    }

    private fun tap(text: String, wait: String? = null) = tap(hasText(text), wait)

    private fun type(label: String, text: String) {
        // onNode needs exactly one match, so two fields carrying the same label text would fail
        // here.
        try { compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text) } catch (e: AssertionError) { println(screen()); throw e }
        app.settle()
    }

    /** Welcome → phone → details with a date of birth picked in the dialog → "Welcome, <first>!" → Continue. */
    private fun signUpDetails(first: String, last: String, email: String, password: String) {
        tap("Sign up", "Phone number")
        type("Phone number", "5551234")
        tap("Next", "First Name")
        type("First Name", first)
        type("Last Name", last)
        type("Email", email)
        type("Password", password)
        type("Confirm Password", password)
        // The clickable node is the child under the "Date of Birth" node, and tapping it opens the
        // picker dialog.
        tap(hasParent(hasText("Date of Birth")), "Select date")
        tap(hasContentDescription("Switch to text input mode"))
        // The dialog's text field takes bare digits. The next step waits for "14 May 2000", so
        // this string is read as month 05, day 14, year 2000.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("05142000")
        tap("OK", "14 May 2000")
        tap("Next", "Welcome, $first!")
        tap("Continue", "Invite code")
    }

    /** An account whose session is already stored in Room, as after an earlier login. */
    private fun storedUser(name: String, email: String, password: String, loop: String) {
        app.signUp(name, email, password, loop)
        // Logging in through the repository, not the bare api, is what writes the session into the
        // app's database.
        runBlocking {
            LoginProcessRepository(api, LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext()))
                .login(hashMapOf("email" to email, "password" to password))
        }
    }

    /** The stored user on the dashboard, with the permissions already granted, then Settings from the top bar. */
    private fun openSettings(): String {
        grantPermissions()
        storedUser("Ana Lima", "ana@example.com", "secret1", "Lima family")
        // Read before launch, so a test can later check that the server rejects this same token.
        val token = runBlocking { dao.getUserData()?.token }!!
        app.launch()
        tap(hasContentDescription("settings_action_button"), "Account Settings")
        return token
    }

    @Test
    fun signingUpWithAnInviteCodeJoinsThatLoopAndAWrongCodeIsRefused() {
        // west of UTC the picker's UTC midnight is still the evening before, locally
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
            val code = runBlocking {
                // Ana creates the code with the role that Rui later picks on screen.
                api.generateInviteCode(token("ana@example.com", "secret1"), hashMapOf("roleInLoop" to "Son/Daughter")).body()!!.success!!.inviteCode!!
            }
            app.launch()
            signUpDetails("Rui", "Lima", "rui@example.com", "pass99")

            type("Invite code", "ZZZZZZ")
            tap("Join Loop", "The invite code is not valid.")
            assertTrue(app.shows("The invite code is not valid."))
            tap("Try another code", "Invite code")
            // The field still holds the refused text; without clearing it, performTextInput would
            // append the real code to it.
            compose.onNode(hasSetTextAction() and hasText("Invite code")).performTextClearance()
            type("Invite code", code)
            tap("Join Loop", "These people are already in this loop")
            assertTrue(app.shows("Ana Lima"))
            tap("Join this loop", "Who are you in this loop?")
            tap("Son/Daughter")
            tap("Sign up", "You're in the loop!")

            val members = runBlocking { api.getMembersByInviteCode(hashMapOf("invite_code" to code)).body()!!.success }
            // single throws if Rui is missing or listed twice.
            val rui = members.single { it.user?.email == "rui@example.com" }
            assertEquals("Rui Lima", rui.user?.name)
            // Picking "Son/Daughter" on screen is stored as the role "child".
            assertEquals("child", rui.role)
            // Even in New York, the picked date reaches the server as midnight UTC on the 14th,
            // not the evening before.
            assertEquals("2000-05-14T00:00:00.000Z", rui.user?.dob)
            // Rui has joined the same team as the first member listed, not a new one.
            assertEquals(members.first().teamId, rui.teamId)
        } finally {
            // The default zone is JVM-wide, so it is restored before the next test runs.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun signingUpCanCreateANewLoopWithItsNameAndPicture() {
        // Eight known bytes, compared byte for byte with what the loop's photoUrl serves.
        val picture = File.createTempFile("crew", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8)) }
        val activity = app.launch()
        signUpDetails("Ben", "Cruz", "ben@example.com", "pass77")
        tap("Create a new loop", "What's the name of your new loop?")
        tap(hasContentDescription("camera_icons"))
        // Robolectric records the picker launch instead of opening it; receiveResult answers with
        // the file's uri, as if the user had chosen it.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The picture must be on screen before the name is typed and the form moves on.
        app.settle { compose.onAllNodes(hasContentDescription("loop_image")).fetchSemanticsNodes().isNotEmpty() }
        type("Your new Loop name", "Cruz crew")
        tap("Next", "Who are you in this loop?")
        tap("Father")
        tap("Sign up", "Your loop Cruz crew is ready!")

        val loop = runBlocking { api.getCurrentLoop(token("ben@example.com", "pass77")).body()!!.successCurrentLoop!! }
        assertEquals("Cruz crew", loop.name)
        assertArrayEquals(picture.readBytes(), URL(loop.photoUrl).readBytes())
    }

    @Test
    fun deniedPermissionsShowTheDialogAndGrantedOnesStartTheLocationService() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(application.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        storedUser("Ana Lima", "ana@example.com", "secret1", "Lima family")
        // Denied only after storedUser, so the launch starts with none of the three granted and
        // the activity has to ask.
        shadowOf(application).denyPermissions(*permissions)
        val activity = app.launch()
        app.settle { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        // Robolectric does not answer permission requests itself, so the test calls the callback
        // with all three denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_DENIED })
        app.settle { app.shows("Permissions needed") }
        assertEquals("Please enable the permissions", ShadowToast.getTextOfLatestToast())
        // No service has started while the permissions are denied.
        assertNull(shadowOf(application).nextStartedService)

        grantPermissions()
        tap("Try again")
        assertFalse(app.shows("Permissions needed"))
        // Nothing was queued earlier, so the first started service is the one that Try again
        // triggered.
        val service = shadowOf(application).nextStartedService
        assertEquals(LocationService::class.java.name, service.component?.className)
        assertEquals("ACTION_START", service.action)
    }

    @Test
    fun loggingOutEndsTheSessionOnTheServerThenClearsTheDevice() {
        val token = openSettings()
        tap("Logout", "Are you sure you want to log out of Loop?")
        tap("Log Out", "Sign up")
        assertTrue(app.shows("Log in"))
        assertNull(runBlocking { dao.getUserData() })
        // The old token now gets 401, so logging out reached the server and did not just clear the
        // device.
        assertEquals(401, runBlocking { api.getCurrentLoop("Bearer $token").code() })
        // The sequence ends at the first null, draining every started service; the last one must
        // be the stop.
        val services = generateSequence { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedService }.map { it.action }.toList()
        assertEquals("ACTION_STOP", services.last())
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServerThenClearsTheDevice() {
        openSettings()
        tap("Account Settings", "Delete Account")
        tap("Delete Account", "Delete Your Account")
        tap("Delete Your Account", "Yes, Delete")
        tap("Yes, Delete", "Sign up")
        assertNull(runBlocking { dao.getUserData() })
        // Logging in with the old credentials fails, so the account is gone from the server.
        assertEquals(401, runBlocking { api.getLogin(hashMapOf("email" to "ana@example.com", "password" to "secret1")).code() })
    }

    @Test
    fun buyingPremiumGoesThroughPlayBillingWhichAnswersUnpaidSoTheLoopStaysFree() {
        val token = openSettings()
        // Taken after openSettings has launched the activity.
        val activity = app.activity
        tap("Upgrade to Premium", "Loop PRO")
        // start-up: the billing library answers that billing is unavailable here
        app.settle { !activity.billingViewModel.purchaseState.value.isLoading }
        assertTrue(app.shows("Billing Unavailable"))
        for (plan in listOf("Monthly", "Yearly")) {
            tap(plan)
            val state = activity.billingViewModel.purchaseState.value
            // The message doubles as the assertion text, so a failure shows what billing answered.
            assertTrue(state.message, state.message.startsWith("Purchase Error") && app.shows(state.message))
            assertFalse(state.isPurchased)
        }
        // Neither the app's state nor the server's membership marks the loop as premium.
        assertFalse(activity.loopsListViewModel.isLoopPremium.value)
        assertEquals("inactive", runBlocking { api.checkSubscription("Bearer $token").body()!!.successVerifySubscription!!.membership })
        tap(hasContentDescription("Close Button"), "Account Settings")
        assertTrue(app.shows("Upgrade to Premium"))
    }

    @Test
    fun screenViewsAndButtonsAreLoggedAndCrashReportsCarryTheUser() {
        // Makes Log.isLoggable report verbose for tag FA, so the analytics screen-view lines reach
        // ShadowLog.
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        openSettings()
        tap(hasContentDescription("Back Button"), "Lima family")
        // Loop Safety on a free loop: the upsell dialog, and the click goes to analytics
        tap(hasContentDescription("loop_icon"), "Loop PRO feature")
        // From each line, the text after ": " and before the first "," is the screen name.
        val screens = ShadowLog.getLogs().filter { it.tag == "FA" && it.msg.startsWith("Logging screen view") }.map { it.msg.substringAfter(": ").substringBefore(",") }
        // Launch, Settings, then Back: the upsell dialog adds no screen view of its own.
        assertEquals(listOf("dashboard", "settings", "dashboard"), screens)

        // Crashlytics keeps its user metadata in private members, reached through core, then
        // controller, then getUserMetadata.
        val core = FirebaseCrashlytics::class.java.getDeclaredField("core").apply { isAccessible = true }.get(FirebaseCrashlytics.getInstance())
        val controller = core.javaClass.getDeclaredField("controller").apply { isAccessible = true }.get(core)
        val crashUser = controller.javaClass.getDeclaredMethod("getUserMetadata").apply { isAccessible = true }.invoke(controller) as UserMetadata
        val user = runBlocking { dao.getUserData() }.userDataLoggedIn!!
        assertEquals(user.id.toString(), crashUser.userId)
        // If the user has no team, toString gives the string "null" on both sides.
        assertEquals(mapOf("loop_id" to user.team?.teamId.toString(), "user_name" to "Ana Lima"), crashUser.customKeys)
    }

    @Test
    fun theUpgradePopupShowsOnEveryFourthOpenOfAFreeLoop() {
        grantPermissions()
        storedUser("Ana Lima", "ana@example.com", "secret1", "Lima family")
        // the first open starts the count at 0; the popup comes when the count has gone round 0..3
        listOf(0, 1, 2, 3, 0).forEachIndexed { open, count ->
            if (open > 0) app.activity.finish()
            app.launch()
            // Waits until the app has written the count this open expects.
            app.settle { runBlocking { dao.getAppOpenNumber() } == count }
            assertEquals(count, runBlocking { dao.getAppOpenNumber() })
            // Only the fifth open, index 4, shows the popup, once the count has wrapped back to 0.
            assertEquals(open == 4, app.shows("Upgrade Now"))
        }
        assertTrue(app.shows("Upgrade your loop to Loop PRO and unlock every feature for all its members."))
        // Maybe Later closes the popup without leaving the dashboard.
        tap("Maybe Later")
        assertFalse(app.shows("Upgrade Now"))
    }
}
