/*
 * Fetches loop data from the API with the bearer token held in the Room user record, and stores
 * some results in Room. getLoopList can replace the saved loop list and reload both member tables.
 * getCurrentLoop goes through an in-memory cache; each fresh fetch also updates the premium status
 * flow and the stored premium row. switchLoop and leaveLoop clear that cache, so the next
 * getCurrentLoop call goes back to the network. Each read-style method returns a cold Flow, so no
 * request is made until a collector starts it, and each collection repeats the work.
 */
package com.alnevex.loop.repositories

import android.util.Log
import com.alnevex.loop.data.Resource
import com.alnevex.loop.data.UserPremiumData
import com.alnevex.loop.data.responsemodels.CurrentLoopResponse
import com.alnevex.loop.data.responsemodels.ListOfLoopsResponse
import com.alnevex.loop.data.responsemodels.LoopsData
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersDataResponseV2
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersV2Entity
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.LeaveLoopState
import com.alnevex.loop.uiStates.LoopPremiumStatus
import com.alnevex.loop.uiStates.SwitchLoopState
import androidx.room.withTransaction
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Most Room and network work here runs on dispatcher, which defaults to Dispatchers.IO. It is
 * applied through flowOn or withContext. All state lives in this instance, so two instances keep
 * separate caches and premium flows.
 */
