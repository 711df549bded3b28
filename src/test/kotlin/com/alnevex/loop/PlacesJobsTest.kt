package com.alnevex.loop

import android.app.Activity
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

/** The Places tab: a place added by search and one deleted, as a user does. */
@RunWith(RobolectricTestRunner::class)
class PlacesJobsTest {
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)
    private val api get() = LoopBasicsModule.getLoopApiService()
    private var benId = ""

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    @Test
    fun aPlaceFoundBySearchIsSavedWhereItIs_andOneWithoutANameIsRefused() {
        val ana = anaAndBenInALoop()
        PlaceRegistry.register("Central Library", "12 Book St, Springfield", LatLng(40.5, -74.25))
        openPlaces()
        app.tap("+ ADD PLACE")
        compose.onNode(hasSetTextAction()).performTextReplacement("")
        app.tap("Add Place")
        assertEquals("Please enter a name for your place", ShadowToast.getTextOfLatestToast())

        compose.onNode(hasSetTextAction()).performTextInput("Library")
        search("Search for a place", "library")
        app.settle { app.shows("Central Library") }
        assertTrue(app.shows("12 Book St, Springfield"))
        app.tap("Add Place")
        app.settle { app.shows("YOUR PLACES") && app.shows("Library") }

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
        scrollTo("School")
        swipeOpenAndDelete("School")
        assertEquals("Deleting Place...", ShadowToast.getTextOfLatestToast())
        app.settle { !app.shows("School") }
        assertTrue(runBlocking { api.getAllAddedPlaces(ana).body()!!.place!!.isEmpty() })
        assertFalse(app.shows("5 Elm St"))
    }

    /** Ana's loop "Lima family" with Ben joined by her invite code; Ana is logged in on the device. Returns her bearer token. */
    private fun anaAndBenInALoop(): String = runBlocking {
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        val ana = "Bearer " + api.getLogin(hashMapOf("email" to "ana@example.com", "password" to "secret1")).body()!!.token
        val code = api.generateInviteCode(ana, hashMapOf("roleInLoop" to "2")).body()!!.success!!.inviteCode!!
        val ben = api.signUp(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("name", "Ben Lima")
            .addFormDataPart("email", "ben@example.com").addFormDataPart("password", "secret2")
            .addFormDataPart("invite_code", code).build()).body() as Map<*, *>
        benId = ((ben["success"] as Map<*, *>)["id"] as Double).toInt().toString()
        LoginProcessRepository(api, LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext()))
            .login(hashMapOf("email" to "ana@example.com", "password" to "secret1"))
        ana
    }

    private fun seedPlace(token: String): String = runBlocking {
        api.addYourNewPlace(token, mapOf("type" to "School", "address" to "5 Elm St", "lat" to "40.1", "long" to "-74.2"))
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
        repeat(10) {
            val y = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.center?.y
            if (y != null && y in 70f..250f) return
            scrollBy(if (y == null) 150f else y - 160f)
        }
    }

    private fun scrollBy(dy: Float) {
        compose.onNode(hasScrollAction()).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, dy) }
        app.settle()
    }

    /** Drags a card towards the start to uncover its delete area, then taps that area. */
    private fun swipeOpenAndDelete(text: String) {
        compose.onAllNodes(hasText(text, substring = true)).onFirst().performTouchInput { swipeLeft(startX = right - 10f, endX = left + 10f) }
        app.settle()
        compose.onAllNodes(hasContentDescription("Delete")).onFirst().performTouchInput { click(Offset(right - 15f, centerY)) }
        app.settle()
    }

    /** Taps the search box and answers the place search the way the Places widget does, with [query] typed. */
    private fun search(box: String, query: String) {
        app.tap(box)
        val request = shadowOf(app.activity).nextStartedActivityForResult
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, PlaceRegistry.autocompleteResult(request.intent, query))
        app.settle()
    }
}
