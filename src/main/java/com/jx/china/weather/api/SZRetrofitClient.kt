/*
 * Builds the SZApiService from Retrofit with 10-second connect and read timeouts and Gson
 * conversion. The base URL is read from resources through SZMyApplication.CONTEXT, so the
 * application's onCreate must have run first.
 */
package com.jx.china.weather.api

import com.jx.china.weather.R
import com.jx.china.weather.app.SZMyApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * type picks the server; every caller asks for 2, the app's own server, whose address is the
 * setting R.string.api_base_url.
 */
class SZRetrofitClient(private val type: Int) {

    /**
     * The JVM getter name avoids a clash with the getService() method; the service is built once
     * per client, on first access.
     */
    @get:JvmName("service")
    val service: SZApiService by lazy { getService() }

    fun getService(): SZApiService {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(SZMyApplication.CONTEXT.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SZApiService::class.java)
    }
}
