package com.alnevex.loop

import android.Manifest
import android.app.Activity
import android.app.Application
import android.provider.MediaStore
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.repositories.login.LoginProcessRepository
import com.alnevex.loop.stubs.backend.BackendStandIn
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.MediaType.Companion.toMediaType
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
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Babies: add one, its log screen, the five log kinds, their lists and likes, edit/delete and pictures. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class BabyJobsTest {
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    /**
     * A getter, so each use asks LoopBasicsModule for the service again.
     */
    private val api get() = LoopBasicsModule.getLoopApiService()
    private fun state() = BackendStandIn.state!!

    /**
     * Joins the semantics tree of every root with newlines. go prints it before it rethrows, so a
     * failed tap shows what the screen held.
     */
    private fun screen() = compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") { compose.onAllNodes(isRoot())[it].printToString() }

    /** Ana's account with her loop, her session stored as after a login; returns her token. */
    private fun ana(): String = runBlocking {
        // Signs Ana up, then logs her in through the repository so the app finds a stored session.
        // A second login through the API is made only to read her token.
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        LoginProcessRepository(api, LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext()))
            .login(hashMapOf("email" to "ana@example.com", "password" to "secret1"))
        "Bearer " + api.getLogin(hashMapOf("email" to "ana@example.com", "password" to "secret1")).body()!!.token
    }

    private fun open() {
        app.launch()
        app.settle { app.shows("Ana Lima, Location Disabled") }
    }

    /**
     * Taps each text in turn. It waits only when the text is not shown yet.
     */
    private fun go(vararg texts: String) = texts.forEach { text ->
        if (!app.shows(text)) app.settle { app.shows(text) }
        // Index 0 takes the first match when several clickable nodes carry the text.
        try { compose.onAllNodes(hasText(text) and hasClickAction())[0].click() } catch (e: Throwable) { println(screen()); throw e }
    }

    private fun SemanticsNodeInteraction.click() {
        // Clicks through the semantics action rather than a touch. It then pushes pending snapshot
        // writes, so the next settle sees the state that the click changed.
        performSemanticsAction(SemanticsActions.OnClick)
        Snapshot.sendApplyNotifications()
        app.settle()
    }

    /** The dashboard's round menu button (an icon without a description), right of the check-in button. */
    private fun openMenu() {
        // An unlabelled button has the Button role and neither a content description nor text. The
        // rightmost of these is taken, and maxBy throws if none is found.
        val id = compose.onAllNodes(hasClickAction() and SemanticsMatcher("no label") {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.config.getOrNull(SemanticsProperties.ContentDescription) == null && it.config.getOrNull(SemanticsProperties.Text) == null
        }).fetchSemanticsNodes().maxBy { it.boundsInRoot.right }.id
        // The click then targets the node by its semantics id, so it reaches exactly that button.
        compose.onNode(SemanticsMatcher("node $id") { it.id == id }).click()
    }

    private fun type(label: String, text: String) {
        val field = hasSetTextAction() and hasText(label)
        // Waits for the field only when it is not present yet.
        if (compose.onAllNodes(field).fetchSemanticsNodes().isEmpty()) app.settle { compose.onAllNodes(field).fetchSemanticsNodes().isNotEmpty() }
        // Replacing the text rather than appending it clears any value the field already holds.
        compose.onNode(field).performTextReplacement(text)
        // Lets the typed value reach the composition before the next step reads it.
        Snapshot.sendApplyNotifications()
    }

    private fun awaitToast(text: String): String? {
        // Waits until a toast with exactly this text has been shown, then returns the text of the
        // latest toast, which the callers compare with the same string.
        app.settle { ShadowToast.showedToast(text) }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * These bytes are what the answered camera hands back. The assertions check only that a
     * picture was stored, not its content.
     */
    private val picture = byteArrayOf(7, 7, 7, 7)

    /** Answers the camera the app just opened: a picture is written where it asked, and the camera returns OK. */
    private fun takePicture() {
        val activity = app.activity
        // Takes the activity that the app started next for a result and checks that it is an image
        // capture.
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The app puts its output Uri in the intent. The bytes are served from that Uri when the
        // app reads it.
        val out = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // the camera's file, as the content resolver hands it out (Robolectric cannot close a provider's file descriptor)
        shadowOf(activity.contentResolver).registerInputStreamSupplier(out) { ByteArrayInputStream(picture) }
        // RESULT_OK with an empty Intent reports the capture as done to the app.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        app.settle()
    }

    // ---- add a baby

    @Test
    fun addingABabyNeedsAParentAndListsTheBaby() {
        ana()
        // CAMERA is granted before launch so that the Camera choice below can reach the capture
        // intent that takePicture answers.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        open()
        openMenu()
        go("Add New +")
        app.settle { app.shows("Add New Baby") && app.shows("Select Parent") }
        type("Baby Name(required)", "Mia Lima")
        go("Add Baby")
        assertEquals("Please select a parent", awaitToast("Please select a parent"))
        assertTrue(state().babies.isEmpty())

        go("Select Parent", "Ana Lima")
        go("Select Image", "Camera")
        takePicture()
        go("Add Baby")
        assertEquals("Baby added successfully", awaitToast("Baby added successfully"))
        val baby = state().babies.single()
        assertEquals("Mia Lima", baby.name)
        assertEquals(state().users.values.single { it.name == "Ana Lima" }.id, baby.parent1)
        assertTrue(baby.profileUrl != null)
        // back on the dashboard, a refresh lists her on the baby tab
        openMenu()
        // The dashboard lists the new baby only after Refresh. The Baby tab then shows her.
        go("Refresh", "Baby")
        app.settle { app.shows("Mia Lima") }
        assertTrue(app.shows("Mia Lima"))
    }

    private val babyApi get() = LoopBasicsModule.getBabyApiService()

    /** Mia, Ana's baby in her current loop (Ana her parent), born ten days ago; returns her id. */
    private fun seedBaby(token: String): Int = runBlocking {
        // Birth time in epoch seconds, ten days back: seconds now minus 10 × 86400 = 864000.
        val born = System.currentTimeMillis() / 1000 - 10 * 86400
        babyApi.addNewBaby(token, MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("name", "Mia Lima")
            .addFormDataPart("birthTime", born.toString()).addFormDataPart("parent1", state().users.values.single { it.name == "Ana Lima" }.id.toString()).build()).isSuccessful.also { assertTrue(it) }
        state().babies.single().id
    }

    /** Opens Mia's log from the dashboard's baby tab. */
    private fun openMia() {
        open()
        go("Baby", "Mia Lima")
    }

    /** The count on the baby log's card for [module] ("Feedings", "Diapers", ...), or null while it is not shown. */
    private fun count(module: String): String? =
        compose.onAllNodes(hasText(module) and hasClickAction()).fetchSemanticsNodes().firstOrNull()?.config?.getOrNull(SemanticsProperties.Text)?.first()?.text

    /** The "+" button on the baby log's card for [module]. */
    private fun addLog(module: String) {
        app.settle { count(module) != null }
        // The first clickable child of the card is its '+' button. Waiting for the count first
        // makes sure the card has been composed.
        compose.onAllNodes(hasClickAction() and hasParent(hasText(module) and hasClickAction()))[0].click()
    }

    // ---- the baby's log and its feedings

    @Test
    fun feedingsOfEachKindAreLoggedAndCounted() {
        val ana = ana()
        val mia = seedBaby(ana)
        openMia()
        // The log opens with no feedings, so each added entry raises the count by one.
        app.settle { app.shows("Baby Mia Lima") && count("Feedings") == "0" }
        addLog("Feedings")
        type("Amount", "90")
        type("Left side duration", "10")
        type("Right side duration", "5")
        // Sets the right side as the last side. It is stored as lastSide "Right".
        go("Right")
        type("Notes", "calm")
        go("Add Nursing Entry")
        app.settle { count("Feedings") == "1" }

        addLog("Feedings")
        go("Bottle", "Formula")
        type("Amount", "120")
        type("Duration", "15")
        go("Add Bottle Entry")
        app.settle { count("Feedings") == "2" }

        addLog("Feedings")
        go("Solid")
        type("Food", "Banana")
        go("Add Solid Entry")
        app.settle { count("Feedings") == "3" }
        assertEquals("3", count("Feedings"))

        val feeds = state().babyLogs.filter { it.babyId == mia && it.type == "feed" }.map { it.fields }
        assertEquals(listOf("nursing", "bottle", "solid"), feeds.map { it["feedingType"] })
        // The durations come back as numbers, while the amount and the notes stay strings.
        // Comparing the lists checks those types as well as the values.
        assertEquals(listOf(10, 5, "Right", "90", "calm"), feeds[0].let { listOf(it["leftDuration"], it["rightDuration"], it["lastSide"], it["feedingAmount"], it["notes"]) })
        assertEquals(listOf("Formula", "15", "120"), feeds[1].let { listOf(it["milkType"], it["duration"], it["feedingAmount"]) })
        assertEquals("Banana", feeds[2]["foodType"])
        // each feeding carries only its own kind's fields
        assertEquals(listOf(null, null), listOf(feeds[1]["lastSide"], feeds[2]["feedingAmount"]))
        // the day's summary on the baby's log adds up the milk and counts the solid feeding
        app.settle { app.shows("3 (210.0 ml / 7.10 oz), 1 solid") }
        assertTrue(app.shows("3 (210.0 ml / 7.10 oz), 1 solid"))
    }

    // ---- diaper, sleep, weight and developmental logs

    @Test
    fun diaperSleepWeightAndDevelopmentalLogsAreAdded() {
        val ana = ana()
        val mia = seedBaby(ana)
        openMia()
        addLog("Diapers")
        go("Both")
        type("Notes", "after lunch")
        go("Add Log")
        app.settle { count("Diapers") == "1" }
        addLog("Sleep")
        type("Notes (optional)", "nap")
        go("Save")
        app.settle { count("Sleep") == "1" }
        addLog("Weight")
        type("Weight (kg)", "4.2")
        go("Add Weight Log")
        app.settle { count("Weight") == "1" }
        addLog("Developmental")
        type("Activity", "first smile")
        // The typed activity joins the list only when this button is pressed, before the log is
        // saved.
        compose.onNode(hasContentDescription("Add activity") and hasClickAction()).click()
        go("Add Developmental Log")
        app.settle { count("Developmental") == "1" }
        assertEquals(listOf("1", "1", "1", "1"), listOf("Diapers", "Sleep", "Weight", "Developmental").map { count(it) })

        // associate keys the logs by type, so this step relies on one log of each kind.
        val logs = state().babyLogs.filter { it.babyId == mia }.associate { it.type to it.fields }
        assertEquals(listOf("Both", "after lunch"), listOf(logs["diaper"]!!["diaperType"], logs["diaper"]!!["notes"]))
        assertEquals("nap", logs["sleep"]!!["notes"])
        assertEquals("4.2", logs["weight"]!!["weight"])
        assertEquals(listOf("first smile"), logs["developmental"]!!["activities"])
        // the day's summary (a "Both" diaper counts as mixed) and the recent logs on the baby's log
        app.settle { app.shows("0 wet, 0 dirty, 1 mixed") }
        assertTrue(app.shows("0 wet, 0 dirty, 1 mixed"))
        assertTrue(app.shows("Diaper: Both") && app.shows("• first smile"))
    }

    /** One log of each kind for [baby], made the way the add screens send them, an hour ago. */
    private fun seedLogs(token: String, baby: Int) = runBlocking {
        // An hour ago in epoch seconds, sent as a string.
        val t = (System.currentTimeMillis() / 1000 - 3600).toString()
        // Each body starts with baby_id and isUTC=1, followed by the fields of its own kind.
        fun m(vararg p: Pair<String, Any>) = hashMapOf<String, Any>("baby_id" to baby.toString(), "isUTC" to 1, *p)
        assertTrue(babyApi.addFeedingLog(token, m("feedStartTime" to t, "feedingType" to "bottle", "milkType" to "Formula", "feedingAmount" to "150")).isSuccessful)
        assertTrue(babyApi.addDiaperLog(token, m("changedTime" to t, "diaperType" to "Wet")).isSuccessful)
        // The sleep ends 1800 s, half an hour, after it starts.
        assertTrue(babyApi.addSleepLog(token, m("startTime" to t, "endTime" to (t.toLong() + 1800).toString())).isSuccessful)
        assertTrue(babyApi.addWeightLog(token, m("time" to t, "weight" to "9.5")).isSuccessful)
        assertTrue(babyApi.addDevelopmentalLog(token, m("startTime" to t, "activities" to listOf("crawled"))).isSuccessful)
    }

    // ---- each kind's list, a like and a delete

    @Test
    fun eachKindsLogIsListedLikedAndDeleted() {
        val ana = ana()
        val mia = seedBaby(ana)
        seedLogs(ana, mia)
        openMia()
        // Each card label is paired with the log type it lists.
        val kinds = listOf("Feedings" to "feed", "Diapers" to "diaper", "Sleep" to "sleep", "Weight" to "weight", "Developmental" to "developmental")
        for ((card, type) in kinds) {
            val log = state().babyLogs.single { it.type == type }
            go(card)
            app.settle { compose.onAllNodes(hasContentDescription("Like") and hasClickAction()).fetchSemanticsNodes().size == 1 }
            compose.onNode(hasContentDescription("Like") and hasClickAction()).click()
            app.settle { log.likes.isNotEmpty() && app.shows("Liked by Ana Lima") }
            // The first argument is only the failure message. The likes must hold exactly Ana's
            // id.
            assertEquals(type, setOf(state().users.values.single { it.name == "Ana Lima" }.id), log.likes)

            // The row is found as the parent of its Unlike button. Swiping it left starts the
            // delete.
            compose.onNode(hasAnyChild(hasContentDescription("Unlike") and hasClickAction())).performTouchInput { swipeLeft() }
            app.settle()
            // Only the feeding list waits for a Delete tap after the swipe. For the other kinds
            // the swipe alone is expected to remove the log.
            if (type == "feed") go("Delete")
            app.settle { state().babyLogs.none { it.type == type } }
            assertTrue(type, state().babyLogs.none { it.type == type })
            // the row leaves the list
            app.settle { compose.onAllNodes(hasContentDescription("Unlike")).fetchSemanticsNodes().isEmpty() }
            assertTrue(type, compose.onAllNodes(hasContentDescription("Unlike")).fetchSemanticsNodes().isEmpty())
            // The lists carry one of two back-button descriptions, so both are matched.
            compose.onAllNodes((hasContentDescription("Back") or hasContentDescription("back button icon")) and hasClickAction())[0].click()
            // back on the baby's log, the kind's count is down to none
            app.settle { compose.onAllNodes(hasText("0") and hasText(card) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        }
        assertTrue(state().babyLogs.isEmpty())
        // After the loop, each of the five cards shows 0.
        assertEquals(5, compose.onAllNodes(hasText("0") and hasClickAction()).fetchSemanticsNodes().size)
    }

    private fun tapMatching(pattern: Regex) {
        // Matches a clickable node where any of its texts fully matches the pattern, because the
        // exact date or time shown cannot be known in advance.
        val matcher = hasClickAction() and SemanticsMatcher("text ~ $pattern") { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { pattern.matches(it.text) } }
        app.settle { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(matcher)[0].click()
    }

    /** The top bar's unlabelled icon button at the right end (the baby log's edit action). */
    private fun topRightIcon() {
        val id = compose.onAllNodes(hasClickAction() and SemanticsMatcher("no label") {
            it.config.getOrNull(SemanticsProperties.ContentDescription) == null && it.config.getOrNull(SemanticsProperties.Text) == null
        }).fetchSemanticsNodes().filter { it.boundsInRoot.top < 200 }.maxBy { it.boundsInRoot.right }.id
        compose.onNode(SemanticsMatcher("node $id") { it.id == id }).click()
    }

    // ---- a dated picture with notes; edit and delete the baby

    @Test
    fun aPictureIsAddedAndTheBabyEditedAndDeleted() {
        val ana = ana()
        val mia = seedBaby(ana)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        openMia()
        // Opens the picture sheet and picks the camera, whose intent takePicture answers next.
        go("Add Photo", "Add baby picture", "Camera")
        takePicture()
        type("your thoughts", "first bath")
        go("Add Picture")
        assertEquals("success adding picture", awaitToast("success adding picture"))
        val photo = state().photos.single()
        // The picture is stored for Mia with the typed notes and no photoType.
        assertEquals(listOf(mia, "first bath", null), listOf(photo.babyId, photo.notes, photo.photoType))
        assertTrue(photo.date!!.toLong() > 0)

        app.settle { app.shows("Baby Mia Lima") }
        topRightIcon()
        val born = state().babies.single().birthTime
        type("Baby Name", "Mia Rose Lima")
        // a new birth date, the first of this month, then its time as shown
        val first = LocalDate.now().withDayOfMonth(1)
        // The birth date shows as yyyy-MM-dd, and tapping it opens the date picker.
        tapMatching(Regex("\\d{4}-\\d{2}-\\d{2}"))
        // The picker labels a day with its English weekday, month, day and year, prefixed by
        // "Today, " when that day is today. The label is built the same way here.
        go(first.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.ENGLISH)).let { if (first == LocalDate.now()) "Today, $it" else it }, "OK")
        // The time shows as hh:mm:ss with AM or PM. Tapping it opens the time picker, and OK keeps
        // the time shown.
        tapMatching(Regex("\\d{2}:\\d{2}:\\d{2} [AP]M"))
        go("OK")
        go("Save")
        assertEquals("Baby updated successfully", awaitToast("Baby updated successfully"))
        assertEquals("Mia Rose Lima", state().babies.single().name)
        // The stored birthTime, in epoch seconds, must fall on the first of this month in the
        // system zone.
        assertEquals(first, Instant.ofEpochSecond(state().babies.single().birthTime).atZone(ZoneId.systemDefault()).toLocalDate())

        // after a refresh the dashboard lists her under the new name; from her log she is deleted
        app.settle { app.shows("Lima family") }
        openMenu()
        // The dashboard shows the new name only after Refresh.
        go("Refresh", "Baby", "Mia Rose Lima")
        app.settle { app.shows("Baby Mia Rose Lima") }
        topRightIcon()
        go("Delete Baby")
        assertEquals("Baby deleted successfully", awaitToast("Baby deleted successfully"))
        assertTrue(state().babies.isEmpty())
    }
}
