/*
 * Robolectric tests that work through the Places tab as Ana would: saving places, editing their
 * alert choices, planning a meetup and recording a parking spot, then checking the result in the
 * backend's state and on screen. Each test first calls anaAndBenInALoop, which signs Ana up,
 * invites and registers Ben, and logs Ana in on the device; it also sets benId, which the later
 * assertions compare against. openPlaces then launches the app and switches to the Places tab.
 * PlaceRegistry.register supplies what a place search returns, and search feeds that result back
 * to the activity as if the Places widget had answered. Helpers find nodes by position
 * (switchBeside, scrollTo) or by pattern (pickTime), and frameByFrame steps the clocks finely
 * enough to catch screens that last only a few frames.
 */
package com.alnevex.loop

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import com.alnevex.loop.stubs.backend.BackendStandIn
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.repositories.login.LoginProcessRepository
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.PlaceRegistry
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Places tab: places added, edited and deleted, meetups planned and parking spots saved, as a user does. */
@RunWith(RobolectricTestRunner::class)
class PlacesJobsTest {
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)
    /**
     * A getter, so the service is fetched from LoopBasicsModule each time it is used.
     */
    private val api get() = LoopBasicsModule.getLoopApiService()
    /**
     * Empty until anaAndBenInALoop fills it with Ben's id as an integer string.
     */
    private var benId = ""

    /**
     * The compose rule is outermost, so it is set up before app and torn down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    @Test
    fun aPlaceFoundBySearchIsSavedWhereItIs_andOneWithoutANameIsRefused() {
        val ana = anaAndBenInALoop()
        // Registers one result that a search can return, with its name, address and coordinates.
        PlaceRegistry.register("Central Library", "12 Book St, Springfield", LatLng(40.5, -74.25))
        openPlaces()
        app.tap("+ ADD PLACE")
        // Clears the name field, then tries to add, which must be refused with a toast.
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        app.tap("Add Place")
        assertEquals("Please enter a name for your place", ShadowToast.getTextOfLatestToast())

        compose.onNode(hasSetTextAction()).performTextInput("Library")
        // Answers the search box with the registered result; the screen then shows its name and
        // address.
        search("Search for a place", "library")
        app.settle { app.shows("Central Library") }
        assertTrue(app.shows("12 Book St, Springfield"))
        app.tap("Add Place")
        app.settle { app.shows("YOUR PLACES") && app.shows("Library") }

        // The saved place has the typed name as its type, and the address and coordinates of the
        // result that was picked.
        val place = runBlocking { api.getAllAddedPlaces(ana).body()!!.place!!.single() }
        assertEquals(listOf("Library", "12 Book St, Springfield", 40.5, -74.25),
            listOf(place.type, place.address, place.lat!!.toDouble(), place.long!!.toDouble()))
        assertTrue(app.shows("12 Book St, Springfield"))
    }

    @Test
    fun deletingOwnPlaceRemovesItFromTheLoop() {
        val ana = anaAndBenInALoop()
        seedPlace(ana)
        openPlaces()
        // Scrolls first, so the card is clear of the floating button before the swipe.
        scrollTo("School")
        swipeOpenAndDelete("School")
        // The deleting toast appears at once; the card disappears later, once the delete has
        // settled.
        assertEquals("Deleting Place...", ShadowToast.getTextOfLatestToast())
        app.settle { !app.shows("School") }
        assertTrue(runBlocking { api.getAllAddedPlaces(ana).body()!!.place!!.isEmpty() })
        assertFalse(app.shows("5 Elm St"))
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    fun editingAPlaceKeepsAnUnmovedPin_andSetsEachMembersArriveAndLeaveAlerts() {
        val ana = anaAndBenInALoop()
        val placeId = seedPlace(ana)
        openPlaces()
        // Several nodes may contain "School", so only the first is clicked.
        compose.onAllNodes(hasText("School", substring = true)).onFirst().performClick()
        app.settle { app.shows("Edit Place") && app.shows("Ben Lima") }

        // the pin can only be dragged on the map; saving it where it is changes nothing
        compose.onNodeWithText("Long Click the map to edit place").performTouchInput { longClick() }
        app.settle()
        assertEquals("Drag the map to edit address", ShadowToast.getTextOfLatestToast())
        // Saving with nothing changed is reported as "No changes made".
        app.tap("Save")
        assertEquals("No changes made", ShadowToast.getTextOfLatestToast())

        // Ben's card opens to its arrive/leave switches: he is to be told only when Ana leaves
        app.tap("Ben Lima")
        // Turning off Ben's arrive switch gives enabled yes, arrive no, leave yes.
        switchBeside("Arrives at the location").performClick()
        app.settle { prefOf(placeId, benId.toInt()) == listOf("yes", "no", "yes") }
        // Ana's own alerts for the place go off with her main switch
        switchBeside("Ana Lima").performClick()
        app.settle { prefOf(placeId, anaId()) == listOf("no", "yes", "yes") }

        assertEquals(listOf("yes", "no", "yes"), prefOf(placeId, benId.toInt()))
        assertEquals(listOf("no", "yes", "yes"), prefOf(placeId, anaId()))
        val place = BackendStandIn.state!!.places.single()
        // The earlier save left the pin at the seeded 40.1, -74.2.
        assertEquals(listOf(40.1, -74.2), listOf(place.lat, place.lng))

        // a new name alone is saved, and the pin stays where it was
        compose.onNode(hasSetTextAction() and hasText("School")).performTextReplacement("Day School")
        app.tap("Save")
        app.settle { ShadowToast.getTextOfLatestToast() == "Place address updated successfully" }
        // place is the same object read at 418; it now carries the new type, while its coordinates
        // stay unchanged.
        assertEquals(listOf("Day School", 40.1, -74.2), listOf(place.type, place.lat, place.lng))
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    fun aMeetupIsPlannedAtASearchedPlaceWithBen_thenOpenedOnTheMapAndDeleted() {
        anaAndBenInALoop()
        PlaceRegistry.register("Riverside Park", "1 River Rd, Springfield", LatLng(40.6, -74.1))
        openPlaces()
        app.tap("+ ADD MEETUP")
        // A different search box with its own prompt; the same registry answers it.
        search("Search for a meetup place", "park")
        app.settle { app.shows("Riverside Park") }
        assertTrue(app.shows("1 River Rd, Springfield"))
        compose.onNode(hasSetTextAction()).performTextInput("Bring a ball")
        app.tap("NEXT")

        app.settle { app.shows("INVITE  LOOP  MEMBERS") && app.shows("Ben Lima") }
        compose.onNode(hasSetTextAction()).performTextInput("Picnic")
        val day = pickDayNextMonth()
        // 6:30 PM; the assertion below expects 18:30 on the chosen day.
        pickTime("6", "30", "PM")
        app.tap("Ben Lima")
        // Sets the meetup's sendNotification to "yes".
        switchBeside("Send Notification").performClick()
        app.settle()
        // A plain performClick, with no settle after it: settling could pass over the short-lived
        // signal that frameByFrame watches for.
        compose.onNodeWithText("DONE").performClick()
        // the app leaves for the list on a 100 ms success signal: step in frame-sized slices to see it
        frameByFrame { app.shows("MEETUP PLACES") }
        app.settle { app.shows("Picnic", substring = true) }

        val meetup = BackendStandIn.state!!.meetups.single()
        // The coordinates are stored as strings; the invitees hold only Ben, as an integer id.
        assertEquals(listOf("Picnic", day.atTime(18, 30), "Bring a ball", "1 River Rd, Springfield", "40.6", "-74.1", listOf(benId.toInt()), "yes"),
            listOf(meetup.name, meetup.start, meetup.note, meetup.address, meetup.lat, meetup.lng, meetup.invitees, meetup.sendNotification))
        // The card shows the date in the device locale followed by a 12-hour time, for example "15
        // Mar …, 06:30 PM".
        val card = day.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())) + ", 06:30 PM"
        assertTrue(app.shows(card, substring = true))

        compose.onAllNodes(hasText("Picnic", substring = true)).onFirst().performClick()
        app.settle { app.shows("Picnic") }
        // the map screen is centred on the meetup's place and navigates there
        compose.onNode(hasText("Navigate"), useUnmergedTree = true).performClick()
        app.settle()
        // Navigation is started as an intent whose data is a google.navigation URI holding the
        // meetup's coordinates.
        assertEquals("google.navigation:q=40.6,-74.1", shadowOf(app.activity).nextStartedActivity.dataString)
        compose.onNode(hasText("Delete"), useUnmergedTree = true).performClick()
        app.settle { app.shows("MEETUP PLACES") && !app.shows("Picnic", substring = true) }
        assertTrue(BackendStandIn.state!!.meetups.isEmpty())
        assertFalse(app.shows(card, substring = true))
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    fun aParkingSpotIsSavedWithPhotoNotesMeterReminderAndBen_thenDeletedFromItsMap() {
        anaAndBenInALoop()
        openPlaces()
        // With no spot saved yet, the tab shows this empty-state line.
        assertTrue(app.shows("Car is not yet parked.", substring = true))
        app.tap("+ ADD SPOT")
        app.tap("Add")
        app.settle { app.shows("SHARE PARKING LOCATION WITH") && app.shows("Ben Lima") }

        compose.onNodeWithContentDescription("camera_icon").performClick()
        app.tap("Gallery")
        val photo = File(ApplicationProvider.getApplicationContext<android.app.Application>().cacheDir, "spot.jpg")
            .apply { writeBytes(byteArrayOf(9, 8, 7, 6, 5)) }
        // "Gallery" starts a picker for a result; it is answered with a file URI, the same way the
        // place search is answered.
        val picker = shadowOf(app.activity).nextStartedActivityForResult
        shadowOf(app.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        app.settle()
        compose.onNode(hasSetTextAction()).performTextInput("Level 2, bay 14")
        val day = pickDayNextMonth()
        pickTime("8", "15", "AM")
        // "Delete Parking spot after 48h" stays on: the spot is still listed within its 48 hours
        switchBeside("Delete Parking spot after 48h").assertIsOn()
        app.tap("Ben Lima")
        compose.onNodeWithText("DONE").performClick()
        app.settle { app.shows("PARKING SPOTS", substring = true) && app.shows("Parked by Ana Lima", substring = true) }

        // The date in dd-MM-yyyy and the time in 12-hour form, for example "15-04-… 08:15 AM"; the
        // due date and the meter time must both equal it.
        val due = day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 08:15 AM"
        val spot = BackendStandIn.state!!.parkings.single()
        // meterNotification and delete are both "yes", the second because the 48-hour switch was
        // left on.
        assertEquals(listOf("Level 2, bay 14", due, due, listOf(benId.toInt()), "yes", "yes"),
            listOf(spot.note, spot.dueDate, spot.meterDueTime, spot.shareWith, spot.meterNotification, spot.delete))
        assertTrue(URL(spot.imageUrl).readBytes().contentEquals(byteArrayOf(9, 8, 7, 6, 5)))
        assertTrue(app.shows("Meter due: $due", substring = true) && app.shows("Level 2, bay 14", substring = true))
        assertTrue(compose.onAllNodes(hasContentDescription("parking_spot_image"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty())

        compose.onAllNodes(hasText("Parked by Ana Lima", substring = true)).onFirst().performClick()
        // The spot's own screen shows who parked and no longer shows the list heading.
        app.settle { app.shows("Ana Lima") && !app.shows("PARKING SPOTS", substring = true) }
        compose.onNode(hasText("Delete"), useUnmergedTree = true).performClick()
        app.settle { app.shows("Car is not yet parked.", substring = true) }
        assertTrue(BackendStandIn.state!!.parkings.isEmpty())
    }

    /** Ana's loop "Lima family" with Ben joined by her invite code; Ana is logged in on the device. Returns her bearer token. */
    private fun anaAndBenInALoop(): String = runBlocking {
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        // Ana's token is prefixed with "Bearer " here, so api calls can pass it on unchanged.
        val ana = "Bearer " + api.getLogin(hashMapOf("email" to "ana@example.com", "password" to "secret1")).body()!!.token
        // This code asks for roleInLoop "2" for Ben.
        val code = api.generateInviteCode(ana, hashMapOf("roleInLoop" to "2")).body()!!.success!!.inviteCode!!
        // Ben signs up as multipart form fields with Ana's code, which puts him in her loop.
        val ben = api.signUp(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("name", "Ben Lima")
            .addFormDataPart("email", "ben@example.com").addFormDataPart("password", "secret2")
            .addFormDataPart("invite_code", code).build()).body() as Map<*, *>
        // The id comes back as a Double inside an untyped map, for example 2.0, and becomes "2".
        benId = ((ben["success"] as Map<*, *>)["id"] as Double).toInt().toString()
        // Ana is logged in through the app's repository and database, so the activity later opens
        // as her.
        LoginProcessRepository(api, LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext()))
            .login(hashMapOf("email" to "ana@example.com", "password" to "secret1"))
        ana
    }

    /**
     * single throws unless exactly one user has Ana's email.
     */
    private fun anaId() = BackendStandIn.state!!.users.values.single { it.email == "ana@example.com" }.id

    /** One member's alert choices for a place on the backend: enabled, arrive, leave. */
    private fun prefOf(placeId: String, userId: Int) =
        BackendStandIn.state!!.places.single { it.id.toString() == placeId }.prefs[userId]?.let { listOf(it.enabled, it.arrive, it.leave) }

    /** The switch on the same row as [text]. */
    private fun switchBeside(text: String): SemanticsNodeInteraction {
        // Only the label's bounds are used, so the label and its switch may sit in separate nodes.
        val row = compose.onNode(hasText(text), useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        // Picks the toggleable whose vertical centre lies within the label's row; single fails if
        // no row or more than one matches.
        val id = compose.onAllNodes(isToggleable(), useUnmergedTree = true).fetchSemanticsNodes()
            .single { it.boundsInRoot.center.y in row.top..row.bottom }.id
        // Matches by semantics id, so the interaction stays tied to that switch.
        return compose.onNode(SemanticsMatcher("id $id") { it.id == id }, useUnmergedTree = true)
    }

    /** Opens the date card (showing today), moves to next month and picks its 15th. */
    private fun pickDayNextMonth(): LocalDate {
        // The date card starts out showing today's date as dd-MM-yyyy.
        app.tap(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
        compose.onNodeWithContentDescription("Change to next month").performClick()
        app.settle()
        // The 15th exists in every month, so withDayOfMonth(15) cannot fail.
        val day = LocalDate.now().plusMonths(1).withDayOfMonth(15)
        // Each day in the picker is found by its full US-English date text.
        compose.onNode(hasText(day.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US)))).performClick()
        app.settle()
        app.tap("Okay")
        // Waits until the card shows the chosen day in dd-MM-yyyy.
        app.settle { app.shows(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))) }
        return day
    }

    /** Opens the time card (the one showing hh:mm AM/PM) and types a time into the picker. */
    private fun pickTime(hour: String, minute: String, half: String) {
        // Takes the first clickable node whose joined text looks like "08:00 AM"; first throws if
        // there is none.
        val shown = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
            .first { it.matches(Regex("\\d\\d:\\d\\d [AP]M")) }
        app.tap(shown)
        compose.onNode(hasContentDescription("Switch time input mode")).performClick()
        app.settle()
        compose.onNode(hasContentDescription("for hour") and hasSetTextAction()).performTextReplacement(hour)
        compose.onNode(hasContentDescription("for minutes") and hasSetTextAction()).performTextReplacement(minute)
        app.settle()
        // The typed fields take only the hour and minutes, so AM or PM is tapped separately.
        app.tap(half)
        app.tap("OK")
    }

    /** Like app.settle, in 16 ms steps, so a state that lasts only a few frames is seen. */
    private fun frameByFrame(done: () -> Boolean) {
        // Stops after 20 s of real time even if done is never met, then settles one last time.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            Snapshot.sendApplyNotifications()
            // Moves the compose clock and the main looper forward by one 16 ms frame together, so
            // a 100 ms state spans about six steps.
            compose.mainClock.advanceTimeBy(16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // A short real sleep between frames lets work off the main thread move on.
            Thread.sleep(5)
        }
        app.settle()
    }

    /**
     * A form of shows that takes substring; for example, it lets "Picnic" match inside a longer
     * card text.
     */
    private fun AppHost.shows(text: String, substring: Boolean) =
        compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()

    private fun seedPlace(token: String): String = runBlocking {
        // Seeds the place over the API as Ana, with type "School" at 40.1, -74.2.
        api.addYourNewPlace(token, mapOf("type" to "School", "address" to "5 Elm St", "lat" to "40.1", "long" to "-74.2"))
        // The returned id is a string, so it can be compared with place.id.toString() in prefOf.
        api.getAllAddedPlaces(token).body()!!.place!!.single().id.toString()
    }

    private fun openPlaces() {
        app.launch()
        app.settle { app.shows("Ana Lima") }
        app.tap("PLACES")
        app.settle { app.shows("YOUR PLACES") }
    }

    /** Scrolls the Places list until [text] sits in its upper part (clear of the floating upgrade button). */
    private fun scrollTo(text: String) {
        // At most ten scrolls; if the text never lands in the band, the method returns without
        // failing.
        repeat(10) {
            val y = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.center?.y
            // The band runs from 70 to 250 along the root's y axis.
            if (y != null && y in 70f..250f) return
            // When the text is not found it scrolls 150; otherwise it scrolls by y − 160, so a
            // centre at 600 moves by 440 and ends near 160.
            scrollBy(if (y == null) 150f else y - 160f)
        }
    }

    private fun scrollBy(dy: Float) {
        // ScrollBy gets the offset directly, so no gesture is needed.
        compose.onNode(hasScrollAction()).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, dy) }
        app.settle()
    }

    /** Drags a card towards the start to uncover its delete area, then taps that area. */
    private fun swipeOpenAndDelete(text: String) {
        // The swipe runs from 10 px inside the card's right edge to 10 px inside its left edge.
        compose.onAllNodes(hasText(text, substring = true)).onFirst().performTouchInput { swipeLeft(startX = right - 10f, endX = left + 10f) }
        app.settle()
        // Clicks 15 px inside the right edge of the first "Delete" node, at its vertical centre.
        compose.onAllNodes(hasContentDescription("Delete")).onFirst().performTouchInput { click(Offset(right - 15f, centerY)) }
        app.settle()
    }

    /** Taps the search box and answers the place search the way the Places widget does, with [query] typed. */
    private fun search(box: String, query: String) {
        app.tap(box)
        // The tap starts an activity for a result; that request is read back and answered.
        val request = shadowOf(app.activity).nextStartedActivityForResult
        // The answer is built from the request's intent and the query, so the registered place
        // comes back as the chosen result.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, PlaceRegistry.autocompleteResult(request.intent, query))
        app.settle()
    }
}
