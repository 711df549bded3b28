/*
 * Declares a Retrofit service with one suspending POST that sends a string map as a JSON body. Its
 * companion builds that service on first access and caches it. Callers reach the endpoint only
 * through alnevexAiApiService.
 */
package com.alnevex.loop.network.repository

import com.google.gson.GsonBuilder

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface AlnevexAiApiService {
    @POST("talkToGemini")
    suspend fun sendQuery(@Body queryData : Map<String, String>): Response<Any>

    companion object {
        private var alnevexAiApiServiceInstance: AlnevexAiApiService? = null

        private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()

        // Lazily built on first access
        val alnevexAiApiService: AlnevexAiApiService
            get() {
                if (alnevexAiApiServiceInstance == null){
                    // The base URL is read from the loop.ai.baseUrl system property, with a
                    // built-in fallback, only when the service is first built. Retrofit rejects a
                    // base URL without a trailing slash, and talkToGemini resolves relative to it.
                    alnevexAiApiServiceInstance = Retrofit.Builder()
                        .baseUrl(System.getProperty("loop.ai.baseUrl", "https://assistant-functions.example/"))
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build().create(AlnevexAiApiService::class.java)
                }
                return alnevexAiApiServiceInstance!!
            }

    }
}
