/*
 * Fetches weather through the repository on the IO dispatcher using header and parameter maps
 * built by the caller, and publishes either the data or an exception into one LiveData.
 */
package com.jx.china.weather.vm

import androidx.lifecycle.MutableLiveData

import com.jx.china.weather.bean.base.SZResultData
import com.jx.china.weather.repository.SZWeatherRepository
import com.jx.china.weather.vm.base.SZBaseViewModel

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 天气预报ViewModel
 */
class SZWeatherViewModel(private val weatherRepository: SZWeatherRepository) : SZBaseViewModel() {

    /**
     * Typed Any because it carries either the weather payload or an exception, so observers must
     * check the type before use.
     */
    val weather = MutableLiveData<Any>()

    fun getWeatherInfo(headers : MutableMap<String,Any>,map : MutableMap<String,Any>) = launchUI {
        val result = withContext(Dispatchers.IO) {
            weatherRepository.getWeatherInfo(headers,map)
        }
        when(result){
            is SZResultData.Success ->{
                // A Success with null data becomes an IOException, so observers see it as a
                // failure.
                if (result.data == null){
                    weather.value = IOException("Failed to get data")
                }else{
                    weather.value = result.data
                }
            }
            is SZResultData.Error ->{
                weather.value = result.exception
            }
        }
    }
}
