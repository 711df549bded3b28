/*
 * Declares the app's Room database with eleven entity tables at schema version 4. It registers
 * DataConverter so that JSON-backed columns convert automatically. Room generates the concrete
 * subclass. Changing any listed entity's columns requires raising the version and handling the
 * migration.
 */
package com.alnevex.loop.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.alnevex.loop.data.AppOpenNumber
import com.alnevex.loop.data.DynamicThemeEntity
import com.alnevex.loop.data.MapSettingsEntity
import com.alnevex.loop.data.UserDataMutable
import com.alnevex.loop.data.UserPremiumData
import com.alnevex.loop.data.responsemodels.LoggedInUserResponse
import com.alnevex.loop.data.responsemodels.LoopsData
import com.alnevex.loop.data.responsemodels.responseModelsV2.LoopMembersV2Entity
import com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses.NannyTimerModel
import com.alnevex.loop.stepCount.StepData

@Database(
    entities =
       [
           UserDataMutable::class,
           UserPremiumData::class,
           LoggedInUserResponse::class,
           MapSettingsEntity::class,
           LoopsData::class,
           LoopMembersRoomEntity::class,
           LoopMembersV2Entity::class,
           StepData::class,
           NannyTimerModel::class,
           AppOpenNumber::class,
           DynamicThemeEntity::class
       ],
    version = 4,
)
@TypeConverters(DataConverter::class)
abstract class LoopDatabase: RoomDatabase() {
    /**
     * Sole DAO accessor; Room generates its implementation.
     */
    abstract fun loopDao() : RoomDao
}
