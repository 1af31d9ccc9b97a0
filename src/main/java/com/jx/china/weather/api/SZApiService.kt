/*
 * Declares the server calls as Retrofit suspend functions. Each is resolved against the base URL
 * of the Retrofit instance that creates it and returns the server's SZApiResult wrapper. Request
 * bodies are serialised by that instance's converter.
 */
package com.jx.china.weather.api

import com.jx.china.weather.bean.SZAgreementBean
import com.jx.china.weather.bean.SZFeedbackBean
import com.jx.china.weather.bean.SZUpdateBean
import com.jx.china.weather.bean.SZUpdateRequest
import com.jx.china.weather.bean.base.SZApiResult
import com.jx.china.weather.bean.weather.SZWeather
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * The weather call takes both its headers and its body as open maps, so callers choose every key.
 */
interface SZApiService {

    //协议配置
    @GET("app/agreement")
    suspend fun getAgreementConfig(): SZApiResult<List<SZAgreementBean?>>

    //版本更新
    @POST("app/update")
    suspend fun getUpdate(@Body body: SZUpdateRequest): SZApiResult<SZUpdateBean>

    //意见反馈
    @POST("app/feedback")
    suspend fun getFeedResult(@Body bean: SZFeedbackBean): SZApiResult<String>

    //天气数据
    @POST("weather/info")
    suspend fun postWeatherInfo(
        @HeaderMap headers: MutableMap<String, Any>,
        @Body map: MutableMap<String, Any>
    ): SZApiResult<SZWeather>
}
