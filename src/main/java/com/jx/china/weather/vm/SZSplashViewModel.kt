package com.jx.china.weather.vm

import com.jx.china.weather.repository.SZSplashRepository
import com.jx.china.weather.vm.base.SZBaseViewModel

/**
 * 启动页ViewModel
 */
class SZSplashViewModel(private val splashRepository: SZSplashRepository) : SZBaseViewModel() {

}
