/*
 * Runs end-to-end Robolectric UI tests of the map screen against an in-process backend, with
 * Compose driving the screens and OkHttp calls seeding and reading server data. Every test seeds a
 * two-member loop through the backend API, logs the owner in through the app's own login
 * repository, then launches the activity through the AppHost rule. Each then acts on screen and
 * checks the toasts, intents and backend state that result. Helpers fake the device: location
 * permissions, GPS fixes, battery level and a shadow geocoder that maps latitude to a town. The
 * tokens and ids stored by seedLoop are shared by all later steps, so seeding must come first.
 */
package com.alnevex.loop

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.repositories.login.LoginProcessRepository
import com.alnevex.loop.stubs.backend.BackendStandIn
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.PlaceRegistry
import org.robolectric.Robolectric
import com.alnevex.loop.location.LocationService
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** Map jobs: members on the map and in the sheet, sharing my location, pins, history, requests, SOS, check-in, safety. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MapJobsTest.TownGeocoder::class])
class MapJobsTest {
    /**
     * Empty rule: it starts no activity itself; the activity only appears when app.launch() is
     * called inside a test.
     */
    private val compose = createEmptyComposeRule()
    /**
     * AppHost gets the compose rule, and the tests call launch, settle, shows, tap and signUp on
     * it.
     */
    private val app = AppHost(compose)

    /**
     * The compose rule is the outer one, so it is set up before AppHost and torn down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    /**
     * A getter, so each use fetches the application context of the running test.
     */
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * The four lateinit fields are set only by seedLoop; reading any of them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var anaToken: String
    private lateinit var benToken: String
    private lateinit var benId: String
    private lateinit var anaId: String

    private fun state() = BackendStandIn.state!!

    @Test
    fun theMembersShowOnTheMapAndInTheSheetAndRefreshBringsTheirNewPlace() {
        seedLoop()
        logInAsAna()
        val activity = app.launch()
        // card returns the Text list of the first node holding the name, so a member with no
        // coordinates gives [name, "Location Disabled"].
        app.settle { card("Ben Cruz") == listOf("Ben Cruz", "Location Disabled") }
        assertEquals(listOf("Ana Lima", "Location Disabled"), card("Ana Lima"))
        assertTrue(activity.applicationViewModel.members.value.none { it.currentLat != null })

        // 41.15 is north of 40°, so TownGeocoder resolves the new place to Porto in the Norte
        // area.
        post("v1/findfamily/home/updateCurrentlocation", benToken, "current_lat" to "41.15", "current_long" to "-8.61")
        // the sheet's refresh button, right under its drag handle
        compose.onNodeWithContentDescription("Drag handle").onParent().onChildAt(1).performClick()
        // The card text joins locality, admin area and country from the geocoded address.
        app.settle { card("Ben Cruz") == listOf("Ben Cruz", "Porto, Norte, Portugal") }
        assertEquals(listOf("Ben Cruz", "Porto, Norte, Portugal"), card("Ben Cruz"))
    }

    @Test
    fun myLocationSpeedAndBatteryAreSharedInTheBackground() {
        seedLoop()
        logInAsAna()
        // Permissions and GPS are set before launch, so the app can start LocationService at
        // startup.
        allowLocation()
        shadowOf(context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64)
        app.launch()
        app.settle { app.shows("Ana Lima") }

        // Robolectric only records the started service, so the test builds it from that same
        // intent and delivers the start command itself (flags 0, start id 1).
        val start = shadowOf(context).nextStartedService
        assertEquals(LocationService.ACTION_START, start.action)
        Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1)
        app.settle()
        // A speed of 20 m/s times 3.6 gives the 72 km/h that the backend stores.
        fix(38.72, -9.14, speedMs = 20f)
        // The condition reads the member list as the other member sees it, so it passes only after
        // the service has uploaded both the position and the battery level.
        app.settle { anaSeenByBen()["current_lat"]?.asString == "38.72" && anaSeenByBen()["BatteryPercentage"] != null }

