/*
 * Performs the app's remote requests: each public suspend function runs its private counterpart
 * inside safeApiCall, and that counterpart gets a service from a new SZRetrofitClient(2), calls
 * one endpoint and turns the response into SZResultData. A response code of exactly 200 gives
 * Success with the response data, and any other code gives Error wrapping an IOException that
 * carries the server message. The class holds no state, so the calls may come in any order.
 */
package com.jx.china.weather.repository.datasource

import android.util.Log
import com.jx.china.weather.api.SZRetrofitClient
import com.jx.china.weather.bean.SZFeedbackBean
import com.jx.china.weather.bean.SZUpdateBean
import com.jx.china.weather.bean.SZUpdateRequest
import com.jx.china.weather.bean.base.SZResultData
import com.jx.china.weather.bean.weather.SZWeather
import com.jx.china.weather.util.safeApiCall
import java.io.IOException

class SZRemoteDataSource {

    suspend fun feedback(bean: SZFeedbackBean): SZResultData<String> = safeApiCall {
        requestFeedback(bean)
    }

    private suspend fun requestFeedback(bean: SZFeedbackBean): SZResultData<String> {
        val apiService = SZRetrofitClient(2).getService()
        val apiResult = apiService.getFeedResult(bean)
        // Only 200 counts as success, so a 201 or a 500 response both become Error with the
        // message appended.
        if (apiResult.code==200){
            return SZResultData.Success(apiResult.data)
        }else{
            return SZResultData.Error(IOException("Failed to get feedback${apiResult.message}"))
        }

    }




    suspend fun getUpdateStatus(body:SZUpdateRequest):SZResultData<SZUpdateBean> = safeApiCall{
        updateStatus(body)
    }

    private suspend fun updateStatus(body:SZUpdateRequest): SZResultData<SZUpdateBean> {
        val apiService = SZRetrofitClient(2).getService()
        val apiResult = apiService.getUpdate(body)
        if (apiResult.code==200){
            return SZResultData.Success(apiResult.data)
        }else{
            return SZResultData.Error(IOException("Failed to ${apiResult.message}"))
        }
    }


    suspend fun getWeatherInfo(headers:MutableMap<String,Any>,map:MutableMap<String,Any>):SZResultData<SZWeather> = safeApiCall{
        getWeather(headers,map)
    }
    private suspend fun getWeather(headers:MutableMap<String,Any>,map:MutableMap<String,Any>): SZResultData<SZWeather> {
        val apiService = SZRetrofitClient(2).getService()
        val apiResult = apiService.postWeatherInfo(headers,map)
        // Logs the response code for every weather reply, before the code is checked.
        Log.e("天气数据", "获取数据"+apiResult.code)
        if (apiResult.code==200){
            return SZResultData.Success(apiResult.data)
        }else{
            return SZResultData.Error(IOException("Failed to get weather${apiResult.message}"))
        }
    }




}
