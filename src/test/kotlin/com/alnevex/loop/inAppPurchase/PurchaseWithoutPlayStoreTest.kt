/*
 * Builds the billing path by hand from an in-memory Room database, a Gson Retrofit api and the
 * billing repository with its own IO scope. It then runs initialize and purchase on a device
 * without the store. After each step the main looper is idled, so the billing callbacks are
 * delivered before the purchase state is read.
 */
package com.alnevex.loop.inAppPurchase

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.room.Room
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.DataConverter
import com.alnevex.loop.room.LoopDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// LoopApplication is not in the build yet (see the README), so the plain Application hosts the billing client.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseWithoutPlayStoreTest {

    /**
     * runBlocking is typed Unit, so the test method returns Unit as JUnit needs.
     */
    @Test
    fun aPurchaseWithTheRealBillingLibraryAndNoPlayStoreEndsUnpaid() = runBlocking<Unit> {
        val context: Application = RuntimeEnvironment.getApplication()
        // Wired as LoopBasicsModule does: providePurchaseRepository, provideBillingRepository, provideCoroutineScope.
        val database = Room.inMemoryDatabaseBuilder(context, LoopDatabase::class.java)
            .addTypeConverter(DataConverter()).build()
        // The api is needed only to build the purchase repository.
        val api = Retrofit.Builder().baseUrl("https://api.example/api/")
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(LoopApiService::class.java)
        val purchaseRepository = PurchaseRepositoryImpl_Factory.newInstance(database, api)
        val billingRepository = BillingRepositoryImpl_Factory.newInstance(
            context, purchaseRepository, CoroutineScope(SupervisorJob() + Dispatchers.IO)
        )
        val purchaseState = GetPurchaseStateUseCase_Factory.newInstance(billingRepository)

        // BillingViewModel's init: the device has no Play Store, so the billing service can't be reached.
        InitializeBillingUseCase_Factory.newInstance(billingRepository)()
        // Runs what the billing client posted to the main thread, so the failed connection is in
        // the state before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the state's current value from the flow.
        val connected = purchaseState().first()
        assertTrue(connected.message, connected.isError)
        assertFalse(connected.isInitialized)

        // The monthly plan's button on the membership screen: no product details, so no purchase starts.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // A real activity is built, since the purchase call takes one along with the plan's index.
        MakePurchaseUseCase_Factory.newInstance(billingRepository)(activity, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val state = purchaseState().first()
        assertFalse(state.isPurchased)
        assertTrue(state.isError)
        assertTrue(state.message, state.message.startsWith("Purchase Error"))
        // No purchase was written to the database.
        assertNull(purchaseRepository.getCurrentPurchase())
        // The in-memory database is closed so it does not outlive the test.
        database.close()
    }
}
