/*
 * Lists the Room queries for each locally cached table, grouped as save, get and delete. Every
 * insert uses REPLACE, so saving a row whose primary key already exists overwrites it; this lets
 * most tables act as stores that are overwritten rather than appended to. Delete queries carry no
 * WHERE clause and clear the whole table. Getters with nullable or list return types handle empty
 * tables; the single-object getters with non-null types declare that a row is present.
 */
package com.alnevex.loop.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.alnevex.loop.data.AppOpenNumber
import com.alnevex.loop.data.DynamicThemeEntity
import com.alnevex.loop.data.MapSettingsEntity
import com.alnevex.loop.data.UserDataMutable
import com.alnevex.loop.data.UserPremiumData
import com.alnevex.loop.data.responsemodels.LoggedInUserResponse
import com.alnevex.loop.data.responsemodels.LoopsData
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersV2Entity
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyTimerModel
import com.alnevex.loop.stepCount.StepData
import kotlinx.coroutines.flow.Flow

@Dao
interface RoomDao {

    /**   User mutable Data     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveUserDataMutable(userdata:UserDataMutable)

    /**
     * Only changes the row whose primary key matches; if none exists, nothing is written, unlike
     * saveUserDataMutable.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateUserDataMutable(userdata:UserDataMutable)

    /**
     * There is no LIMIT, yet the return type is one object, so Room takes the first row when
     * several exist.
     */
    @Query("select * from UserDataMutable")
    suspend fun getUserDataMutable():UserDataMutable

    @Query("delete from UserDataMutable")
    suspend fun deleteUserDataMutable()

    /** User Non Mutable Data        */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveUserData(loggedInUser: LoggedInUserResponse)

    /**
     * The logged-in user's row; logout deletes it, so there is at most one.
     */
    @Query("select * from loggedinuserresponse limit 1")
    suspend fun getUserData(): LoggedInUserResponse

    @Query("delete from LoggedInUserResponse")
    suspend fun deleteUserData()

    /** User Premium data */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveUserPremiumData(userPremiumData: UserPremiumData)

    @Query("select  * from UserPremiumData")
    suspend fun getUserPremiumData() : UserPremiumData

    @Query("delete from UserPremiumData")
    suspend fun deleteUserPremiumData()

    /*Map Settings*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveMapSettings(mapSettingsEntity: MapSettingsEntity)

    @Query("select * from mapSettingsEntity")
    suspend fun getMapSettings(): MapSettingsEntity

    @Query("delete from mapSettingsEntity")
    suspend fun deleteMapSettings()

    /**Locations  ------>    Loops data    */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveListOfLoopsData(loopsList: LoopsData)

    /**
     * Inserts the whole list in one call. Each element replaces any stored row with the same key,
     * and stored rows absent from the list remain.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAllLoops(loopsList: List<LoopsData>)

    @Query("select * from loopsData")
    suspend fun getLoopsList(): List<LoopsData>

    @Query("delete from loopsData")
    suspend fun deleteAllLoops()

    /**Locations  ------>   Loop Members Data     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveLoopMembersListData(loopMembers: List<UserList>)

    /**
     * Rows of LoopMembersRoomEntity are read into UserList objects, with columns matched to fields
     * by name.
     */
    @Query("select * from LoopMembersRoomEntity")
    suspend fun getLoopMembersData(): List<UserList>

    @Query("delete from LoopMembersRoomEntity")
    suspend fun deleteAllLoopMembers()

    /**
     * Not suspend: Room re-runs this query and emits a fresh list whenever the table changes, for
     * as long as the flow is collected.
     */
    @Query("select * from LoopMembersRoomEntity")
    fun getLoopMembersDataFlow(): Flow<List<UserList>>



    /**Locations  ------>   Loop Members V2 Data     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveLoopMembersV2Data(loopMembers: List<LoopMembersV2Entity>)

    @Query("select * from LoopMembersV2Entity")
    suspend fun getLoopMembersV2Data(): List<LoopMembersV2Entity>

    @Query("delete from LoopMembersV2Entity")
    suspend fun deleteAllLoopMembersV2()
    
    /**StepEntry*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveStepEntry(stepData: StepData)

    @Query("Select * from StepData")
    suspend fun getStepEntry() : StepData

    @Query("Delete from StepData")
    suspend fun deleteStepEntry()

    /**Nanny Timer*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveNannyTimerData(timerData: NannyTimerModel)

    /**
     * The queried table is named NannyTimer rather than after the class. LIMIT 1 with a nullable
     * return gives null when no timer is stored.
     */
    @Query("Select * from NannyTimer limit 1")
    suspend fun getNannyTimerData(): NannyTimerModel?

    @Query("Delete from NannyTimer")
    suspend fun deleteNannyTimerData()

    /**Open Number*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAppOpenNumber(appOpenNumber: AppOpenNumber)

    /**
     * Reads only the counter column of the first row; null before any count is stored.
     */
    @Query("Select numberOfOpen from AppOpenNumber limit 1")
    suspend fun getAppOpenNumber(): Int?

    @Query("Delete from AppOpenNumber")
    suspend fun deleteAppOpenNumber()

    /**Dynamic Theme*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveDynamicThemeState(dynamicThemeEntity: DynamicThemeEntity)

    /**
     * Same pattern as the nanny timer: at most one theme row is read, and null means none has been
     * saved.
     */
    @Query("Select * from DynamicTheme limit 1")
    suspend fun getDynamicThemeState(): DynamicThemeEntity?

    @Query("Delete from DynamicTheme")
    suspend fun deleteDynamicThemeState()
}
