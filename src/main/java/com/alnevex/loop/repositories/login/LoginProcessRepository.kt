/*
 * Runs a staged login sequence and reports its progress through one state flow. The stages are
 * login, then fetching and storing the loop list, then both member lists, then sending the device
 * time zone. Each stage calls the next one itself, so the whole chain runs inside a single call to
 * login. Server data is written to the Room database on the injected dispatcher, and each write
 * replaces the table's old contents. Callers watch progress through observeLoginProcess and reset
 * it with idleState.
 */
package com.alnevex.loop.repositories.login

import android.icu.util.TimeZone
import android.util.Log

import com.alnevex.loop.data.UserDataMutable
import com.alnevex.loop.data.responsemodels.LoggedInUserResponse
import com.alnevex.loop.data.responsemodels.LoopsData
import com.alnevex.loop.data.responsemodels.UserDataLoggedIn
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersDataResponseV2
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersV2Entity
import com.alnevex.loop.network.repository.LoopApiService
import com.alnevex.loop.room.LoopDatabase
import com.alnevex.loop.uiStates.LoginProcessState

import androidx.room.withTransaction
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO and is used only for the database writes; the network
 * calls and delays run on the caller's context.
 */
class LoginProcessRepository @Inject constructor(
    private val loopApiService: LoopApiService,
    internal val database: LoopDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Only this class writes the state. A StateFlow keeps just its latest value, so a slow
     * collector may skip the brief intermediate stages.
     */
    private val _loginFlowStatus = MutableStateFlow<LoginProcessState>(LoginProcessState.Idle)

    /**
     * Suspends until the whole chain, including the time zone upload, has finished, because each
     * stage awaits the next.
     */
    suspend fun login(userCredentials: HashMap<String, String>){

        try {

            _loginFlowStatus.value = LoginProcessState.LoadingLogin

            val response = loopApiService.getLogin(userCredentials)
            // An unsuccessful response ends the sequence with LoginError. A successful response
            // with a null body changes nothing, so the state stays at LoadingLogin and no later
            // stage runs.
            if (!response.isSuccessful) {

                _loginFlowStatus.value = LoginProcessState.LoginError

            }else {
                // The user row is stored before LoginSuccess is set, and the login token is then
                // handed to the loop-list stage.
                response.body()?.let {
                    saveUserData(it)

                    _loginFlowStatus.value = LoginProcessState.LoginSuccess
                    delay(1200)
                    getAndSaveLoopList(it.token)
                }
            }

            Log.d("Trailing", "Logging in with saving members and loops list")
        }catch (e:Exception){
            Log.d("LoginProcessRepository", "Error logging in: $e")
            _loginFlowStatus.value = LoginProcessState.LoginError
        }


    }

    /**
     * A successful response with a null body leaves the state at GettingLoopList, but the finally
     * block still moves on to the members stage.
     */
    suspend fun getAndSaveLoopList(token: String?){
        try {
            _loginFlowStatus.value = LoginProcessState.GettingLoopList

            val response = loopApiService.getAllLoops("Bearer $token")
            if (!response.isSuccessful) {

                _loginFlowStatus.value = LoginProcessState.LoopListFailed

                Log.d("LoginProcessRepository", "Error getting loop list: ${response.errorBody()}")
            }else {
                response.body()?.let {
                    // LoopListSuccess is set before the database write. If that write throws, the
                    // catch block replaces it with LoopListFailed.
                    _loginFlowStatus.value = LoginProcessState.LoopListSuccess
                    saveLoopListToDatabase(it.loopsData)
                    delay(1000)
                }
            }

            Log.d("Trailing", "Login repository: saving loops list")
        } catch (e:Exception){
            _loginFlowStatus.value = LoginProcessState.LoopListFailed
            Log.d("LoginProcessRepository", "Error getting loop list: $e")
        }finally {
            // This runs after success, failure or an exception, so the member lists are always
            // requested after the loop list.
            delay(2000)
            getAndSaveLoopMembers(token)
        }

    }

    suspend fun getAndSaveLoopMembers(token: String?){
        try {
            _loginFlowStatus.value = LoginProcessState.GettingLoopMembers

            val response = loopApiService.getAllLoopMembers("Bearer $token")

            // Both requests finish before either response is checked. A v1 failure is only logged,
            // so the reported state depends on the v2 response alone.
            val responseV2 = loopApiService.getLoopMembersV2("Bearer $token")

            if (response.isSuccessful) {
                response.body()?.let {
                    saveMembersV1(it.userList)
                }
            } else {
                response.errorBody()?.let {
                    Log.d("LoginProcessRepository", "Error getting loop members v1: ${it.string()}")
                }
            }

            if (responseV2.isSuccessful) {
                responseV2.body()?.let {
                    saveMembersV2(it)
                    _loginFlowStatus.value = LoginProcessState.LoopMembersSuccess
                }
            } else {
                // If v2 fails and its error body is null, no failure state is set and the state
                // stays at GettingLoopMembers.
                responseV2.errorBody()?.let {
                    Log.d("LoginProcessRepository", "Error getting loop members v2: ${it.string()}")
                    _loginFlowStatus.value = LoginProcessState.LoopMembersFailed
                }
            }

            Log.d("Trailing", "Login repository: saving members list v1 and v2")
        } catch (e:Exception){
            Log.d("LoginProcessRepository", "Error getting loop members: $e")
            _loginFlowStatus.value = LoginProcessState.LoopMembersFailed
        }finally {
            // The sequence always ends here with the time zone upload and then ReadyForDashboard,
            // which replaces any earlier failure state.
            delay(1200)
            setTimeZone()
            _loginFlowStatus.value = LoginProcessState.ReadyForDashboard
        }
    }

    /**
     * Exposes the state as a read-only Flow, so observers cannot change it.
     */
    fun observeLoginProcess(): Flow<LoginProcessState> = _loginFlowStatus

    suspend fun saveUserData(data: LoggedInUserResponse) {
        withContext(dispatcher) {
            // The full login response is stored first. Then a separate editable copy of the user
            // is made from its nested user data.
            database.loopDao().saveUserData(data)
            saveUserDataMutable(data.userDataLoggedIn)
        }
    }

    suspend fun saveUserDataMutable(userDataLoggedIn: UserDataLoggedIn?) {
        withContext(dispatcher) {

            // Nothing is written if the user data or its id is null.
            userDataLoggedIn?.let { user->
                user.id?.let { id ->
                    UserDataMutable(
                        id = id,
                        name = user.name,
                        email = user.email,
                        photoUrl = user.photoUrl,
                        phone = user.phone,
                        fcmToken = user.fcmToken,
                        key = user.key,
                        currentTeamId = user.currentTeamId,
                        distanceUnit = user.distanceUnit
                    ).let {
                        database.loopDao().saveUserDataMutable(it)
                    }
                }
            }

        }
    }

    suspend fun saveMembersV1(loopMembers: List<UserList>){
        withContext(dispatcher){
            // Because the delete and insert run in one transaction, a failed insert rolls back the
            // delete and the old members stay.
            database.withTransaction {
                database.loopDao().deleteAllLoopMembers()
                database.loopDao().saveLoopMembersListData(loopMembers)
            }
        }
    }

    suspend fun saveMembersV2(membersListV2: LoopMembersDataResponseV2){
        withContext(dispatcher){
            // This delete is not in a transaction with the insert below. If that insert throws,
            // the V2 table is left empty.
            database.loopDao().deleteAllLoopMembersV2()
            var ctr = 0
            membersListV2.successMembersV2.map {
                // ctr counts entries starting at 1 and is used as a fallback userId. For example,
                // a third entry with a null userId is stored with userId 3.
                ctr++
                LoopMembersV2Entity(
                    userId = it.userId ?: ctr,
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
            }.let {
                // An insert failure is only logged, so getAndSaveLoopMembers still reports
                // LoopMembersSuccess.
                try {
                    database.loopDao().saveLoopMembersV2Data(it)
                } catch (e: Exception) {
                    Log.d("Logging", "Error saving loop members V2 data", e)
                }
            }
        }
    }

    suspend fun saveLoopListToDatabase(loopsList: List<LoopsData>){
        withContext(dispatcher){
            // The delete and insert run as one transaction, so a failed insert keeps the
            // previously stored loops.
            database.withTransaction {
                database.loopDao().deleteAllLoops()
                database.loopDao().saveAllLoops(loopsList)
            }
        }
    }

    /**
     * The token is read back from the stored user row rather than passed in. Any failure is only
     * logged and never changes the login state.
     */
    suspend fun setTimeZone(){
        try {
            val timezoneMap = HashMap<String, String>()

            val timeZone = TimeZone.getDefault().id
            // Sends the device's default time zone id under the key "timezone".
            timezoneMap["timezone"] = timeZone
            delay(1200)
            val user = database.loopDao().getUserData()
            val token = user?.token ?: ""
            val response = loopApiService.setTimezone("Bearer $token", timezoneMap)
            if (response.isSuccessful) {
                Log.d("LoginProcessRepository", "Timezone: [$timeZone] set successfully")
            } else {
                Log.d("LoginProcessRepository", "Error setting timezone: ${response.code()}")
            }
        }catch (e:Exception){
            Log.d("LoginProcessRepository", "Error setting timezone: $e")
        }
    }

    /**
     * Resets the state to Idle so that observers stop seeing the previous run's final state before
     * a new login.
     */
    fun idleState(){
        _loginFlowStatus.value = LoginProcessState.Idle
    }

}
