package com.alnevex.loop.room

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alnevex.loop.LoopBasicsModule
import com.alnevex.loop.data.responsemodels.LoggedInUserResponse
import com.alnevex.loop.repositories.login.LoginProcessRepository
import com.alnevex.loop.stubs.backend.BackendStandIn
import com.alnevex.loop.viewmodels.SettingsViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Room keeps the logged-in user with its token and loops (what app start reads) and forgets them on logout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggedInUserStorageTest {
    @After
    fun stopBackend() = BackendStandIn.stop()

    @Test
    fun loginStoresTheUserAndItsLoopsAndLogoutForgetsThem() = runBlocking {
        BackendStandIn.start()
        val api = LoopBasicsModule.getLoopApiService()
        val database = LoopBasicsModule.provideLoopDatabase(ApplicationProvider.getApplicationContext())
        api.signUp(
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", "Ana Lima").addFormDataPart("email", "ana@example.com")
                .addFormDataPart("password", "secret1").addFormDataPart("team", "Lima family").build()
        )

        LoginProcessRepository(api, database).login(hashMapOf("email" to "ana@example.com", "password" to "secret1"))
        val stored = database.loopDao().getUserData()
        assertEquals("Ana Lima", stored.userDataLoggedIn?.name)
        assertTrue(stored.token.isNotBlank())
        assertEquals(listOf("Lima family"), database.loopDao().getLoopsList().map { it.teamId?.name })

        val settings = SettingsViewModel(database, api)
        settings.logOut()
        // the view model works on the main looper: let it run until the local tables are cleared
        var tries = 0
        while ((database.loopDao().getUserData() as LoggedInUserResponse?) != null && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertNull(database.loopDao().getUserData() as LoggedInUserResponse?)
        assertEquals(emptyList<Any>(), database.loopDao().getLoopsList())
    }
}
