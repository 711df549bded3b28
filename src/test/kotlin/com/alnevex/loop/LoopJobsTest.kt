/*
 * Drives the loop and account screens of MainActivity under Robolectric against BackendStandIn.
 * Each test seeds users and loops through AppHost.call on the REST routes, stores a login through
 * LoginProcessRepository, launches, and taps through the screens by their texts. It then checks
 * the toasts, the server's answers and the app's local database. The tall window keeps long
 * settings lists on screen so their rows can be found by text. A switch with no text of its own is
 * located by matching its vertical position against a labelled row.
 */
package com.alnevex.loop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.repositories.login.LoginProcessRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** Loops and the account: create, join, switch, invite, edit, leave, members, profile and the app's settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp") // a tall window keeps every settings row on screen
class LoopJobsTest {
    /**
     * An empty compose rule starts no activity; each test launches through AppHost or
     * ActivityScenario.
     */
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)

    /**
     * The compose rule wraps AppHost, so it is set up first and torn down last.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    // ---- seeding and reading the backend stand-in through its REST API

    private fun token(email: String, password: String) =
        app.call("v1/family/user/login", body = mapOf("email" to email, "password" to password)).get("token")?.let { "Bearer " + it.asString }

    /**
     * Asks the server, as the token's user, for an invite code carrying the given role; the role
     * defaults to Friends.
     */
    private fun invite(token: String?, role: String = "Friends") =
        app.call("v2/findfamily/circle/generateInvitationCode", token, mapOf("roleInLoop" to role)).getAsJsonObject("success")["invite_code"].asString

    /**
     * The code is used with the token passed here, so that token's user is the one who joins.
     */
    private fun join(token: String?, code: String) = app.call("v1/findfamily/circle/join", token, mapOf("invite_code" to code))

    /**
     * Reads the top-level user object of the loopMember answer, which is the caller's own account.
     */
    private fun me(token: String?) = app.call("v2/findfamily/loopMember", token).getAsJsonObject("user")

    /**
     * The current loop object; the tests compare its name to see which loop the server treats as
     * current.
     */
    private fun currentLoop(token: String?) = app.call("v1/findfamily/circle/current", token).getAsJsonObject("success")

    /** The members of [token]'s current loop: name to member row. */
    private fun members(token: String?) = app.call("v2/findfamily/loopMember", token).getAsJsonArray("success")
        .map { it.asJsonObject }.associateBy { it.getAsJsonObject("user")["name"].asString }

    /** Ana's account with her loop "Lima family"; Ben's and Cy's, each in their own loop, join it when asked. */
    private fun seed(vararg joiners: String): String? {
        // The owner uses secret1 and every joiner uses secret2, matching the logins made later.
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        val ana = token("ana@example.com", "secret1")
        for (name in joiners) {
            val email = name.substringBefore(' ').lowercase() + "@example.com"
            // The joiner signs up with an own loop named from the part of the name after the first
            // space, then joins the owner's loop.
            app.signUp(name, email, "secret2", name.substringAfter(' ') + " family")
            // The code is made with the owner's token and redeemed with the joiner's.
            join(token(email, "secret2"), invite(ana))
        }
        // Only the owner's token is returned; joiners' tokens are fetched again where a test needs
        // them.
        return ana
    }

    /** Stores the user as logged in, the way the login screens leave them, and opens the dashboard. */
    private fun openAs(email: String, password: String, name: String) {
        // The login is stored before launch so the activity starts as this user.
        storeLogin(email, password)
        app.launch()
        // The dashboard line "<name>, Location Disabled" marks the logged-in screen.
        app.settle { app.shows("$name, Location Disabled") }
    }

    private fun openAsAna() = openAs("ana@example.com", "secret1", "Ana Lima")

    /**
     * runBlocking makes the login finish before the caller goes on to launch.
     */
    private fun storeLogin(email: String, password: String) = runBlocking {
        LoginProcessRepository(LoopBasicsModule.getLoopApiService(), database()).login(hashMapOf("email" to email, "password" to password))
    }

    /**
     * The module is asked for the database on each call; tests read user data and settings back
     * through its dao.
     */
    private fun database() = LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext())

    // ---- driving the screens

    /** Taps each text in turn (by its click action, so a row's position in the window does not matter). */
    private fun go(vararg texts: String) = texts.forEach { text ->
        app.settle { app.shows(text) }
        // onNodeWithText expects exactly one match, so a text shown twice fails here.
        compose.onNodeWithText(text).click()
    }

    private fun SemanticsNodeInteraction.click() {
        performSemanticsAction(SemanticsActions.OnClick)
        // a click handler's state write reaches composition by the global snapshot's apply notice;
        // in a class's later tests under Robolectric that notice may wait, so it is sent here
        Snapshot.sendApplyNotifications()
        app.settle()
    }

    private fun openSettings() {
        // The button is found by its content description; waiting for "Loop Management" confirms
        // the settings list opened.
        compose.onNodeWithContentDescription("settings_action_button").click()
        app.settle { app.shows("Loop Management") }
    }

    private fun type(label: String, text: String) {
        // hasText also matches a field's label text, so the field is found by its label, and its
        // whole content is replaced.
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)
        app.settle()
    }

    /** The switch (or radio button) on the same row as [text]. */
    private fun switchBeside(text: String): SemanticsNodeInteraction {
        // The text must be on screen before its bounds are read.
        app.settle { app.shows(text) }
        val row = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot
        // The single toggleable or selectable node whose vertical centre falls inside the text's
        // bounds is picked. For a text spanning y 200 to 248, a switch centred at y 224 is chosen;
        // single fails if the row has none or several.
        val id = compose.onAllNodes(isToggleable() or isSelectable()).fetchSemanticsNodes().single { it.boundsInRoot.center.y in row.top..row.bottom }.id
        // The node is matched by id because such switches carry no text to find them by.
        return compose.onNode(SemanticsMatcher("node $id") { it.id == id })
    }

    private fun awaitToast(text: String): String? {
        // ShadowToast records every toast, so this finds the text even after the toast is gone.
        app.settle { ShadowToast.showedToast(text) }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Answers the photo picker the app just opened with a picture file holding [bytes]. */
    private fun pickPicture(activity: Activity, bytes: ByteArray) {
        // The file holds exactly the given bytes, whatever its name suggests, so a test can
        // compare the uploaded bytes exactly.
        val file = File(activity.cacheDir, "picked.jpg").apply { writeBytes(bytes) }
        // The picker intent is the one the app started for a result; if none was started, this is
        // null and the next line throws.
        val picker = shadowOf(activity).nextStartedActivityForResult
        // RESULT_OK with the file's URI is delivered back to the picker request.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        app.settle()
    }

    /**
     * Every Text value under each root is collected depth first, parents before children; a node
     * with several text parts yields each part.
     */
    private fun texts(): List<String> = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
        fun walk(n: SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { walk(it) }
        walk(root)
    }

    /**
     * Lists a view and all of its descendants depth first, so a WebView nested inside a dialog can
     * be found.
     */
    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    // ---- create, join, switch

    @Test
    fun creatingALoopMakesItTheCurrentLoop() {
        val ana = seed()
        openAsAna()
        // The current loop's name is tapped first to reach the loop list and its create entry.
        go("Lima family", "Create a New Loop")
        type("Your new Loop name", "Lima trips")
        go("Create Loop")
        // The latest toast is compared, so a different toast shown later would fail the assertion.
        assertEquals("Loop created successfully", awaitToast("Loop created successfully"))
        // The server must report the new loop as current, not only the screen.
        assertEquals("Lima trips", currentLoop(ana)["name"].asString)
        // the top bar names the new current loop
        app.settle { app.shows("Lima trips") }
        assertTrue(app.shows("Lima trips"))
    }

    @Test
    fun joiningByTheSheetAddsTheLoopAndAWrongCodeIsRefused() {
        val ana = seed()
        app.signUp("Ben Cruz", "ben@example.com", "secret2", "Cruz family")
        // The code belongs to the second user's own loop, so a successful join moves the owner
        // into that loop.
        val code = invite(token("ben@example.com", "secret2"))
        openAsAna()
        go("Lima family", "Get In A New Loop")
        app.settle { app.shows("Join a Loop") }
        val field = compose.onNode(hasSetTextAction())
        // This value has the six-character form of a code but was never issued.
        field.performTextInput("ZZZZZ9")
        go("Join Loop")
        assertEquals("Error joining loop", awaitToast("Error joining loop"))
        // A refused code leaves the current loop unchanged.
        assertEquals("Lima family", currentLoop(ana)["name"].asString)

        // the loop list stays open under the sheet
        go("Get In A New Loop")
        compose.onNode(hasSetTextAction()).performTextInput(code)
        go("Join Loop")
        assertEquals("Successfully joined loop", awaitToast("Successfully joined loop"))
        // After a successful join, the joined loop is the owner's current loop.
        assertEquals("Cruz family", currentLoop(ana)["name"].asString)
        // The joined loop's members are now both users.
        assertEquals(setOf("Ana Lima", "Ben Cruz"), members(ana).keys)
        app.settle { app.shows("Cruz family") }
    }

    @Test
    fun anInviteLinkOpensTheJoinScreenWithItsCodeAndJoins() {
        val ana = seed()
        app.signUp("Ben Cruz", "ben@example.com", "secret2", "Cruz family")
        val code = invite(token("ben@example.com", "secret2"))
        storeLogin("ana@example.com", "secret1")
        // The code is the last path segment of a VIEW link that is aimed at MainActivity directly.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/invite/$code"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // The activity is launched through ActivityScenario with the link intent instead of
        // app.launch, so it starts from the link.
        ActivityScenario.launch<MainActivity>(link)
        app.settle { app.shows("Are you getting in a loop?") }
        // The join field is prefilled with the code taken from the link.
        compose.onNode(hasSetTextAction() and hasText(code)).assertExists()
        go("Join Loop")
        app.settle { app.shows("Ana Lima, Location Disabled") }
        assertEquals("Cruz family", currentLoop(ana)["name"].asString)
        app.settle { app.shows("Cruz family") }
    }

    @Test
    fun switchingTheLoopShowsTheOtherLoop() {
        val ana = seed()
        app.signUp("Ben Cruz", "ben@example.com", "secret2", "Cruz family")
        // The owner joins the other user's loop, which becomes current, so the dashboard opens on
        // that loop.
        join(ana, invite(token("ben@example.com", "secret2")))
        openAsAna()
        app.settle { app.shows("Cruz family") }
        go("Cruz family")
        go("Lima family")
        // The wait needs both the server's current loop to change and the other loop's name to
        // leave the screen.
        app.settle { currentLoop(ana)["name"].asString == "Lima family" && !app.shows("Cruz family") }
        assertEquals("Lima family", currentLoop(ana)["name"].asString)
        assertTrue(app.shows("Lima family"))
    }

    // ---- the loop management screens

    @Test
    fun aCodeIsMadeForTheChosenRoleAndShared() {
        val ana = seed()
        openAsAna()
        openSettings()
        // The invite screen is reached, and the role is changed from Father to Mother before the
        // code is read.
        go("Loop Management", "Get people in the loop!", "Father", "Mother")
        // The test waits until exactly one shown text matches six uppercase letters or digits,
        // which is taken as the code.
        app.settle { texts().count { it.matches(Regex("[A-Z0-9]{6}")) } == 1 && app.shows("Mother") }
        val code = texts().single { it.matches(Regex("[A-Z0-9]{6}")) }
        go("Share invite")
        // Sharing starts a chooser that wraps an ACTION_SEND intent whose text must contain the
        // code.
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated, and its warning is suppressed.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(code))

        app.signUp("Ben Cruz", "ben@example.com", "secret2", "Cruz family")
        join(token("ben@example.com", "secret2"), code)
        // The role is stored in lowercase: choosing Mother stores mother.
        assertEquals("mother", members(ana).getValue("Ben Cruz")["role"].asString)
    }

    @Test
    fun theOwnerRenamesTheLoopAndChangesItsPicture() {
        val ana = seed()
        openAsAna()
        openSettings()
        go("Loop Management", "Edit Loop Name and Image", "Select Image", "Gallery")
        // Five bytes that are not a real image, so only the exact bytes are compared.
        val picture = byteArrayOf(1, 2, 3, 4, 5)
        pickPicture(app.activity, picture)
        type("Loop name", "Lima clan")
        go("SAVE CHANGES")
        assertEquals("Loop details updated successfully", awaitToast("Loop details updated successfully"))
        val loop = currentLoop(ana)
        assertEquals("Lima clan", loop["name"].asString)
        // The team_logo URL is fetched and its bytes compared, so the upload must store the file
        // unchanged.
        assertArrayEquals(picture, URL(loop["team_logo"].asString).readBytes())
        app.settle { app.shows("Lima clan") }
    }

    @Test
    fun leavingTheLoopReturnsToTheUsersOwnLoop() {
        val ana = seed()
        app.signUp("Ben Cruz", "ben@example.com", "secret2", "Cruz family")
        val ben = token("ben@example.com", "secret2")
        // The owner joins the second user's loop, so leaving has another loop to fall back to.
        join(ana, invite(ben))
        openAsAna()
        openSettings()
        go("Loop Management", "Leave the loop", "Leave")
        assertEquals("You have left the loop successfully", awaitToast("You have left the loop successfully"))
        // Only the second user remains in the loop that was left.
        assertEquals(setOf("Ben Cruz"), members(ben).keys)
        // The owner's current loop falls back to the loop made at sign-up.
        assertEquals("Lima family", currentLoop(ana)["name"].asString)
    }

    @Test
    fun theOwnerMakesAMemberAdminAndRemovesAnother() {
        val ana = seed("Ben Cruz", "Cy Dias")
        openAsAna()
        openSettings()
        go("Loop Management", "Change Admin Status")
        app.settle { app.shows("Ben Cruz") }
        switchBeside("Ben Cruz").click()
        assertEquals("Admin status updated successfully", awaitToast("Admin status updated successfully"))
        // isAdmin is a yes or no string, and the member who was not switched stays no.
        assertEquals("yes", members(ana).getValue("Ben Cruz")["isAdmin"].asString)
        assertEquals("no", members(ana).getValue("Cy Dias")["isAdmin"].asString)

        // Back returns to the Loop Management list, where the next row is tapped.
        app.activity.onBackPressedDispatcher.onBackPressed()
        go("Delete loop members")
        app.settle { app.shows("Cy Dias") }
        switchBeside("Cy Dias").click()
        // Deleting needs confirmation with YES.
        go("YES")
        assertEquals("Members deleted successfully", awaitToast("Members deleted successfully"))
        assertEquals(setOf("Ana Lima", "Ben Cruz"), members(ana).keys)
    }

    @Test
    fun theOwnerMakesAMemberNannyAndTakesItBack() {
        val ana = seed("Ben Cruz")
        openAsAna()
        openSettings()
        // Tapping the member's name toggles nanny status; the second tap below takes it back.
        go("Loop Management", "Change Nanny Status", "Ben Cruz")
        assertEquals("Successfully added nanny", awaitToast("Successfully added nanny"))
        // isNanny is read as a JSON boolean, unlike the yes or no string of isAdmin.
        assertTrue(members(ana).getValue("Ben Cruz")["isNanny"].asBoolean)

        go("Ben Cruz")
        assertEquals("Successfully removed nanny", awaitToast("Successfully removed nanny"))
        assertFalse(members(ana).getValue("Ben Cruz")["isNanny"].asBoolean)
    }

    // ---- my account

    @Test
    fun editingMyProfileSavesTheNameAndPicture() {
        val ana = seed()
        openAsAna()
        openSettings()
        go("Account Settings", "Edit", "Edit Picture")
        val picture = byteArrayOf(9, 8, 7)
        pickPicture(app.activity, picture)
        go("Edit Name")
        // Changing the first name changes the full name, so the member is looked up under the new
        // full name below.
        type("First Name", "Anna")
        go("Update Info")
        assertEquals("Profile updated successfully", awaitToast("Profile updated successfully"))
        val me = members(ana).getValue("Anna Lima").getAsJsonObject("user")
        assertArrayEquals(picture, URL(me["photo_url"].asString).readBytes())
        // The local database's user row must carry the new name as well.
        assertEquals("Anna Lima", runBlocking { database().loopDao().getUserDataMutable() }.name)
    }

    @Test
    fun changingMyEmailPhoneAndPassword() {
        val ana = seed()
        openAsAna()
        openSettings()
        go("Account Settings", "Edit Email Address")
        type("New Email", "ana.lima@example.com")
        go("SAVE CHANGES")
        assertEquals("Email updated successfully", awaitToast("Email updated successfully"))
        // The server's account record holds the new email.
        assertEquals("ana.lima@example.com", me(ana)["email"].asString)

        // each change ends on the dashboard
        openSettings()
        go("Account Settings", "Edit Phone Number")
        type("New Phone Number", "5550101")
        go("SAVE CHANGES")
        assertEquals("Phone number updated successfully", awaitToast("Phone number updated successfully"))
        assertEquals("5550101", me(ana)["phone"].asString)

        openSettings()
        go("Account Settings", "Change Password")
        type("Old Password", "secret1")
        type("New Password", "secret9")
        type("Confirm Password", "secret9")
        go("SAVE CHANGES")
        assertEquals("Password changed successfully", awaitToast("Password changed successfully"))
        // The old password no longer logs in, and token returns null for the missing token.
        assertEquals(null, token("ana.lima@example.com", "secret1"))
        // Logging in with the new phone number in the email field and the new password succeeds.
        assertEquals("Ana Lima", me(token("5550101", "secret9"))["name"].asString)
    }

    @Test
    fun changingMyRoleInTheLoop() {
        val ana = seed("Ben Cruz")
        // The joiner logs in here, because it is the joiner's role that changes.
        openAs("ben@example.com", "secret2", "Ben Cruz")
        openSettings()
        // sending before a role is picked does nothing
        go("Account Settings", "Edit Role", "Send Request", "Mother", "Send Request")
        // Only the Send Request tap that follows the role choice produces this toast.
        assertEquals("Role updated successfully", awaitToast("Role updated successfully"))
        assertEquals("mother", members(ana).getValue("Ben Cruz")["role"].asString)
    }

    @Test
    fun aMembersBatteryAlertsAreTurnedOff() {
        val ana = seed("Ben Cruz")
        openAsAna()
        openSettings()
        go("Smart Notification")
        app.settle { app.shows("Ben Cruz") }
        // Every Battery control on the screen is clicked, but the check below reads only the
        // joiner's entry.
        val battery = compose.onAllNodes(hasText("Battery") and hasClickAction())
        // Each node must be enabled before it is clicked.
        battery.fetchSemanticsNodes().indices.forEach { battery[it].assertIsEnabled().click() }
        // Picks the entry in the server's battry array whose user_id object names the joiner, and
        // reads its batteryNotificationEnable string.
        fun bensBattery() = app.call("v1/findfamily/home/getPreferences", ana).getAsJsonObject("success").getAsJsonArray("battry")
            .map { it.asJsonObject }.single { it.getAsJsonObject("user_id")["name"].asString == "Ben Cruz" }["batteryNotificationEnable"].asString
        // The preference is saved after the click, so the test waits for the server to report no.
        app.settle { bensBattery() == "no" }
        assertEquals("no", bensBattery())
    }

    // ---- feedback, policies, app settings

    @Test
    fun feedbackIsSentAndAnEmptyOneIsRefused() {
        seed()
        openAsAna()
        openSettings()
        go("Account Settings", "Send Feedback", "SUBMIT FEEDBACK")
        // An empty field is refused with a toast before any text is typed.
        assertEquals("Please enter your feedback", awaitToast("Please enter your feedback"))
        type("Write your feedback here", "The map is great")
        go("SUBMIT FEEDBACK")
        assertEquals("Thank you for your feedback", awaitToast("Thank you for your feedback"))
    }

    @Test
    fun thePrivacyPolicyAndTermsOpenInAWebPage() {
        seed()
        openAsAna()
        openSettings()
        go("Privacy and Security")
        // Each pair is a settings row and the page that row must load.
        for ((row, url) in listOf("Privacy Policy" to "https://vendor.example/privacy-policy/", "Terms and Conditions" to "https://vendor.example/terms-and-conditions/")) {
            go(row)
            // The page is the single WebView in the latest dialog's window, found by walking its
            // views.
            val page = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<WebView>().single()
            // lastLoadedUrl is the URL the WebView shadow last recorded.
            assertEquals(url, shadowOf(page).lastLoadedUrl)
            compose.onNodeWithContentDescription("Close").click()
            // Close must dismiss the dialog before the next row is tried.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
    }

    @Test
    fun appSettingsAreKeptOnTheDevice() {
        seed()
        openAsAna()
        openSettings()
        // Satellite is picked as the map type.
        go("App Settings", "Satellite")
        // Each switch is flipped once from its default.
        switchBeside("Show traffic").click()
        switchBeside("Show map toolbar").click()
        switchBeside("Dynamic colours").click()
        app.settle()
        // the defaults are the normal map with traffic and toolbar shown and the app's own colours
        val saved = runBlocking { database().loopDao().getMapSettings() }
        // The map type is saved as its uppercase name.
        assertEquals("SATELLITE", saved.mapType)
        assertFalse(saved.isTrafficEnabled)
        assertFalse(saved.mapToolbarEnabled)
        // getDynamicThemeState may return null; the assertion requires a stored row whose flag is
        // now on.
        assertTrue(runBlocking { database().loopDao().getDynamicThemeState() }!!.dynamicThemeState)
    }
}
