/*
 * Tests the schedule of a baby through the UI, with schedules kept in Firestore. savedSchedules/3
 * holds the template for a baby of three months. babySchedules/<baby id> holds the settings
 * document of the baby and its schedules subcollection. seedBaby creates Ana, her loop and Mia
 * with HTTP calls to BackendStandIn, stores a login session and clears Mia's schedule, because the
 * store outlives a single test. seedTemplate or seedSavedSchedule then fills the store before the
 * app is launched, and the assertions read the items and settings that the screens wrote.
 */
package com.alnevex.loop

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.repositories.login.LoginProcessRepository
import com.alnevex.loop.stubs.backend.BackendStandIn
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.time.temporal.ChronoUnit

/** A baby's schedule: generate and save one for its age, view it and mark an item done, custom items, edit/delete, delay. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3000dp") // the whole schedule list fits: it cannot scroll to the coming item and hide others
class BabyScheduleJobsTest {
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    /**
     * A getter, so each use calls FirebaseFirestore.getInstance().
     */
    private val store get() = FirebaseFirestore.getInstance()

    private fun screen() = compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") { compose.onAllNodes(isRoot())[it].printToString() }

    private fun get(path: String, token: String): JsonObject {
        val request = Request.Builder().url(BackendStandIn.baseUrl + path).header("Authorization", token).build()
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Ana with her loop and her baby Mia, born 100 days ago (month 3 ⇒ schedule "3"); her session stored as after a login. Returns Mia's id. */
    private fun seedBaby(): String = runBlocking {
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        val api = LoopBasicsModule.getLoopApiService()
        // Only the token is needed here. The repository login below stores the session.
        val token = "Bearer " + api.getLogin(hashMapOf("email" to "ana@example.com", "password" to "secret1")).body()!!.token
        // The id of the current loop sits under "success". The baby is added to that loop.
        val loopId = get("v1/findfamily/circle/current", token).getAsJsonObject("success")["id"].asString
        // Ana's own id is read from "user", on the same endpoint that later lists the members.
        val me = get("v2/findfamily/loopMember", token).getAsJsonObject("user")["id"].asString
        // 100 days before now. The comment above counts this as month 3, which matches template
        // "3".
        val born = Instant.now().minus(100, ChronoUnit.DAYS).epochSecond.toString()
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("name", "Mia")
            .addFormDataPart("birthTime", born).addFormDataPart("loop_id", loopId).addFormDataPart("parent1", me).build()
        // The add response is closed unread. The id of the baby is found in the member list
        // instead.
        OkHttpClient().newCall(Request.Builder().url(BackendStandIn.baseUrl + "v2/findfamily/baby/add").header("Authorization", token).post(body).build()).execute().close()
        // The first member whose userType is "baby" is Mia, the only baby seeded.
        val mia = get("v2/findfamily/loopMember", token).getAsJsonArray("success").map { it.asJsonObject }
            .first { it["userType"]?.asString == "baby" }["id"].asString
        LoginProcessRepository(api, LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext()))
            .login(hashMapOf("email" to "ana@example.com", "password" to "secret1"))
        // the store lives as long as the process: start from no schedule for this baby id
        forget("babySchedules/$mia")
        mia
    }

    private fun forget(docPath: String) {
        // Only the first two segments are used, as the collection and the document.
        val doc = docPath.split('/').let { store.collection(it[0]).document(it[1]) }
        // The schedules subcollection is emptied first, because deleting a Firestore document
        // leaves its subcollections in place.
        doc.collection("schedules").get().result.documents.forEach { it.reference.delete() }
        doc.delete()
    }

    /** The age-3-months template the server holds: a bottle at 07:00, a nap 09:00–10:30, a wet diaper at 11:00. */
    private fun seedTemplate() {
        forget("savedSchedules/3")
        val items = store.collection("savedSchedules").document("3").collection("schedules")
        // Times are seconds after midnight: 25200 = 7 × 3600, which is 07:00. 32400 is 09:00,
        // 37800 is 10:30 and 39600 is 11:00.
        items.add(mapOf("dataType" to "feed", "date" to "0", "time" to "25200",
            "data" to mapOf("feedingType" to "bottle", "feedingAmount" to "120 ml", "notes" to "Morning bottle")))
        items.add(mapOf("dataType" to "sleep", "date" to "0", "time" to "32400",
            "data" to mapOf("startTime" to "32400", "endTime" to "37800", "notes" to "Morning nap")))
        items.add(mapOf("dataType" to "diaper", "date" to "0", "time" to "39600", "data" to mapOf("diaperType" to "wet")))
    }

    private fun schedules(mia: String) = store.collection("babySchedules").document(mia).collection("schedules").get().result.documents
    private fun config(mia: String) = store.collection("babySchedules").document(mia).get().result.data

    private fun open() {
        app.launch()
        app.settle { app.shows("Ana Lima, Location Disabled") }
    }

    /**
     * Unlike the go helper in the baby tests, this one always waits for the text before tapping
     * it.
     */
    private fun go(vararg texts: String) = texts.forEach { text ->
        app.settle { app.shows(text) }
        try { compose.onAllNodes(hasText(text) and hasClickAction())[0].click() } catch (e: Throwable) { println(screen()); throw e }
    }

    private fun SemanticsNodeInteraction.click() {
        performSemanticsAction(SemanticsActions.OnClick)
        Snapshot.sendApplyNotifications()
        app.settle()
    }

    /** Dashboard → Baby tab → Mia's log. */
    private fun openMia() {
        go("Baby", "Mia")
        app.settle { app.shows("Baby Mia") }
    }

    @Test
    fun generateSaveViewAndMarkDone() {
        val mia = seedBaby()
        seedTemplate()
        open()
        openMia()
        go("Add Schedule", "Generate Schedule")
        app.settle { app.shows("Morning bottle") }
        // The nap from 09:00 to 10:30 shows as 09:00 AM with a span of 1 h 30 m, next to the
        // diaper type.
        assertTrue(app.shows("09:00 AM") && app.shows("1 h 30 m") && app.shows("wet"))
        go("Save Now")
        // Saving closes the schedule and returns to the dashboard.
        app.settle { app.shows("Ana Lima, Location Disabled") }
        assertTrue(ShadowToast.showedToast("Schedule saved successfully!"))
        assertEquals(setOf("feed", "sleep", "diaper"), schedules(mia).map { it.data!!["dataType"] }.toSet())
        // A fresh save records the template type it came from, no delay, and that nothing was
        // modified.
        assertEquals(mapOf("delayedBy" to "0", "isDelayed" to false, "isUsingSavedSchedule" to true, "usingSavedScheduleOfType" to "3", "isModified" to false), config(mia))

        openMia()
        go("View Schedule")
        app.settle { app.shows("Manage schedule") && app.shows("Morning bottle") }
        go("Morning bottle", "Mark as Logged")
        app.settle { app.shows("Logged Today") }
        // loggedAt is read as epoch seconds and must lie within 600 s of now.
        val loggedAt = schedules(mia).first { it.data!!["dataType"] == "feed" }.data!!["loggedAt"].toString().toLong()
        assertTrue(Math.abs(Instant.now().epochSecond - loggedAt) < 600)
        // Marking the bottle leaves the nap and the diaper without loggedAt.
        assertEquals(listOf(null, null), schedules(mia).filter { it.data!!["dataType"] != "feed" }.map { it.data!!["loggedAt"] })
    }

    /** Mia's schedule as saved from the template before (what "Save Now" leaves in the store). */
    private fun seedSavedSchedule(mia: String) {
        seedTemplate()
        val doc = store.collection("babySchedules").document(mia)
        // The same settings map that the test above expects Save Now to write.
        doc.set(mapOf("delayedBy" to "0", "isDelayed" to false, "isUsingSavedSchedule" to true, "usingSavedScheduleOfType" to "3", "isModified" to false))
        // Copies the data of each template item into Mia's schedules.
        store.collection("savedSchedules").document("3").collection("schedules").get().result.documents.forEach { doc.collection("schedules").add(it.data!!) }
    }

    private fun openSchedule() {
        open()
        openMia()
        go("View Schedule")
        app.settle { app.shows("Manage schedule") && app.shows("Morning bottle") }
    }

    private fun type(label: String, text: String) {
        // The first editable field with the label gets the text, and a settle lets the screen
        // update.
        compose.onAllNodes(hasSetTextAction() and hasText(label))[0].performTextReplacement(text)
        app.settle()
    }

    /**
     * The schedule view model of the activity, read here for the current picker labels and the
     * loading flag.
     */
    private fun vm() = app.activity.babyScheduleViewModel

    /** Opens the time picker showing [time] and confirms its first value, 00:00. */
    private fun atMidnight(time: String) {
        // Taps the shown time to open the picker, then confirms it with OK.
        compose.onAllNodes(hasText(time) and hasClickAction())[0].click()
        go("OK")
    }

    /** "+" on the schedule, then the kind of item in the sheet. */
    private fun addItem(kind: String) {
        // a screen closed by an added item keeps its success flags for 1.5 s; the next one opens after
        app.settle { !vm().loadingAddCustomScheduleItem.value }
        // The "+" button is found by this content description.
        compose.onNodeWithContentDescription("Add trailing icon back button").click()
        go(kind)
    }

    private fun itemsOf(mia: String, type: String) = schedules(mia).map { it.data!! }.filter { it["dataType"] == type }

    @Test
    fun addACustomItemOfEachKind() {
        val mia = seedBaby()
        seedSavedSchedule(mia)
        openSchedule()

        addItem("Feeding")
        // The start time on screen is read from the view model state, so the picker trigger can be
        // matched by its current text.
        atMidnight(vm().addFeedingScheduleState.value.feedingStartTime)
        type("Amount", "90")
        type("Duration", "15")
        type("Notes", "Top-up")
        go("Done")
        app.settle { app.shows("Manage schedule") && app.shows("Top-up") }
        assertTrue(ShadowToast.showedToast("Schedule Item Added"))

        // sleep: from 00:00 today to the end left at now
        addItem("Sleep")
        atMidnight(vm().sleepScheduleState.value.sleepStartTime)
        type("Notes (Optional)", "Short nap")
        go("Save Custom Sleep schedule")
        app.settle { app.shows("Manage schedule") && app.shows("Short nap") }

        addItem("Diaper")
        atMidnight(vm().diaperScheduleState.value.time)
        go("Dirty", "Add Diaper Schedule")
        app.settle { app.shows("Manage schedule") && app.shows("Dirty") }

        // weight: refused while the weight is empty
        addItem("Weight")
        // With no weight typed, the add button is disabled.
        compose.onNode(hasText("Add Weight Schedule") and hasClickAction()).assertIsNotEnabled()
        atMidnight(vm().weightScheduleState.value.weightTime)
        type("Weight", "14.5")
        go("Add Weight Schedule")
        app.settle { app.shows("Manage schedule") && app.shows("14.5") }

        addItem("Developmental")
        atMidnight(vm().developmentalScheduleState.value.developmentalScheduleTime)
        type("Activity", "tummy time")
        compose.onNodeWithContentDescription("Add activity").click()
        go("Add Developmental Schedule")
        // The typed "tummy time" shows with a capital letter, as it is stored.
        app.settle { app.shows("Manage schedule") && app.shows("Tummy time") }
        // The 3 template items plus the 5 added ones make 8.
        assertEquals(8, schedules(mia).size)
        // each added item is at 00:00 today, before the template's first
        assertEquals(5, schedules(mia).count { it.data!!["time"].toString().toInt() < 120 })
        val topUp = itemsOf(mia, "feed").map { it["data"] as Map<*, *> }.single { it["notes"] == "Top-up" }
        // Each field is compared as text. The feeding type stays "nursing" because no type was
        // picked.
        assertEquals(listOf(mia, "nursing", "90", "15"), listOf("baby_id", "feedingType", "feedingAmount", "duration").map { topUp[it].toString() })
        val nap = itemsOf(mia, "sleep").map { it["data"] as Map<*, *> }.first { it["notes"] == "Short nap" }
        assertTrue(nap["startTime"].toString().toLong() < nap["endTime"].toString().toLong())
        // The "wet" item from the template is filtered out, leaving only the added "Dirty".
        assertEquals(listOf("Dirty"), itemsOf(mia, "diaper").map { (it["data"] as Map<*, *>)["diaperType"] }.filter { it != "wet" })
        assertEquals(listOf("14.5"), itemsOf(mia, "weight").map { (it["data"] as Map<*, *>)["weight"] })
        // Activities are stored as a list, with the typed text capitalised.
        assertEquals(listOf(listOf("Tummy time")), itemsOf(mia, "developmental").map { (it["data"] as Map<*, *>)["activities"] })
        assertEquals(true, config(mia)!!["isModified"])
    }

    @Test
    fun editThenDeleteAnItem() {
        val mia = seedBaby()
        seedSavedSchedule(mia)
        openSchedule()
        // The first clickable node inside the row of the bottle opens its edit screen.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasText("Morning bottle")))[0].click()
        app.settle { app.shows("Edit Schedule Item") && app.shows("Morning bottle") }
        type("Amount", "150 ml")
        type("Notes", "Bigger bottle")
        go("Save Changes")
        app.settle { app.shows("Manage schedule") && app.shows("Bigger bottle") }
        // The old notes are gone once the edit is saved.
        assertTrue(app.shows("150 ml") && !app.shows("Morning bottle"))
        val bottle = itemsOf(mia, "feed").single()
        // Editing leaves the time of the item at 25200, which is 07:00.
        assertEquals("25200", bottle["time"])
        assertEquals(listOf("150 ml", "Bigger bottle", "bottle"), (bottle["data"] as Map<*, *>).let { listOf(it["feedingAmount"], it["notes"], it["feedingType"]) })
        assertEquals(true, config(mia)!!["isModified"])

        // only the nap's notes change: it keeps its start time and its duration
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasText("Morning nap")))[0].click()
        app.settle { app.shows("Edit Schedule Item") && app.shows("Morning nap") }
        type("Notes(Optional)", "Quiet nap")
        go("Save Changes")
        app.settle { app.shows("Manage schedule") && app.shows("Quiet nap") }
        val nap = itemsOf(mia, "sleep").single()["data"] as Map<*, *>
        // The nap keeps 32400 to 37800, 09:00 to 10:30, so it still shows 1 h 30 m.
        assertEquals(listOf("32400", "37800"), listOf(nap["startTime"], nap["endTime"]))
        assertTrue(app.shows("1 h 30 m"))

        // delete: swipe the nap away
        compose.onNode(hasText("Quiet nap")).performTouchInput { swipeLeft() }
        app.settle { !app.shows("Quiet nap") }
        // sortedBy puts "feed" first, since false sorts before true, so the order of the stored
        // documents does not matter.
        assertEquals(listOf("feed", "diaper"), schedules(mia).map { it.data!!["dataType"] }.sortedBy { it != "feed" })
        // After an item is deleted, the schedule is no longer marked as using the saved template.
        assertEquals(false, config(mia)!!["isUsingSavedSchedule"])
    }

    @Test
    fun delayTheScheduleThenRemoveTheDelay() {
        val mia = seedBaby()
        seedSavedSchedule(mia)
        openSchedule()
        go("Delay...")
        app.settle { app.shows("Delay schedule") }
        // Two presses make the 1 h that the next screen states. The store keeps it as 3600
        // seconds.
        compose.onNodeWithContentDescription("More delay").click()
        compose.onNodeWithContentDescription("More delay").click()
        go("Save delay")
        app.settle { app.shows("Every item of the schedule moves by 1 h.") }
        go("Save")
        app.settle { app.shows("Manage schedule") && app.shows("Your schedule is delayed by 1 h.") }
        assertTrue(ShadowToast.showedToast("Delay added successfully"))
        assertEquals(listOf("3600", true), config(mia)!!.let { listOf(it["delayedBy"], it["isDelayed"]) })
        // each item moves once: 07:00, 09:00 and 11:00 show at 08:00, 10:00 and 12:00
        assertTrue(app.shows("08:00 AM") && app.shows("10:00 AM") && app.shows("12:00 PM") && !app.shows("01:00 PM"))

        go("Remove delay")
        app.settle { app.shows("Remove delay?") }
        go("Remove")
        app.settle { app.shows("Delay...") && app.shows("07:00 AM") }
        // Removing the delay sets delayedBy back to "0" and isDelayed to false.
        assertEquals(listOf("0", false), config(mia)!!.let { listOf(it["delayedBy"], it["isDelayed"]) })
        assertTrue(!app.shows("08:00 AM"))
    }
}
