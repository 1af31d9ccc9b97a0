/*
 * Forwards weather requests, with their header and parameter maps, to the remote data source and
 * returns its SZResultData unchanged.
 */
package com.jx.china.weather.repository

import com.jx.china.weather.bean.base.SZResultData
import com.jx.china.weather.bean.weather.SZWeather
import com.jx.china.weather.repository.datasource.SZRemoteDataSource

class SZWeatherRepository(private val weatherRemoteDataSource: SZRemoteDataSource) {

    /**
     * Both maps are passed along as given, and this class does not change them.
     */
    suspend fun getWeatherInfo(headers:MutableMap<String,Any>,map:MutableMap<String,Any>): SZResultData<SZWeather> {
        val apiResult =weatherRemoteDataSource.getWeatherInfo(headers,map)
        return when (apiResult) {
            is SZResultData.Success -> {
                apiResult
            }

            else -> {
                apiResult
            }
        }
    }
}
