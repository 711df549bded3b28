/*
 * Drives the chat, assistant and picture-chat screens end to end under Robolectric against
 * BackendStandIn. Each test seeds accounts through AppHost.call on the REST routes and stores the
 * owner's login through LoginProcessRepository so that MainActivity opens on the dashboard. It
 * then clicks Compose nodes and checks both the screen and the state the backend recorded. Every
 * helper click sends snapshot apply notifications and then settles, and each wait is a settle
 * whose condition reads screen text or backend state. Routes that have no button are reached by
 * finding the main NavController among lifecycle observers.
 */
package com.alnevex.loop

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.encryption.decryptMessage
import com.alnevex.loop.encryption.encryptMessage
import com.alnevex.loop.repositories.login.LoginProcessRepository
import com.alnevex.loop.stubs.backend.BackendStandIn
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/** Chats (threads, new thread, messages, delete), the Loop AI assistant and the Gemini screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ChatJobsTest {
    /**
     * An empty compose rule starts no activity of its own; the tests open MainActivity later
     * through AppHost or ActivityScenario.
     */
    private val compose = createEmptyComposeRule()
    private val app = AppHost(compose)

    /**
     * The compose rule is the outer rule of the chain, so it is set up before AppHost and torn
     * down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(compose).around(app)

    /**
     * This is a getter rather than a stored value, so each read asks ApplicationProvider for the
     * application of the test that is running.
     */
    private val context: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * The non-null assertion throws if BackendStandIn has no state yet; every test here seeds
     * before its first read.
     */
    private fun state() = BackendStandIn.state!!

    // ---- the backend stand-in through its REST API

    private fun token(email: String, password: String) =
        "Bearer " + app.call("v1/family/user/login", body = mapOf("email" to email, "password" to password))["token"].asString

    /** Ana's loop "Lima family"; each of [joiners] signs up in their own loop and joins Ana's. Returns the tokens by first name. */
    private fun seed(vararg joiners: String): Map<String, String> {
        // The owner's password is secret1 and every joiner's is secret2; the logins in this class
        // rely on these pairs.
        app.signUp("Ana Lima", "ana@example.com", "secret1", "Lima family")
        val tokens = linkedMapOf("Ana" to token("ana@example.com", "secret1"))
        for (name in joiners) {
            // The name is split at its first space. A name "First Last" gives the key First, a
            // lowercase email local part, and an own loop called "Last family".
            val first = name.substringBefore(' ')
            app.signUp(name, first.lowercase() + "@example.com", "secret2", name.substringAfter(' ') + " family")
            val joiner = token(first.lowercase() + "@example.com", "secret2")
            // The owner's token makes the invite code, so every joiner enters the owner's loop
            // with role Friends; the code is read from the invite_code field of the success
            // object.
            val code = app.call("v2/findfamily/circle/generateInvitationCode", tokens["Ana"], mapOf("roleInLoop" to "Friends"))
                .getAsJsonObject("success")["invite_code"].asString
            // The joiner's own token is sent here, so it is the joiner, not the owner, that the
            // server adds to the owner's loop.
            app.call("v1/findfamily/circle/join", joiner, mapOf("invite_code" to code))
            tokens[first] = joiner
        }
        // A linked map keeps insertion order: the owner comes first, then the joiners in argument
        // order.
        return tokens
    }

    /**
     * Each element of the success array is returned as a JsonObject; the first test treats index 0
     * as the loop's group thread.
     */
    private fun threads(token: String) = app.call("v1/findfamily/chat/threadList", token).getAsJsonArray("success").map { it.asJsonObject }

    /** [token]'s user writes [text] into the thread, encrypted the way the app sends it. */
    private fun write(token: String, threadId: Int, text: String) =
        app.call("v1/findfamily/chat/create", token, mapOf("message" to encryptMessage(text), "thread_id" to threadId.toString()))

    private fun openAsAna() {
        // runBlocking makes the stored login finish before launch, so the activity starts with
        // this session already saved.
        runBlocking {
            LoginProcessRepository(LoopBasicsModule.getLoopApiService(), LoopBasicsModule.provideLoopDatabase(context))
                .login(hashMapOf("email" to "ana@example.com", "password" to "secret1"))
        }
        app.launch()
        // The dashboard line with the owner's name and "Location Disabled" is the sign that the
        // logged-in first screen is up.
        app.settle { app.shows("Ana Lima, Location Disabled") }
    }

    // ---- driving the screens

    private fun SemanticsNodeInteraction.click() {
        // The click runs the node's OnClick action directly instead of a touch, so it works
        // wherever the node sits in the window.
        performSemanticsAction(SemanticsActions.OnClick)
        // The click handler's state writes are pushed to composition now, rather than waiting for
        // the global snapshot's apply notice.
        Snapshot.sendApplyNotifications()
        app.settle()
    }

    private fun go(text: String) {
        // The test waits for the text first, because onNodeWithText fails at once when the text is
        // missing or matches more than one node.
        app.settle { app.shows(text) }
        compose.onNodeWithText(text).click()
    }

    private fun awaitToast(text: String): String? {
        // ShadowToast records every toast it is shown, so the check passes even after the toast
        // has gone; callers compare the latest toast with the text they expect.
        app.settle { ShadowToast.showedToast(text) }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * No button in the app opens the AI playground or the Gemini chat (their routes are registered in
     * MainNavGraph, but nothing navigates there), so the test does what such a button would: it asks
     * the main graph's own NavController, which MainScreen remembers, to navigate to the route.
     * The controller is found as an observer of its host's lifecycle (NavHost.setLifecycleOwner).
     */
    private fun openRoute(route: String) {
        // The chosen controller needs a graph routed main_graph that contains the target; first
        // throws NoSuchElementException if no controller qualifies.
        val main = navControllers(app.activity).first { it.graph.route == "main_graph" && it.graph.findNode(route) != null }
        main.navigate(route)
        // The settle condition waits until the controller's current destination route equals the
        // requested route.
        app.settle { main.currentDestination?.route == route }
    }

    private fun navControllers(owner: LifecycleOwner): List<NavController> {
        // LifecycleRegistry's private observerMap is read by reflection, so this depends on that
        // field keeping its name in the lifecycle library in use.
        val field = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }
        // The map is walked as entries, and each entry's key is a registered observer.
        val found = (field.get(owner.lifecycle) as Iterable<*>).mapNotNull { entry ->
            val observer = (entry as Map.Entry<*, *>).key ?: return@mapNotNull null
            // For each observer, the first declared field that holds a NavController is taken.
            // runCatching turns fields that can't be opened into null, and the as? cast turns
            // fields of other types into null.
            observer.javaClass.declaredFields.firstNotNullOfOrNull { f ->
                runCatching { f.isAccessible = true; f.get(observer) as? NavController }.getOrNull()
            }
        }.distinct()
        // The search recurses into each controller's current back stack entry, which is itself a
        // LifecycleOwner, so controllers of nested hosts are found too; outer controllers are
        // listed before inner ones.
        return found + found.mapNotNull { it.currentBackStackEntry }.flatMap { navControllers(it) }
    }

    // ---- the threads, reading and sending (encrypted on the way, plain on screen), poll votes

    @Test
    fun theThreadsShowAndMessagesAreSentEncryptedAndReadInPlainTextAndPollsTakeVotes() {
        // One joiner is enough here, and that joiner's token writes the messages the owner reads.
        val tokens = seed("Ben Cruz")
        // The joiner's first listed thread is taken as the loop's group thread, which the list
        // then shows under the loop's name.
        val group = threads(tokens.getValue("Ben"))[0]["id"].asInt
        write(tokens.getValue("Ben"), group, "See you at six")
        // the server holds only ciphertext
        assertNotEquals("See you at six", state().messages.single().text)

        openAsAna()
        go("CHATS")
        // the loop's group thread, named after the loop, previews the last message decrypted
        app.settle { app.shows("Lima family") && app.shows("See you at six") }
        assertTrue(app.shows("See you at six"))

        go("Lima family")
        app.settle { app.shows("Type a message") && app.shows("See you at six") }
        // nothing typed: the send button is off
        compose.onNodeWithContentDescription("Send").assertIsNotEnabled()

        // onNode fails unless exactly one node accepts text, so this also confirms the thread has
        // a single input.
        compose.onNode(hasSetTextAction()).performTextInput("On my way")
        app.settle()
        compose.onNodeWithContentDescription("Send").click()
        // The wait needs both conditions: the server holds a second message after the joiner's
        // first one, and the screen shows the new text.
        app.settle { state().messages.size == 2 && app.shows("On my way") }
        val sent = state().messages.last()
        // The stored text differs from what was typed but decrypts back to it with the same helper
        // pair the test uses for writing.
        assertNotEquals("On my way", sent.text)
        assertEquals("On my way", decryptMessage(sent.text))
        assertTrue(app.shows("On my way"))

        // Ben's answer reaches the open thread by the screen's polling
        write(tokens.getValue("Ben"), group, "Great, see you")
        app.settle { app.shows("Great, see you") }
        assertTrue(app.shows("Great, see you"))

        // Ben's single-choice poll arrives the same way; Ana votes, then changes her vote
        app.call("v1/findfamily/chat/createPoll", tokens.getValue("Ben"), mapOf("thread_id" to "$group", "question" to "Dinner?", "options" to "Pizza,Soup"))
        // An option node must carry its text, its vote count as text, and be selectable. This
        // makes each count a different matcher: option("Pizza", 1) matches only after a vote.
        val option = { text: String, votes: Int -> hasText(text) and hasText("$votes") and isSelectable() }
        val shown = { text: String, votes: Int -> compose.onAllNodes(option(text, votes)).fetchSemanticsNodes().isNotEmpty() }
        app.settle { app.shows("Dinner?") }
        // Clicking the zero-vote matcher casts the vote and also proves the count was 0 before the
        // click.
        compose.onNode(option("Pizza", 0)).click()
        // The assertions below keep reading this same poll object after later clicks, so they see
        // the votes the server records on it.
        val poll = state().messages.last().poll!!
        val ana = state().users.values.single { it.name == "Ana Lima" }.id
        app.settle { shown("Pizza", 1) }
        // voters is keyed by user id; after one click, only the owner's id is under the first
        // choice.
        assertEquals(setOf(ana), poll.choices[0].voters.keys)
        compose.onNode(option("Pizza", 1)).assertIsSelected()
        compose.onNode(option("Soup", 0)).click()
        app.settle { shown("Soup", 1) }
        // After the second click, choice 0 is empty and choice 1 holds the owner's id, so the vote
        // moved instead of a second one being added.
        assertEquals(listOf(emptySet(), setOf(ana)), poll.choices.map { it.voters.keys })
        compose.onNode(option("Pizza", 0)).assertIsNotSelected()
        compose.onNode(option("Soup", 1)).assertIsSelected()
    }

    // ---- a new thread with a chosen member, then deleting it

    @Test
    fun aNewThreadWithTheChosenMemberIsStartedAndDeleted() {
        // Two joiners give the member picker more than one name to choose from.
        seed("Ben Cruz", "Cy Dias")
        openAsAna()
        go("CHATS")
        go("LoopAI")
        app.settle { app.shows("Select a loop member or multiple to start chat") && app.shows("Ben Cruz") }
        go("Ben Cruz")
        compose.onNodeWithContentDescription("create new chat thread button").click()
        assertEquals("Thread created successfully", awaitToast("Thread created successfully"))

        val ana = state().users.values.single { it.name == "Ana Lima" }.id
        val ben = state().users.values.single { it.name == "Ben Cruz" }.id
        // The new thread is the only one with a participant list; the loop's group thread has none
        // in this state.
        val thread = state().threads.single { it.participants != null }
        // The creator is listed first, then the chosen member.
        assertEquals(listOf(ana, ben), thread.participants)
        // back on the list, the new thread is titled by its members
        app.settle { app.shows("Ana Lima, Ben Cruz") }
        assertTrue(app.shows("Lima family"))

        val card = compose.onNodeWithText("Ana Lima, Ben Cruz")
        // The card is swiped left before its Delete control is looked up.
        card.performTouchInput { swipeLeft() }
        app.settle()
        // Several rows can each have a Delete action, so the one for this card is the Delete node
        // whose vertical centre lies within the card's bounds; single fails if none or more than
        // one qualify.
        val row = card.fetchSemanticsNode().boundsInRoot
        val delete = compose.onAllNodes(hasContentDescription("Delete") and hasClickAction()).fetchSemanticsNodes()
            .single { it.boundsInRoot.center.y in row.top..row.bottom }.id
        // The node is matched by its semantics id, since the Delete nodes cannot be told apart by
        // text or description.
        compose.onNode(androidx.compose.ui.test.SemanticsMatcher("node $delete") { it.id == delete }).click()
        app.settle { state().threads.none { it.id == thread.id } && !app.shows("Ana Lima, Ben Cruz") }
        assertTrue(state().threads.none { it.id == thread.id })
        assertFalse(app.shows("Ana Lima, Ben Cruz"))
        assertTrue(app.shows("Lima family"))
    }

    // ---- the Loop AI assistant answers, and the history shows question and answer

    @Test
    fun theAssistantAnswersAndTheHistoryShowsQuestionAndAnswer() {
        // No joiners are needed here; the answer only has to name the owner's loop.
        seed()
        openAsAna()
        // The id as a string is both the view model's current user id and the Firestore document
        // key read below.
        val ana = state().users.values.single { it.name == "Ana Lima" }.id.toString()
        // The test waits until the assistant view model holds the logged-in user, since the stored
        // history is read under that id.
        app.settle { app.activity.alnevexAiViewModel.alnevexAiUiState.value.currentUserId == ana }
        go("CHATS")
        go("Loop AI")
        app.settle { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

        compose.onNode(hasSetTextAction()).performTextInput("When did the baby sleep?")
        app.settle()
        // The send control is the clickable node inside the text field, searched in the unmerged
        // tree where the field's children stay separate nodes.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction()), useUnmergedTree = true).click()

        // History lives at loopCareAI/<user id>/aiChat, with separate documents for the question
        // and the answer.
        val history = FirebaseFirestore.getInstance().collection("loopCareAI").document(ana).collection("aiChat")
        app.settle { app.shows("When did the baby sleep?") && compose.onAllNodes(hasText("You asked", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        val stored = history.get().result.documents.map { it.getData()!! }
        assertTrue(stored.any { it["isAIGenerated"] == false && it["userMessage"] == "When did the baby sleep?" })
        // single fails unless exactly one answer document exists after the first question.
        val answer = stored.single { it["isAIGenerated"] == true }["geminiResponse"] as String
        // The answer must quote the question and name the loop, so both reached the request.
        assertTrue(answer.contains("\"When did the baby sleep?\"") && answer.contains("Lima family"))
        // both sides of the exchange are on screen
        assertTrue(app.shows("When did the baby sleep?"))
        assertTrue(app.shows(answer))

        // an opened question keeps its time shown when the next exchange moves it up the list
        compose.onNode(hasText("When did the baby sleep?") and hasClickAction()).click()
        // The stored timestamp is a Number; it is passed through the view model's own
        // getDisplayTime, so the expected text is formatted the same way the screen formats it.
        val asked = history.get().result.documents.map { it.getData()!! }.single { it["isAIGenerated"] == false }["timestamp"] as Number
        val time = app.activity.alnevexAiViewModel.getDisplayTime(asked.toLong())
        app.settle { app.shows(time) }
        compose.onNode(hasSetTextAction()).performTextInput("Who is in the loop?")
        app.settle()
        compose.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction()), useUnmergedTree = true).click()
        // Four documents are two questions plus two answers.
        app.settle { history.get().result.documents.size == 4 && app.shows("Who is in the loop?") }
        // top returns a node's upper edge in root coordinates, where a smaller value is higher on
        // screen.
        fun top(text: String) = compose.onNode(hasText(text)).fetchSemanticsNode().boundsInRoot.top
        // The opened question's time must still sit above the first answer after the second
        // exchange is added.
        assertTrue(top(time) < top(answer))
    }

    // ---- activity ideas near me, and the Gemini chat with a picture

    @Test
    fun activityIdeasUseMyPlaceAndTheGeminiChatTakesAPicture() {
        seed()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val locations = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // GPS is enabled in the shadow LocationManager so the app's location request has a
        // provider.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        openAsAna()
        // The fix is injected after the app opens, and its 41.15 and -8.61 must reappear in the
        // prompt text below.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 41.15; longitude = -8.61; time = System.currentTimeMillis(); accuracy = 5f
        })
        app.settle()

        openRoute("ai_playground")
        go("Test AI")
        // the stand-in model restates its prompt: the request was made for my place
        app.settle { compose.onAllNodes(hasText("Lat: 41.15 Long: -8.61", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Lat: 41.15 Long: -8.61", substring = true)).assertExists()

        openRoute("gemini_chat")
        compose.onNodeWithContentDescription("Add image").click()
        // This must follow the Add image click, which started the picker request it answers.
        pickPicture(app.activity)
        app.settle { compose.onAllNodes(hasContentDescription("Selected image")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("What is in this picture?")
        app.settle()
        compose.onNodeWithContentDescription("Send").click()
        // my message (with its picture) and the model's reply, which was made from the picture and the prompt
        app.settle { app.activity.aiViewModel.chatState.value.chatList.size == 2 }
        val chat = app.activity.aiViewModel.chatState.value.chatList
        // The reply is at index 0 and the user's message at index 1, so the list holds the newest
        // entry first.
        assertTrue(chat[1].isFromUser && !chat[0].isFromUser)
        val picture = chat[1].bitmap!!
        // The expected text uses the stored bitmap's own width and height, so the check does not
        // depend on how the picked file was decoded.
        assertEquals("A picture of ${picture.width}x${picture.height} pixels.\nWhat is in this picture?", chat[0].prompt)
        app.settle { app.shows(chat[0].prompt) }
        assertTrue(app.shows("What is in this picture?") && app.shows(chat[0].prompt))
        // Sending clears the selected picture from the input.
        assertFalse(compose.onAllNodes(hasContentDescription("Selected image")).fetchSemanticsNodes().isNotEmpty())
    }

    /** Answers the picker the app just opened with a small picture file. */
    private fun pickPicture(activity: Activity) {
        // An 8 by 8 ARGB bitmap is encoded as PNG at quality 100, which gives a small but readable
        // image file.
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val file = File(activity.cacheDir, "picked.png").apply { writeBytes(bytes) }
        // The picker intent is the one the app started for a result; if no such activity was
        // started, this is null and the next line throws.
        val picker = shadowOf(activity).nextStartedActivityForResult
        // RESULT_OK with the file's URI is delivered back to that request, as if the user had
        // chosen the picture.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        app.settle()
    }
}