        val ana = anaSeenByBen()
        assertEquals("-9.14", ana["current_long"].asString)
        assertEquals("64", ana["BatteryPercentage"].asString)
        // 20 m/s goes up as 72 km/h
        assertEquals(listOf(72), state().speeds.map { it.speed })
    }

    @Test
    fun aMembersPinOffersCallEmailAndTextButNotOnMyOwnPin() {
        // A phone number is given so that Call and Text have a number to dial.
        seedLoop(benPhone = "912345678")
        // Both members have positions before launch, so both pins exist to be tapped.
        post("v1/findfamily/home/updateCurrentlocation", benToken, "current_lat" to "41.15", "current_long" to "-8.61")
        post("v1/findfamily/home/updateCurrentlocation", anaToken, "current_lat" to "38.72", "current_long" to "-9.14")
        logInAsAna()
        val activity = app.launch()

        tapPin(activity, "Ben Cruz")
        app.tap("Call")
        assertEquals(Intent.ACTION_DIAL to "tel:912345678", shadowOf(activity).nextStartedActivity.let { it.action to it.dataString })
        // tapPin closes any pin dialog that is still open, so reopening before each action works
        // whether or not the last action closed it.
        tapPin(activity, "Ben Cruz")
        app.tap("Email")
        assertEquals("mailto:ben@example.com", shadowOf(activity).nextStartedActivity.dataString)
        tapPin(activity, "Ben Cruz")
        app.tap("Text")
        assertEquals("sms:912345678", shadowOf(activity).nextStartedActivity.dataString)

        // On the user's own pin, the contact and navigation actions stay disabled.
        tapPin(activity, "Ana Lima")
        compose.onNodeWithText("Call").assertIsNotEnabled()
        compose.onNodeWithText("Navigate").assertIsNotEnabled()
    }

    @Test
    fun aPlaceIsSavedFromAMembersPin() {
        seedLoop()
        post("v1/findfamily/home/updateCurrentlocation", benToken, "current_lat" to "41.15", "current_long" to "-8.61")
        logInAsAna()
        val activity = app.launch()

        tapPin(activity, "Ben Cruz")
        app.tap("Save")
        compose.onNodeWithText("Enter Place").performTextInput("Grandma's")
        // Add becomes enabled only once the name is entered, so the tap waits for that.
        app.settle { runCatching { compose.onNodeWithText("Add").assertIsEnabled() }.isSuccess }
        app.tap("Add")
        app.settle { ShadowToast.getTextOfLatestToast() == "Place added successfully" }
        assertEquals("Place added successfully", ShadowToast.getTextOfLatestToast())
        val place = state().places.single()
        // The place type holds the entered name, and the address is TownGeocoder's address line
        // for 41.15.
        assertEquals(listOf("Grandma's", "41.15", "-8.61", "Porto, Portugal"), listOf(place.type, place.lat.toString(), place.lng.toString(), place.address))
    }

    @Test
    fun aMembersDriveHistoryOpensFromTheirCard() {
        seedLoop()
        // Epoch seconds 1200 s (20 minutes) ago, so all three points fall in the past, 60 s apart.
        val t = System.currentTimeMillis() / 1000 - 1200
        listOf(Triple(41.10, 30, t), Triple(41.12, 65, t + 60), Triple(41.14, 48, t + 120)).forEach { (lat, kmh, at) ->
            post("v1/findfamily/home/updateCurrentlocation", benToken, "current_lat" to "$lat", "current_long" to "-8.61", "createdAt" to "$at", "drivingMode" to "Car")
            // Each point is paired with a safety record whose max_speed is the speed sample for
            // that point.
            post("v1/findfamily/safety/add", benToken, "max_speed" to "$kmh")
        }
        logInAsAna()
        app.launch()
        app.settle { card("Ben Cruz").firstOrNull() == "Ben Cruz" }

        openCard("Ben Cruz")
        compose.onNode(hasText("Member Details") and hasAnyAncestor(hasText("Ben Cruz"))).let { scrollTo(it) }.performClick()
        app.settle { app.shows("65 kmph") }
        // three points 60 s apart, 0.02° of latitude each: a 2-minute drive of 4.4 km, top speed 65, three speed samples
        assertTrue(app.shows("Porto, Portugal"))
        // The numbers work out as follows: from first to last point is 120 s, or 2 min. The
        // latitude goes from 41.10 to 41.14, which is 0.04° at about 111 km per degree, or about
        // 4.4 km. The top speed is the largest of 30, 65 and 48.
        assertTrue(app.shows("2Min") && app.shows("4.4 Kms") && app.shows("65 kmph") && app.shows("3 "))
    }

    @Test
    fun aMemberWhereTheGeocoderFindsNoAddressIsShownAsUnknown() {
        seedLoop()
        // A negative latitude makes TownGeocoder return an empty list, which leads to the
        // "Unknown" address.
        post("v1/findfamily/home/updateCurrentlocation", benToken, "current_lat" to "-30.0", "current_long" to "-20.0")
        logInAsAna()
        app.launch()
        app.settle { card("Ben Cruz").firstOrNull() == "Ben Cruz" }

        openCard("Ben Cruz")
        compose.onNode(hasText("Member Details") and hasAnyAncestor(hasText("Ben Cruz"))).let { scrollTo(it) }.performClick()
        app.settle { app.shows("Unknown") }
        assertTrue(app.shows("Unknown"))
    }

    @Test
    fun aLocationRequestIsSentToAMember() {
        seedLoop()
        logInAsAna()
        app.launch()
        app.settle { card("Ben Cruz").firstOrNull() == "Ben Cruz" }

        openCard("Ben Cruz")
        compose.onNode(hasText("Send Location Request") and hasAnyAncestor(hasText("Ben Cruz"))).let { scrollTo(it) }.performClick()
        app.settle { app.shows("Do you want send a location request to Ben Cruz?") }
        app.tap("OK")
        app.settle { ShadowToast.getTextOfLatestToast() == "Location request sent" }
        assertEquals("Location request sent", ShadowToast.getTextOfLatestToast())
        // The sender's name appears in the recipient's request list, read with the recipient's
        // token.
        assertEquals(listOf("Ana Lima"), get("v2/findfamily/location/locationRequestList", benToken).getAsJsonArray("users").map { it.asJsonObject["name"].asString })
    }

    @Test
    fun incomingLocationRequestsAreDeclinedOrApprovedWithMyPosition() {
        seedLoop()
        // The request exists before the owner logs in, so it is already listed when the screen
        // opens.
        post("v2/findfamily/location/locationRequest", benToken, "to_requested_user" to anaId)
        logInAsAna()
        // Permission is granted but no fix is simulated yet, which is the case the first Accept
        // tests.
        allowLocation()
        app.launch()
        app.settle { app.shows("Ana Lima") }
        compose.onNodeWithContentDescription("settings_action_button").performClick()
        app.settle { app.shows("Location Requests") }
        compose.onNodeWithText("Location Requests").let { scrollTo(it) }.performClick()
        app.settle { app.shows("Accept") }
        assertTrue(app.shows("Ben Cruz"))

        // no fix yet: accepting is refused
        app.tap("Accept")
        assertEquals("Current Location Unavailable", ShadowToast.getTextOfLatestToast())
        app.tap("Decline")
        app.settle { app.shows("No location requests found") }
        assertEquals("Ben Cruz's Location Request Declined", ShadowToast.shownToastCount().let { ShadowToast.getTextOfLatestToast() })
        // A declined request is stored with the status "disapproved".
        assertEquals("disapproved", state().locationRequests.single().status)

        post("v2/findfamily/location/locationRequest", benToken, "to_requested_user" to anaId)
        // A fix is now available, so the second Accept can send this position.
        fix(38.72, -9.14)
        compose.onNodeWithContentDescription("Back").performClick()
        app.settle { app.shows("Location Requests") }
        compose.onNodeWithText("Location Requests").let { scrollTo(it) }.performClick()
        app.tap("Accept")
        app.settle { ShadowToast.getTextOfLatestToast() == "Ben Cruz's Location Request Approved" }
        // last() picks the second request; its latitude and longitude are stored as strings.
        val answered = state().locationRequests.last()
        assertEquals(listOf("approved", "38.72", "-9.14"), listOf(answered.status, answered.lat, answered.lng))
    }

    @Test
    fun anSosAlertCarriesMyPosition() {
        seedLoop()
        logInAsAna()
        allowLocation()
        app.launch()
        app.settle { app.shows("Ana Lima") }
        // The fix comes after launch and before SOS, so the alert carries this position.
        fix(38.72, -9.14)

        app.tap("SOS")
        app.settle { app.shows("SOS Alert") }
        // Index 1 is the second node with the text "SOS", the one in the alert dialog; it is
        // swiped 600 px right from its centre to confirm.
        compose.onAllNodesWithText("SOS")[1].performTouchInput { swipeRight(startX = centerX, endX = centerX + 600f) }
        // The wait is on the backend's alert list, not on the toast.
        app.settle { state().sosAlerts.isNotEmpty() }
        assertEquals("ALERT SENT", ShadowToast.getTextOfLatestToast())
        val alert = state().sosAlerts.single()
        assertEquals("38.72" to "-9.14", alert.lat to alert.lng)
    }

    @Test
    fun checkingInAtANearbyPlace() {
        seedLoop()
        // The registry is cleared so that only the two places below are offered.
        PlaceRegistry.clear()
        PlaceRegistry.register("Cafe Lisboa", "Rua Augusta 10, Lisbon", LatLng(38.7105, -9.1365))
        PlaceRegistry.register("Porto Market", "Rua de Sa da Bandeira, Porto", LatLng(41.1496, -8.6109))
        logInAsAna()
        allowLocation()
        app.launch()
        app.settle { app.shows("Ana Lima") }
        // The fix is a few hundred metres from Cafe Lisboa and far from the Porto entry.
        fix(38.71, -9.137)

        compose.onNodeWithContentDescription("check_in").performClick()
        app.tap("Cafe Lisboa")
        // Index 0 picks the first clickable "Check In" node, since more than one node has that
        // text.
        compose.onAllNodes(hasText("Check In") and hasClickAction())[0].performClick()
        // The expected toast ends with a space, and the match is exact.
        app.settle { ShadowToast.getTextOfLatestToast() == "Checked In Successfully " }
        // A check-in is recorded as a loop message that names the place.
        assertTrue(state().messages.single().text.contains("Cafe Lisboa"))
    }

    @Test
    fun loopSafetyOfAnUnpaidLoopOffersTheUpgrade() {
        seedLoop()
        logInAsAna()
        app.launch()
        app.settle { app.shows("Ana Lima") }
        compose.onNodeWithContentDescription("loop_icon").performClick()
        app.settle { app.shows("Loop PRO feature") }
        assertTrue(app.shows("Loop Safety is available with a Loop PRO membership. Upgrade your loop to use it."))
        assertFalse(app.shows("DRIVING REPORTS"))
    }

    @Test
    @Config(qualifiers = "h640dp") // the loop summary's emergency-contacts card sits below the default 470 px
    fun aPaidLoopSeesDrivingReportsAndManagesEmergencyContacts() {
        seedLoop()
        // single() throws unless the seeded state holds exactly one loop; any non-null purchase id
        // marks it as paid.
        state().loops.values.single().purchaseId = "test-purchase"
        logInAsAna()
        val activity = app.launch()
        app.settle { app.shows("Ana Lima") }
        compose.onNodeWithContentDescription("loop_icon").performClick()
        app.settle { app.shows("DRIVING REPORTS") }

        app.tap("LOOP SUMMARY")
        app.settle { app.shows("Emergency contacts") }
        compose.onNode(hasClickAction() and hasAnyChild(hasText("Emergency contacts"))).performClick()
        app.settle { app.shows("No emergency contacts yet. Tap + to add one.") }
        compose.onNodeWithContentDescription("add").performClick()
        app.tap("Add Contact") // the popup's confirm leads to the add screen
        app.settle { app.shows("Name of Emergency Contact") }
        compose.onNodeWithText("Name of Emergency Contact").performTextInput("Carla Dias")
        compose.onNodeWithText("Emergency Contact's Number").performTextInput("933111222")
        app.tap("Add Contact")
        app.settle { app.shows("Carla Dias") }
        val contact = state().contacts.single()
        assertEquals("Carla Dias" to "933111222", contact.name to contact.phone)
        // The started activity is a chooser, and the share intent is read from its EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text has to include the code the backend gave the contact.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(contact.code))

        // The swipe runs for 300 ms and needs frames, so the clock advances on its own during it
        // and is stopped again in finally even if the swipe throws.
        compose.mainClock.autoAdvance = true
        // The swipe starts just inside the right edge and ends 400 px past the left edge, far
        // enough to delete the row.
        try { compose.onNodeWithText("Carla Dias").performTouchInput { swipeLeft(startX = right - 1f, endX = left - 400f, durationMillis = 300) } }
        finally { compose.mainClock.autoAdvance = false }
        app.settle { ShadowToast.getTextOfLatestToast() == "Successfully deleted contact!" }
        assertTrue(state().contacts.isEmpty())
    }

    /** Opens a member's card in the sheet (the sheet pulled up first), which shows its buttons. */
    private fun openCard(name: String) {
        // Expand is sent as a semantics action instead of a drag, so the sheet opens without
        // gesture timing.
        compose.onNodeWithContentDescription("Drag handle").performSemanticsAction(SemanticsActions.Expand)
        app.settle()
        // Only a clickable node that holds the name counts, which is the card and not some other
        // text.
        scrollTo(compose.onNode(hasText(name) and hasClickAction())).performClick()
        app.settle()
    }

    /** Scrolls a node into view; the scroll needs frames, so the clock runs meanwhile. */
    private fun scrollTo(node: SemanticsNodeInteraction): SemanticsNodeInteraction {
        // autoAdvance is reset in finally, so later steps get the manual clock back even if the
        // scroll fails.
        compose.mainClock.autoAdvance = true
        try { node.performScrollTo() } finally { compose.mainClock.autoAdvance = false }
        app.settle()
        return node
    }

    /** Taps a member's pin on the map: what its marker's info window does (the map itself draws no markers without Play services). */
    private fun tapPin(activity: MainActivity, name: String) {
        // The test sets the view model's pin state directly and does not touch a map marker.
        val vm = activity.applicationViewModel
        // It waits until the member list has loaded the named member, because first() below would
        // throw otherwise.
        app.settle { vm.members.value.any { it.user?.name == name } }
        compose.runOnUiThread {
            // an open pin dialog is dismissed first, as a tap beside it does
            if (vm.showMemberPinPopup.value) vm.setShowMemberPinPopup()
            // The popup data is set before the popup is shown, so the popup opens with this
            // member's data.
            vm.memberPinPopupData.value = vm.members.value.first { it.user?.name == name }
            // setShowMemberPinPopup is used as a toggle here: it is called once to close an open
            // popup and once to show the new one.
            vm.setShowMemberPinPopup()
        }
        app.settle { app.shows("Call") }
    }

    /** The texts of a member's card in the sheet: name and where they are. */
    private fun card(name: String): List<String> =
        compose.onAllNodes(hasText(name)).fetchSemanticsNodes().firstOrNull()?.config?.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()

    /**
     * The result is the owner's entry as the invited member sees it. first() throws if that name
     * is not in the list yet.
     */
    private fun anaSeenByBen(): JsonObject =
        get("v2/findfamily/loopMember", benToken).getAsJsonArray("success").map { it.asJsonObject }.first { it["user"].asJsonObject["name"].asString == "Ana Lima" }

    // ---- seeding through the backend API, as the app's own screens would send it

    /** Ana's loop "Lima family" with Ben, who joined it by an invite code. */
    private fun seedLoop(benPhone: String = "") {
        // The owner signs up through the app, creating the loop, and then logs in over the API to
        // get a token and id.
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        val ana = post("v1/family/user/login", null, "email" to "ana@example.com", "password" to "secret1")
        anaToken = ana["token"].asString
        anaId = ana.getAsJsonObject("success")["id"].asString
        // The owner's token produces the invite code that the invited member registers with, and
        // that makes them a loop member.
        val code = post("v2/findfamily/circle/generateInvitationCode", anaToken, "roleInLoop" to "Father")
            .getAsJsonObject("success")["invite_code"].asString
        val ben = post("v2/loop/user/register", null, "name" to "Ben Cruz", "email" to "ben@example.com", "password" to "secret2", "invite_code" to code, "phone" to benPhone)
        benId = ben.getAsJsonObject("success")["id"].asString
        // The invited member logs in separately, since registering does not return the token used
        // later.
        benToken = post("v1/family/user/login", null, "email" to "ben@example.com", "password" to "secret2")["token"].asString
    }

    /**
     * The app's own login repository and database run to completion before launch, so the launched
     * app starts already logged in.
     */
    private fun logInAsAna() = runBlocking {
        LoginProcessRepository(LoopBasicsModule.getLoopApiService(), LoopBasicsModule.provideLoopDatabase(context))
            .login(hashMapOf("email" to "ana@example.com", "password" to "secret1"))
    }

    /**
     * The fields become a JSON object of strings; with no fields the body is an empty object,
     * which is still non-null.
     */
    private fun post(path: String, token: String?, vararg fields: Pair<String, String>) = call("POST", path, token, mapOf(*fields))
    /**
     * A null body is passed, as OkHttp requires for GET.
     */
    private fun get(path: String, token: String?) = call("GET", path, token, null)

    /**
     * A bearer header is added only when a token is given, which is how the login and register
     * calls go out unauthenticated. Any status other than 2xx throws IllegalStateException naming
     * the method, path, code and body. The body is read once and then parsed as a JSON object, and
     * use closes the response.
     */
    private fun call(method: String, path: String, token: String?, body: Map<String, String>?): JsonObject {
        val request = Request.Builder().url(BackendStandIn.baseUrl + path)
            .method(method, body?.let { Gson().toJson(it).toRequestBody("application/json".toMediaType()) })
        token?.let { request.header("Authorization", "Bearer $it") }
        OkHttpClient().newCall(request.build()).execute().use { response ->
            val text = response.body!!.string()
            check(response.isSuccessful) { "$method $path: ${response.code} $text" }
            return Gson().fromJson(text, JsonObject::class.java)
        }
    }

    // ---- the device: permissions, location fixes, geocoder, battery

    /** The location permissions granted and GPS on, as after the app's permission dialog. */
    private fun allowLocation() {
        // The notification permission is granted along with the location ones.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /**
     * Accuracy is fixed at 5 m and the time is now. Speed is set only when given, so otherwise the
     * location has no speed.
     */
    private fun fix(lat: Double, lng: Double, speedMs: Float? = null) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis(); accuracy = 5f
            speedMs?.let { speed = it }
        }
        // The simulated fix goes to the location listeners registered on the shadow
        // LocationManager, and the UI is then settled.
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        app.settle()
    }


    /** The device's geocoder: coordinates north of 40° lie in Porto, the rest in Lisbon. */
    @Implements(Geocoder::class)
    class TownGeocoder {
        /**
         * Both overloads ignore maxResults and return at most one address. The listener form
         * delivers its result through the callback.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = places(latitude)

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
            listener.onGeocode(places(latitude))

        /** South of the equator is open sea here: no address is found. */
        private fun places(latitude: Double) = if (latitude < 0) mutableListOf() else mutableListOf(town(latitude))

        /**
         * In this shadow, any latitude from 0 up to 40 counts as Lisbon, and 40 or more as Porto.
         */
        private fun town(latitude: Double) = Address(Locale.US).apply {
            if (latitude >= 40) { locality = "Porto"; adminArea = "Norte" } else { locality = "Lisbon"; adminArea = "Lisboa" }
            countryName = "Portugal"
            // The locality was set just above, so the line reads "Porto, Portugal" or "Lisbon,
            // Portugal".
            setAddressLine(0, "$locality, Portugal")
        }
    }
}
