/*
 * Builds one Retrofit client for ApiService when the object is first touched and exposes it as
 * retrofitApiService. The JVM runs the init block once, so every caller shares that single
 * instance.
 */
package com.alnevex.loop.network.repository

import com.google.gson.GsonBuilder
import com.alnevex.loop.data.api.ApiService

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    val retrofitApiService: ApiService

    init {
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create()

        // The created service is kept in retrofitApiService
        retrofitApiService = Retrofit.Builder()
            .baseUrl("https://staging.loop-api.example/api/v1/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)
    }
}
