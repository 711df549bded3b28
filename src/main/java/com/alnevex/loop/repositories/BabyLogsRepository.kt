/*
 * Fetches a baby's logs, log counts and photos from the remote API, each wrapped in a cold Flow
 * built with callbackFlow. Every method follows the same path: it reads the stored user's token
 * from the Room database, calls the matching BabyApiService endpoint with a "Bearer" header, then
 * sends the body on success, or null on an error response or an exception. Each collection repeats
 * the lookup and the request and emits at most one value. The flow stays open until the collector
 * cancels, because each block ends in awaitClose.
 */
package com.alnevex.loop.repositories

import android.util.Log
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyLogsCountModel
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyMixedLogsResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.BabyPicturesWithLogsResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.DevelopmentalLogsResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.DiaperLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.FeedingLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.SleepLogResponse
import com.alnevex.loop.data.responsemodels.responseModelsV2.WeightLogResponse
import com.alnevex.loop.network.repository.BabyApiService
import com.alnevex.loop.room.LoopDatabase
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Holds no state of its own besides the injected API service and database. Each method reads the
 * token afresh when its flow is collected, so a token saved after construction is still picked up.
 */
class BabyLogsRepository @Inject constructor(
    private val babyApiService: BabyApiService,
    private val loopDatabase: LoopDatabase
)
{

    /**
     * Emits the mixed log list for the given id. A successful response with a null body sends
     * nothing, so the collector keeps waiting until it cancels and cannot tell that case from a
     * slow request.
     */
    fun getBabyMixedLogs(id: String): Flow<List<BabyMixedLogsResponse>?>{

        return callbackFlow {
            try {
                // Missing user data or a null token falls back to an empty string, so the request
                // still goes out with the header "Bearer " and the server decides how to answer.
                val token = loopDatabase.loopDao().getUserData()?.token ?: ""
                val response = babyApiService.getMixedBabyLogsNew("Bearer $token", id)

                if(response.isSuccessful){

                    // trySend does not suspend. The channel's default buffer has room for this
                    // single value, so it is accepted even before the collector reads it.
                    response.body()?.let { trySend(it) }

                }else{

                    // Null is sent only when errorBody is non-null; a failed response without an
                    // error body emits nothing.
                    response.errorBody()?.let {
                        Log.d("BabyLogsRepository","error in gettting mixed logs $it ")
                        trySend(null)
                    }

                }

            }
            catch (e: Exception) {

                // Network, parsing and database failures all end here and become a null emission
                // instead of failing the flow, so collectors see errors only as null.
                e.printStackTrace()
                Log.d("BabyLogsRepository","error in gettting mixed logs $e ")
                trySend(null)

            }

            // callbackFlow needs the block to suspend in awaitClose; without it the flow throws
            // IllegalStateException once the block returns. Nothing needs releasing, so the
            // cleanup lambda is empty.
            awaitClose {  }
        }

    }

    /**
     * Same token fallback, single emission and null-on-failure handling as getBabyMixedLogs,
     * against the feeding log endpoint.
     */
    fun getFeedingLogs(id: String): Flow<List<FeedingLogResponse>?>{

        return callbackFlow {
            try {
                val token = loopDatabase.loopDao().getUserData()?.token ?: ""
                val response = babyApiService.getFeedingLog("Bearer $token", id)

                if(response.isSuccessful){

                    response.body()?.let { trySend(it) }

                }else{

                    response.errorBody()?.let {
                        Log.d("BabyLogsRepository","error in gettting feeding logs $it ")
                        trySend(null)
                    }

                }

            }
            catch (e: Exception) {

                e.printStackTrace()
                Log.d("BabyLogsRepository","error in gettting feeding logs $e ")
                trySend(null)

            }

            awaitClose {  }
        }

    }

    /**
     * Diaper variant of the same pattern; an empty token still produces a request with the header
     * "Bearer ".
     */
    fun getDiaperLogs(id: String): Flow<List<DiaperLogResponse>?>{

        return callbackFlow {
            try {
                val token = loopDatabase.loopDao().getUserData()?.token  ?: ""
                val response = babyApiService.getDiaperLog("Bearer $token", id)

                if(response.isSuccessful){

                    response.body()?.let { trySend(it) }

                }else{

                    response.errorBody()?.let {
                        Log.d("BabyLogsRepository","error in gettting diaper logs $it ")
                        trySend(null)
                    }

                }

            }
            catch (e: Exception) {

                e.printStackTrace()
                Log.d("BabyLogsRepository","error in gettting diaper logs $e ")
                trySend(null)

            }

            awaitClose {  }
        }

    }

    /**
     * Sleep variant of the same pattern; an error response with a body or an exception both emit
     * null.
     */
    fun getSleepLogs(id: String): Flow<List<SleepLogResponse>?>{

        return callbackFlow {
            try {
                val token = loopDatabase.loopDao().getUserData()?.token ?: ""
                val response = babyApiService.getSleepLog("Bearer $token", id)

                if(response.isSuccessful){

                    response.body()?.let { trySend(it) }

                }else{

                    response.errorBody()?.let {
                        Log.d("BabyLogsRepository","error in gettting sleep logs $it ")
                        trySend(null)
                    }

                }

            }
            catch (e: Exception) {

                e.printStackTrace()
                Log.d("BabyLogsRepository","error in gettting sleep logs $e ")
                trySend(null)

            }

            awaitClose {  }
        }

    }

    /**
     * Weight variant of the same pattern; a successful response with a null body emits nothing.
     */
    fun getWeightLogs(id: String): Flow<List<WeightLogResponse>?>{

        return callbackFlow {
            try {
                val token = loopDatabase.loopDao().getUserData()?.token ?: ""
                val response = babyApiService.getWeightLog("Bearer $token", id)

                if(response.isSuccessful){

                    response.body()?.let { trySend(it) }

                }else{

                    response.errorBody()?.let {
                        Log.d("BabyLogsRepository","error in gettting weight logs $it ")
                        trySend(null)
                    }

                }

            }
            catch (e: Exception) {

                e.printStackTrace()
                Log.d("BabyLogsRepository","error in gettting weight logs $e ")
                trySend(null)

            }

            awaitClose {  }
        }

    }

    /**
     * Developmental variant of the same pattern, returning the list from the developmental log
     * endpoint.
     */
    fun getDevelopmentalLogs(id: String): Flow<List<DevelopmentalLogsResponse>?>{

        return callbackFlow {
            try {
                val token = loopDatabase.loopDao().getUserData()?.token ?: ""
                val response = babyApiService.getDevelopmentalLog("Bearer $token", id)

                if(response.isSuccessful){

                    response.body()?.let { trySend(it) }

                }else{

                    response.errorBody()?.let {
                        Log.d("BabyLogsRepository","error in gettting developmental logs $it ")
                        trySend(null)
                    }

                }

            }
            catch (e: Exception) {

                e.printStackTrace()
                Log.d("BabyLogsRepository","error in gettting developmental logs $e ")
                trySend(null)

            }

            awaitClose {  }
        }

    }

    /**
     * Emits a single count object rather than a list, with the same empty-token fallback and
     * null-on-failure handling.
     */
    fun getBabyLogsCount(babyId:String) : Flow<BabyLogsCountModel?> {

        return callbackFlow {

            try {

                val token = loopDatabase.loopDao().getUserData()?.token ?: ""
                val response = babyApiService.getBabyLogsCount("Bearer $token", babyId)
                if(response.isSuccessful){

                    response.body()?.let { trySend(it) }

                }
                else{

                    response.errorBody()?.let {
                        Log.d("BabyLogsRepository","error in gettting logs count $it ")
                        trySend(null)
                    }

                }

            }catch (e:Exception){
                e.printStackTrace()
                Log.d("BabyLogsRepository","error in gettting logs count $e ")
                trySend(null)
            }
            // Keeps the channel open after the one emission until the collector cancels.
            awaitClose {
            }

        }

    }

    /**
     * Emits the baby's photos with their logs as one response object, or null on failure.
     */
    fun getBabyPhotoListV2(babyId:String) : Flow<BabyPicturesWithLogsResponse?> {

        return callbackFlow {

            try {

                // Unlike the other methods, a missing user or token throws here. The catch below
                // turns that into a null emission, so no request is sent without a token.
                val token = loopDatabase.loopDao().getUserData()?.token ?: throw IllegalStateException("Token not found")
                val response = babyApiService.getBabyPhotosListV2("Bearer $token", babyId)
                if(response.isSuccessful){

                    response.body()?.let { trySend(it) }

                }
                else{

                    response.errorBody()?.let {
                        Log.d("BabyLogsRepository","error in gettting photos $it ")
                        trySend(null)
                    }

                }

            }catch (e:Exception){
                e.printStackTrace()
                Log.d("BabyLogsRepository","error in gettting photos $e ")
                trySend(null)
            }
            // As in the other methods, the empty awaitClose keeps the flow alive until the
            // collector cancels.
            awaitClose {
            }

        }

    }

}
