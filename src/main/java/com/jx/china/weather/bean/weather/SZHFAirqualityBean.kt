package com.jx.china.weather.bean.weather

/**
 * Stand-in for the HF current air quality: AQI index, its time and the six pollutants.
 */
class SZHFAirqualityBean {
    var date: String? = null
    var index: Int = 0
    var particulateMatter2_5: Int = 0
    var particulateMatter10: Int = 0
    var sulfurDioxide: Int = 0
    var nitrogenDioxide: Int = 0
    var ozone: Int = 0
    var carbonMonoxide: Int = 0
}