class LoopDataRepository @Inject constructor (
    private val loopApiService: LoopApiService,
    private val database: LoopDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
): LoopListRepositoryInterface {

    /**
     * In-memory only and per repository instance. It is set only after a successful getCurrentLoop
     * response and is cleared after a successful switchLoop or leaveLoop.
     */
    private val currentLoopCache = MutableStateFlow<CurrentLoopResponse?>(null)

    /**
     * Starts as NonPremium and is changed only by updatePremiumStatusLocal. Being a StateFlow, a
     * new collector first gets the latest value, and setting a value equal to the current one
     * notifies no one.
     */
    private val _premiumStatus = MutableStateFlow<LoopPremiumStatus>(LoopPremiumStatus.NonPremium)

    /**
     * The flow emits Loading and then at most one Success or Error. If a successful response has a
     * null body, nothing follows Loading.
     */
    override suspend fun getLoopList(forceRefresh: Boolean): Flow<Resource<ListOfLoopsResponse>> {
        return flow {
            Log.d("Trailing", "getting loops list from loopDataRepository for display")
            emit(Resource.Loading)

            try {
                // Getting auth token
                val userData = database.loopDao().getUserData()
                // A missing user record or token becomes an empty string, and the request is still
                // sent. getCurrentLoop instead stops early in this case.
                val token = userData?.token ?: ""

                // Always fetching data from API
                val response = loopApiService.getAllLoops("Bearer $token")

                // Any non-2xx status becomes an Error carrying only the code. For example, a 401
                // gives "API error: 401".
                if (response.isSuccessful) {
                    response.body()?.let { apiResponse ->
                        // If force refresh is true, save fetched data to DB.
                        if (forceRefresh) {
                            // With forceRefresh, Success is emitted only after the list and the
                            // members are written. An exception from the list save lands in the
                            // catch below and yields Error instead. Member failures are logged
                            // inside saveLoopMembersToDatabase and do not stop Success.
                            Log.d("Trailing", "Also saving loop members and loop list to databse")
                            // Storing the fetched list in DB
                            saveLoopListToDatabase(apiResponse.loopsData)
                            saveLoopMembersToDatabase()
                        }
                        emit(Resource.Success(apiResponse))
                    }
                } else {
                    emit(Resource.Error(Exception("API error: ${response.code()}")))
                }
            } catch (e: Exception) {
                emit(Resource.Error(e))
            }
        }.flowOn(dispatcher)
    }

    /**
     * An empty list leaves the loop table empty once the transaction commits.
     */
    override suspend fun saveLoopListToDatabase(loopList: List<LoopsData>) {
        withContext(dispatcher) {
            database.withTransaction {
                // deleting old list from DB, to replace it with most recent data.
                database.loopDao().deleteAllLoops()
                // The delete and the insert run in one transaction, so readers never see an
                // empty loop table and a failure leaves the old list in place.
                database.loopDao().saveAllLoops(loopList)
            }
        }
    }


    /**
     * Cache-first: with forceRefresh false and a cached value, the collector gets Loading then
     * Success(cached) and no request is made. Otherwise the value is fetched, cached, and emitted.
     */
    override suspend fun getCurrentLoop(forceRefresh: Boolean): Flow<Resource<CurrentLoopResponse>> {
        return flow {
            emit(Resource.Loading)

            // For forceRefresh, don't use cache for initial emission
            val cachedValue = if (!forceRefresh) currentLoopCache.value else null

            // If we have cached data and not requested force refresh, emit it immediately
            if (cachedValue != null) {
                emit(Resource.Success(cachedValue))
                // If not forcing refresh, and we have cache, don't fetch new data
                return@flow
            }

            // This will executed when forceRefresh is true OR when there's no cache
            try {
                val userData = database.loopDao().getUserData()
                val token = userData?.token

                // Both null and "" count as missing, so the error is emitted without any request.
                if (token.isNullOrEmpty()) {
                    emit(Resource.Error(Exception("Authentication token not available")))
                    return@flow
                }
                val response = loopApiService.getCurrentLoop("Bearer $token")
                if (response.isSuccessful) {
                    val loopResponse = response.body()
                    if (loopResponse != null) {
                        // updating the cache with the fresh response
                        currentLoopCache.value = loopResponse
                        updatePremiumStatusLocal(loopResponse)
                        // This call is awaited, so Success is delayed until the subscription check
                        // finishes. Its errors are logged inside it and never reach this flow.
                        getAndSavePremiumStatus()
                        emit(Resource.Success(loopResponse))
                    } else {
                        emit(Resource.Error(Exception("Empty response body")))
                    }
                } else {
                    emit(Resource.Error(Exception("API error: ${response.code()}")))
                }
            } catch (e: Exception) {
                emit(Resource.Error(e))
            }
        }
    }

    /**
     * The MutableStateFlow is handed out typed as Flow, so callers can collect it but cannot set
     * it through this return type.
     */
    override fun observePremiumStatus(): Flow<LoopPremiumStatus> {
        return _premiumStatus
    }

    override suspend fun refreshCurrentLoop() {
        TODO("Not yet implemented")
    }
    /**
     * The status text is read from successCurrentLoop.subscribtion.subscribtion. Any null link in
     * that chain passes null to LoopPremiumStatus.fromString.
     */
    fun updatePremiumStatusLocal(loopResponse: CurrentLoopResponse) {
        val membershipStatus = loopResponse.successCurrentLoop?.subscribtion?.subscribtion
        _premiumStatus.value = LoopPremiumStatus.fromString(membershipStatus)
    }

    /**
     * The returned value is whatever the try or catch block ends with, and getCurrentLoop ignores
     * it. Failures are only logged, so callers cannot tell whether the stored premium row changed.
     */
    suspend fun getAndSavePremiumStatus(): Any? {
        return withContext(dispatcher) {
            try {
                // getting token from db
                val userData = database.loopDao().getUserData()
                val token = userData?.token
                
                // calling the api
                val response = loopApiService.checkSubscription("Bearer $token")
                if (response.isSuccessful){
                    response.body()?.let { subsStatus ->
                        val membershipStatus = subsStatus.successVerifySubscription?.membership
                        // A null body leaves the stored row untouched. A null membership in a
                        // present body is still saved, as a null status.
                        savePremiumStatusToDatabase(membershipStatus)
                    }
                } else{
                    Log.e("LoopListRepository", "API error: ${response.code()}")
                }
            }
            catch (e: Exception){
                Log.e("LoopListRepository", "Error Getting premium status API call: ${e}")
            }
        }
    }

    /**
     * Deletes, then reads the user, then inserts. The premium row is therefore replaced on each
     * call rather than added to.
     */
    suspend fun savePremiumStatusToDatabase(status: String?) {
        withContext(dispatcher) {
            // handle by deleting existing entry in userPremiumTable
            database.loopDao().deleteUserPremiumData()
            // getting userId to save along with premium status
            val userData = database.loopDao().getUserData()
            // A numeric id such as 42 is stored as "42". A missing user or id becomes "" below.
            val userId = userData?.userDataLoggedIn?.id?.toString()

            // saving premium status along with current logged user id
            val newUserPremiumData =
                UserPremiumData(
                    userId = userId?:"",
                    roomPremiumStatus = status)
            database.loopDao().saveUserPremiumData(newUserPremiumData)
        }
    }

    /**
     * Success carries no loop data. currentLoopCache is cleared on success, so a later
     * getCurrentLoop(false) fetches the new current loop.
     */
    override suspend fun switchLoop(selectedLoopId: String): Flow<SwitchLoopState> {
        // Emits Loading and then one Success or Error. A null or empty token produces Error
        // without calling the API.
        return flow {
            emit(SwitchLoopState.Loading)
            try {
                val userData = database.loopDao().getUserData()
                val token = userData?.token
                if (!token.isNullOrEmpty()) {
                    val response = loopApiService.switchLoop("Bearer $token", selectedLoopId)
                    if (response.isSuccessful) {
                        // The cache is cleared only on success. _premiumStatus is left as it was
                        // until the next network fetch in getCurrentLoop.
                        currentLoopCache.value = null
                        emit(SwitchLoopState.Success)
                    } else {
                        emit(SwitchLoopState.Error("API error: ${response.code()}"))
                    }
                } else {
                    emit(SwitchLoopState.Error("Authentication token not available"))
                }
            } catch (e: Exception) {
                Log.d("LoopDataRepository", "Error switching loop: $e")
                // Exceptions with no message are reported as "Unknown error caught".
                emit(SwitchLoopState.Error(e.message ?: "Unknown error caught"))
            }
        }
    }

    /**
     * Follows the same token check, cache clearing and error mapping as switchLoop, but sends no
     * loop id.
     */
    override suspend fun leaveLoop(): Flow<LeaveLoopState> {
        return flow {
            emit(LeaveLoopState.Loading)
            try {
                val userData = database.loopDao().getUserData()
                val token = userData?.token
                if (!token.isNullOrEmpty()) {
                    val response = loopApiService.leaveLoop("Bearer $token")
                    if (response.isSuccessful) {
                        currentLoopCache.value = null
                        emit(LeaveLoopState.Success)
                    } else {
                        emit(LeaveLoopState.Error("API error: ${response.code()}"))
                    }
                } else {
                    emit(LeaveLoopState.Error("Authentication token not available"))
                }
            } catch (e: Exception) {
                Log.d("LoopDataRepository", "Error leaving loop: $e")
                emit(LeaveLoopState.Error(e.message ?: "Unknown error caught"))
            }
        }
    }
    /**
     * Both requests finish before either response is checked. A failed v1 response does not stop
     * the v2 save. An exception from either request skips both saves and is only logged.
     */
    suspend fun saveLoopMembersToDatabase() {
        withContext(Dispatchers.IO) {
            try {
                val userData = database.loopDao().getUserData()
                val token = userData?.token ?: ""

                val loopMembers = loopApiService.getAllLoopMembers("Bearer $token")
                val loopMembers2 = loopApiService.getLoopMembersV2("Bearer $token")

                // errorBody().string() reads the error body so it can be logged.
                if (!loopMembers.isSuccessful)
                    loopMembers.errorBody()?.let {
                        Log.d(
                            "LoopsDataRepository",
                            "Error getting loop members v1: ${it.string()}"
                        )
                    }
                else
                    loopMembers.body()?.let {
                        saveMembersV1(it.userList)
                    }

                if (!loopMembers2.isSuccessful)
                    // The return only ends the block early; the value of withContext is discarded.
                    return@withContext loopMembers2.errorBody()?.let {
                        Log.d(
                            "LoopsDataRepository",
                            "Error getting loop members v2: ${it.string()}"
                        )
                    }
                else
                    loopMembers2.body()?.let {
                        saveMembersV2(it)
                    }
            } catch (e: Exception) {
                Log.d("LoopsDataRepository", "Error getting loop members: $e")
            }
        }
    }

    /**
     * An empty list clears the v1 members table.
     */
    suspend fun saveMembersV1(loopMembers: List<UserList>) {
        withContext(dispatcher) {
            try {
                // Delete, then insert, in one transaction. Any exception is logged and swallowed, so
                // callers cannot tell whether the members were saved.
                database.withTransaction {
                    database.loopDao().deleteAllLoopMembers()
                    database.loopDao().saveLoopMembersListData(loopMembers)
                }
            } catch (e: Exception) {
                Log.d("LoopsDataRepository", "Error saving loop members data", e)
            }
        }
    }

    suspend fun saveMembersV2(membersListV2: LoopMembersDataResponseV2) {
        withContext(dispatcher) {
            // The v2 table is cleared before the list is mapped.
            database.loopDao().deleteAllLoopMembersV2()
            var tempUserId = 0
            // tempUserId is the 1-based position in the list and is used only when userId is null.
            // For example, a third member with a null userId is stored with userId 3. A null
            // teamPhotoUrl is stored as a null column.
            val loopMembersV2ToSave = membersListV2.successMembersV2.map {
                // The counter advances for every member, not only for null ids, so the fallback
                // always equals the position. For example, a first member with userId 17 still
                // uses up 1.
                tempUserId++
                LoopMembersV2Entity(
                    userId = it.userId ?: tempUserId,
                    id = it.id,
                    name = it.user?.name,
                    email = it.user?.email,
                    phone = it.user?.phone?.toString(),
                    userRole = it.role.toString(),
                    teamId = it.user?.currentTeamId,
                    isAdmin = it.isAdmin,
                    status = it.status,
                    userType = it.userType,
                    photoUrl = it.user?.photoUrl,
                    teamPhotoUrl = it.user?.team?.photoUrl?.toString(),
                    currentLat = it.currentLat,
                    currentLong = it.currentLong,
                    sharedLocation = it.sharedLocation,
                    batteryPercentage = it.batteryPercentage,
                    isCharging = it.isCharging,
                    sharedLocationUpdatedAt = it.sharedLocationUpdatedAt,
                    currentlyAt = it.currentlyAt,
                    isNanny = it.isNanny,
                    isParent = it.isParent
                )
            }
            // A failed insert is logged here and is not passed back to saveLoopMembersToDatabase.
            try {
                database.loopDao().saveLoopMembersV2Data(loopMembersV2ToSave)
            } catch (e: Exception) {
                Log.d("Logging", "Error saving loop members V2 data", e)
            }
        }
    }

}
