/*
 * Declares a Retrofit endpoint interface and lazily builds one shared implementation that parses
 * JSON with Gson; callers get it through getInstance.
 */
package com.alnevex.loop.data.api

import androidx.compose.runtime.MutableState
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

interface ApiService {

    @GET("family/user/login")
    suspend fun getData(): MutableState<String>

    companion object {
        var apiService: ApiService? = null
        fun getInstance(): ApiService {
            // Builds only on the first call; later calls reuse the cached instance.
            if (apiService == null) {
                apiService = Retrofit.Builder()
                    .baseUrl("https://staging.backend.example/api/v1/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService::class.java)
            }
            return apiService!!
        }
    }
}
