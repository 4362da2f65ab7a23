/*
 * Declares the radio API's two GET calls and builds one shared Retrofit client for them, with Gson
 * turning the JSON answers into the models.
 */
package com.bellador.campesinast.Remote

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

interface ApiService {
    @GET("radio")
    suspend fun getRadio(): RadioModel

    /**
     * The id fills the {id} segment, so id 1 requests podcasts/1 under BASE_URL.
     */
    @GET("podcasts/{id}")
    suspend fun getPodcasts(@Path("id") id: Int): List<PodcastModel>

    companion object {
        // The radio's API; here the stand-in server of stubs/ on this machine.
        const val BASE_URL = "http://127.0.0.1:8089/api/"

        // Built once, on first use, then shared by every caller.
        val api: ApiService by lazy {
            Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}
