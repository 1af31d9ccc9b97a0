/*
 * Hands feedback submission to the remote data source and adds no logic of its own.
 */
package com.jx.china.weather.repository

import com.jx.china.weather.bean.SZFeedbackBean
import com.jx.china.weather.bean.base.SZResultData
import com.jx.china.weather.repository.datasource.SZRemoteDataSource

class SZFeedbackRepository(private val feedbackRemoteDataSource: SZRemoteDataSource) {
    suspend fun feedback(bean: SZFeedbackBean): SZResultData<String> {
        val apiResult = feedbackRemoteDataSource.feedback(bean)
        // Both branches return apiResult, so a Success or any failure reaches the caller
        // unchanged.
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
