/*
 * Only stores a remote data source and declares no methods that use it.
 */
package com.jx.china.weather.repository

import com.jx.china.weather.repository.datasource.SZRemoteDataSource

class SZSplashRepository(private val splashRemoteDataSource: SZRemoteDataSource) {

}
