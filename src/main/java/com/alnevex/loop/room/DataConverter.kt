/*
 * Turns model objects into JSON strings and back, so Room can store them in single text columns of
 * LoopDatabase's tables. Moshi with the reflective Kotlin adapter handles the user, circle user,
 * team and subscription types. Gson with a TypeToken handles lists of UserList. Because the class
 * is a provided converter, Room expects an instance to be added on the database builder instead of
 * creating one itself. Every Moshi-based call builds a fresh Moshi instance, so conversions share
 * no state.
 */
package com.alnevex.loop.room

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.alnevex.loop.data.responsemodels.CircleUser
import com.alnevex.loop.data.responsemodels.Subscription
import com.alnevex.loop.data.responsemodels.TeamId
import com.alnevex.loop.data.responsemodels.UserList
import com.alnevex.loop.network.dto.UserDataLoggedIn

@ProvidedTypeConverter
class DataConverter {

    @TypeConverter
    fun stringToUser(input: String?):UserDataLoggedIn?{
        // A null column value short-circuits to null before any Moshi instance or adapter is
        // built.
        return input?.let {
            // addLast places the reflective Kotlin factory after any other user-added factories.
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val adapter: JsonAdapter<UserDataLoggedIn> = moshi.adapter(UserDataLoggedIn::class.java)
            return@let adapter.fromJson(it)
        }
    }

    @TypeConverter
    fun userToString(input: UserDataLoggedIn):String{
        val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<UserDataLoggedIn> = moshi.adapter(UserDataLoggedIn::class.java)
        return adapter.toJson(input)
    }

    @TypeConverter
    fun fromStringToUserList(value: String): List<UserList> {
        // The anonymous TypeToken subclass keeps the generic List<UserList> type, which erasure
        // would otherwise lose, so Gson builds UserList elements rather than plain maps.
        val listType = object : TypeToken<List<UserList>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromUserListToString(list: List<UserList>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun circleUserToString(input: CircleUser): String {
        val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<CircleUser> = moshi.adapter(CircleUser::class.java)
        return adapter.toJson(input)
    }

    @TypeConverter
    fun stringToCircleUser(input: String?): CircleUser? {
        // Same null short-circuit as stringToUser: a null column yields a null CircleUser.
        return input?.let {
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val adapter: JsonAdapter<CircleUser> = moshi.adapter(CircleUser::class.java)
            return@let adapter.fromJson(it)
        }
    }

    /**
     * Unlike its reverse, this accepts a null TeamId and hands it straight to the adapter.
     */
    @TypeConverter
    fun teamIdToString(input: TeamId?): String {
        val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<TeamId> = moshi.adapter(TeamId::class.java)
        return adapter.toJson(input)
    }

    /**
     * Takes non-null text only; the result is nullable because the adapter's fromJson may return
     * null.
     */
    @TypeConverter
    fun stringToTeamId(input: String): TeamId? {
        val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<TeamId> = moshi.adapter(TeamId::class.java)
        return adapter.fromJson(input)
    }

    /**
     * Accepts a null Subscription, passing it to the adapter unchanged, while stringToSubscription
     * requires non-null text.
     */
    @TypeConverter
    fun subscriptionToString(input: Subscription?):String{
        val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<Subscription> = moshi.adapter(Subscription::class.java)
        return adapter.toJson(input)
    }

    @TypeConverter
    fun stringToSubscription(input: String): Subscription?{
        val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
        val adapter: JsonAdapter<Subscription> = moshi.adapter(Subscription::class.java)
        return adapter.fromJson(input)
    }

}
