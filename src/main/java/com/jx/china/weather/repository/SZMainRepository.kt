/*
 * Requests the app update status from the remote data source and passes back whatever SZResultData
 * it gets.
 */
package com.jx.china.weather.repository

import com.jx.china.weather.bean.SZUpdateBean
import com.jx.china.weather.bean.SZUpdateRequest
import com.jx.china.weather.bean.base.SZResultData
import com.jx.china.weather.repository.datasource.SZRemoteDataSource

class SZMainRepository(private val mainDatasource: SZRemoteDataSource) {
    suspend fun getUpdate(body: SZUpdateRequest): SZResultData<SZUpdateBean> {
        // The when only tags the result, because Success and every other case return the same
        // object.
        return when (val apiResult = mainDatasource.getUpdateStatus(body)) {
            is SZResultData.Success -> {
                apiResult
            }

            else -> {
                apiResult
            }

        }
    }
}
