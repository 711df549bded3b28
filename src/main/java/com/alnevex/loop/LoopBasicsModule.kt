/*
 * Builds the app-wide object graph for Hilt; every provider is installed in the singleton
 * component and marked @Singleton, so each type is created once per application process and
 * shared. The Room database and the Retrofit API services are the roots, and most repositories are
 * built from one or both of them. Billing sits at the end of a chain that needs the purchase
 * repository and the shared coroutine scope. An unqualified Context binding is also exposed for
 * consumers without the @ApplicationContext qualifier.
 */
package com.alnevex.loop

import android.content.Context

import androidx.room.Room

import com.google.gson.GsonBuilder
import com.alnevex.loop.firestore.BabyScheduleRepository
import com.alnevex.loop.inAppPurchase.BillingRepository
import com.alnevex.loop.inAppPurchase.BillingRepositoryImpl
import com.alnevex.loop.inAppPurchase.PurchaseRepository
import com.alnevex.loop.inAppPurchase.PurchaseRepositoryImpl
import com.alnevex.loop.location.LocationUpload
import com.alnevex.loop.location.ReverseGeocodingRepository
import com.alnevex.loop.network.repository.BabyApiService
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.repositories.BabyLogsRepository
import com.alnevex.loop.repositories.LoopDataRepository
import com.alnevex.loop.repositories.NearbyPlacesRepository
import com.alnevex.loop.repositories.PlacesDataRepository
import com.alnevex.loop.repositories.chat.ChatDataRepository
import com.alnevex.loop.repositories.login.LoginProcessRepository
import com.alnevex.loop.room.DataConverter
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.screens.alnevexAi.AlnevexAiRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object LoopBasicsModule {

    @Provides
    @Singleton
    fun provideLoopDatabase(@ApplicationContext context: Context): LoopDatabase {
        // The database file name is fixed, so changing it would open a new, empty database.
        // Passing a DataConverter instance makes Room use this object for conversions.
        return Room.databaseBuilder(context, LoopDatabase::class.java, "loopDB").addTypeConverter(DataConverter()).build()
    }

    @Provides
    @Singleton
    fun getLoopApiService(): LoopApiService {
        // Dates use this pattern, with a literal T and no time zone field.
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create()
        // The base URL comes from the loop.api.baseUrl system property, or the default when that
        // property is unset. Retrofit rejects a base URL without a trailing slash, so any override
        // must keep it. Both API services read this same property.
        return Retrofit.Builder().baseUrl(System.getProperty("loop.api.baseUrl", "https://api.example/api/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(LoopApiService::class.java)

    }

    @Provides
    @Singleton
    fun getBabyApiService(): BabyApiService {
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create()
        // This uses the same date pattern and base URL as LoopApiService, but builds its own Gson
        // and Retrofit instances.
        return Retrofit.Builder().baseUrl(System.getProperty("loop.api.baseUrl", "https://api.example/api/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(BabyApiService::class.java)

    }

    @Provides
    @Singleton
    fun provideLoopDataRepository(loopApiService: LoopApiService, database: LoopDatabase): LoopDataRepository {
        return LoopDataRepository(loopApiService, database)
    }

    @Provides
    @Singleton
    fun provideReverseGeocodingRepository(@ApplicationContext context: Context): ReverseGeocodingRepository {
        return ReverseGeocodingRepository(context)
    }

    @Provides
    @Singleton
    fun providePlacesDataRepository(loopApiService: LoopApiService, database: LoopDatabase): PlacesDataRepository {
        return PlacesDataRepository(loopApiService, database)
    }

    @Provides
    @Singleton
    fun provideChatDataRepository(loopApiService: LoopApiService, database: LoopDatabase): ChatDataRepository {
        return ChatDataRepository(loopApiService, database)
    }

    @Provides
    @Singleton
    fun providePlacesRepository(context: Context): NearbyPlacesRepository {
        return NearbyPlacesRepository(context)
    }

    @Provides
    @Singleton
    fun provideBabyLogsRepository(database: LoopDatabase, babyApiService: BabyApiService): BabyLogsRepository {
        return BabyLogsRepository(babyApiService, database)
    }

    @Provides
    @Singleton
    fun provideLoginProcessRepository(loopApiService: LoopApiService, database: LoopDatabase): LoginProcessRepository {
        return LoginProcessRepository(loopApiService, database)
    }

    @Provides
    @Singleton
    fun provideBabyScheduleRepository(): BabyScheduleRepository {
        return BabyScheduleRepository()
    }

    @Provides
    @Singleton
    fun provideAlnevexAiRepository(): AlnevexAiRepository {
        return AlnevexAiRepository()
    }

    @Provides
    @Singleton
    fun provideCoroutineScope(): CoroutineScope {
        // SupervisorJob stops one failed child coroutine from cancelling the scope or its
        // siblings. The work runs on the IO dispatcher, and this single scope is shared by every
        // consumer, including billing.
        return CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
    @Provides
    @Singleton
    fun providePurchaseRepository(loopDatabase: LoopDatabase, apiService: LoopApiService): PurchaseRepository {
        return PurchaseRepositoryImpl(loopDatabase,apiService)
    }
    /**
     * Hilt builds PurchaseRepository first, which in turn needs the database and LoopApiService.
     */
    @Provides
    @Singleton
    fun provideBillingRepository(
        @ApplicationContext context: Context, purchaseRepository: PurchaseRepository, coroutineScope: CoroutineScope
    ): BillingRepository {
        return BillingRepositoryImpl(context, purchaseRepository, coroutineScope)
    }
    @Provides
    @Singleton
    fun provideLocationUpload(loopDatabase: LoopDatabase, loopApiService: LoopApiService): LocationUpload {
        return LocationUpload(loopDatabase, loopApiService)
    }

    @Provides
    @Singleton
    fun provideApplicationContext(@ApplicationContext context: Context): Context {
        return context
    }


}
