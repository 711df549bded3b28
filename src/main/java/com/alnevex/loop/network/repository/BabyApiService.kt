/*
 * Declares the Retrofit endpoints for babies and their logs: adding, listing and deleting feeding,
 * diaper, sleep, weight and developmental entries, plus baby profiles, photos, likes and loop
 * members. Each call receives the Authorization header value from its caller unchanged and returns
 * a Retrofit Response, so callers read the status code and body themselves instead of catching
 * HTTP errors. Most list and count endpoints use POST with only an id path segment and no body.
 * The companion builds one shared instance on first use, and callers get it through
 * getBabyAuthService before calling these suspend functions from a coroutine.
 */
package com.alnevex.loop.network.repository

import com.google.gson.GsonBuilder
import com.alnevex.loop.data.responsemodels.responseModelsV2.AddDevelopmentalLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.AddDiaperLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyLogsCountModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyMixedLogsResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyPhotoListResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyPicturesWithLogsResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.DevelopmentalLogsResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.DiaperLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.FeedingLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersDataResponseV2
import com.alnevex.loop.data.responsemodels.responseModelsV2.SleepLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.WeightLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.babyResponses.AddFeedingResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.babyResponses.AddSleepLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.babyResponses.AddWeightLogResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface BabyApiService {

    /**
     * The RequestBody is sent as built, so the caller sets its content type; Response<Any> leaves
     * the parsed body as Gson's generic maps, lists, strings or numbers.
     */
    @POST("v2/findfamily/baby/add")
    suspend fun addNewBaby(
        @Header("Authorization") token: String,
        @Body babyData: RequestBody
    ): Response<Any>

    /**
     * Same endpoint as addNewBaby, but the map goes through the Gson converter, which leaves out
     * entries with null values because serializeNulls is not enabled on this Gson instance.
     */
    @POST("v2/findfamily/baby/add")
    suspend fun addNewBabyUsingHashMap(
        @Header("Authorization") token: String,
        @Body babyData: Map<String, Any?>
    ): Response<Any>

    /**
     * addBabyLogImage posts to this same path with the same parameter types, so the two differ
     * only in the request body the caller builds.
     */
    @POST("v2/findfamily/baby/profile/add")
    suspend fun addBabyPicture(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Response<Any>

    @POST("v2/findfamily/baby/profile/add")
    suspend fun addBabyLogImage(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Response<Any>

    @POST("v2/findfamily/baby/update")
    suspend fun updateBabyDetailsWithImage(
        @Header("Authorization") token: String,
        @Body requestBody: RequestBody
    ): Response<Any>

    /**
     * The only GET here, and it carries nothing but the token.
     */
    @GET("v2/findfamily/loopMember")
    suspend fun getLoopMembersV2(@Header("Authorization") token: String): Response<LoopMembersDataResponseV2>

    /**
     * HashMap<String, Any> rules out null values, so every key placed in the map reaches the JSON
     * body.
     */
    @POST("v2/findfamily/baby/feed/add")
    suspend fun addFeedingLog(
        @Header("Authorization") token: String,
        @Body feedingData: HashMap<String, Any>
    ): Response<AddFeedingResponse>


    /**
     * The id is substituted into the path and URL-encoded by Retrofit; a non-2xx reply gives a
     * null body and an error body instead of a list.
     */
    @POST("v2/findfamily/baby/feed/list/{id}")
    suspend fun getFeedingLog(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<List<FeedingLogResponse>>

    @POST("v2/findfamily/baby/diaper/add")
    suspend fun addDiaperLog(
        @Header("Authorization") token: String,
        @Body sleepData: HashMap<String, Any>
    ): Response<AddDiaperLogResponse>

    @POST("v2/findfamily/baby/diaper/list/{id}")
    suspend fun getDiaperLog(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<List<DiaperLogResponse>>

    /**
     * Delete calls use the HTTP DELETE verb, while the matching add and list calls use POST.
     */
    @DELETE("v2/findfamily/baby/feed/delete/{id}")
    suspend fun deleteFeedingLog(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<Any>

    @DELETE("v2/findfamily/baby/diaper/delete/{id}")
    suspend fun deleteDiaperLog(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<Any>

    @POST("v2/findfamily/baby/sleep/add")
    suspend fun addSleepLog(
        @Header("Authorization") token: String,
        @Body sleepData: HashMap<String, Any>
    ): Response<AddSleepLogResponse>

    @POST("v2/findfamily/baby/sleep/list/{id}")
    suspend fun getSleepLog(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<List<SleepLogResponse>>

    @DELETE("v2/findfamily/baby/sleep/delete/{id}")
    suspend fun deleteSleepLog(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<Any>

    @POST("v2/findfamily/baby/weight/add")
    suspend fun addWeightLog(
        @Header("Authorization") token: String,
        @Body weightData: HashMap<String, Any>
    ): Response<AddWeightLogResponse>

    @POST("v2/findfamily/baby/weight/list/{id}")
    suspend fun getWeightLog(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<List<WeightLogResponse>>

    @DELETE("v2/findfamily/baby/weight/delete/{id}")
    suspend fun deleteWeightLog(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<Any>

    @POST("v2/findfamily/baby/developmental/add")
    suspend fun addDevelopmentalLog(
        @Header("Authorization") token: String,
        @Body developmentalData: HashMap<String, Any>
    ): Response<AddDevelopmentalLogResponse>

    @POST("v2/findfamily/baby/developmental/list/{id}")
    suspend fun getDevelopmentalLog(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<List<DevelopmentalLogsResponse>>

    @DELETE("v2/findfamily/baby/developmental/delete/{id}")
    suspend fun deleteDevelopmentalLog(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<Any>

    /**
     * Returns one BabyLogsCountModel object rather than a list.
     */
    @POST("v2/findfamily/baby/logsCount/{id}")
    suspend fun getBabyLogsCount(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<BabyLogsCountModel>

    @POST("v2/findfamily/baby/profile/list/{id}")
    suspend fun getBabyPhotosList(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<List<BabyPhotoListResponse>>

    /**
     * Unlike getBabyPhotosList, this returns a single BabyPicturesWithLogsResponse wrapper instead
     * of a list.
     */
    @POST("v2/findfamily/baby/profile/profileLogList/{id}")
    suspend fun getBabyPhotosListV2(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<BabyPicturesWithLogsResponse>

    @DELETE("v2/findfamily/baby/delete/{id}")
    suspend fun deleteBaby(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<Any>

    @POST("v2/findfamily/baby/getLogs/{id}")
    suspend fun getMixedBabyLogs(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<List<BabyMixedLogsResponse>>

    /**
     * Here the path id is named logId, and the map body travels with it in the same request.
     */
    @POST("v2/findfamily/baby/logLikeUnlike/{id}")
    suspend fun likeUnlikeBabyLog(
        @Header("Authorization") token: String,
        @Path("id") logId: String,
        @Body likeUnlikeData: HashMap<String, Any>
    ): Response<Any>

    /**
     * Same parameters and response type as getMixedBabyLogs, differing only in the path it posts
     * to.
     */
    @POST("v2/findfamily/baby/getLogsNew/{id}")
    suspend fun getMixedBabyLogsNew(
        @Header("Authorization") token: String,
        @Path("id") id: String
    ): Response<List<BabyMixedLogsResponse>>


    companion object {
        // Null until the first getBabyAuthService call, then it holds the instance that all later
        // calls return.
        private var babyApiService: BabyApiService? = null
        // The pattern has no time zone field, so Date values are formatted and parsed in the
        // device's default time zone.
        private val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()

        // Relative paths such as v2/findfamily/baby/add are appended after the base's api/
        // segment, which works because Retrofit requires the base URL to end with a slash.
        fun getBabyAuthService(): BabyApiService {
            if (babyApiService  == null) {
                babyApiService = Retrofit.Builder()
                    .baseUrl("https://backend.example/api/")
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(BabyApiService::class.java)
            }
            // The non-null assertion relies on the branch above having assigned the field whenever
            // it was null.
            return babyApiService!!
        }
    }
}
