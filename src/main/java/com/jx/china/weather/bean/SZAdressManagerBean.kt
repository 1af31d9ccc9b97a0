package com.jx.china.weather.bean

/**
 * Stand-in for the app's saved-city bean: one city in the manager list, stored as JSON by
 * SZCityUtils. cityId 1 is the location city; added cities count up from 2.
 */
class SZAdressManagerBean(var city: String?, var code: String?) {
    var cityId: Int = 0
    var province: String? = null
    var district: String? = null
    var address: String? = null
    var isDefault: Boolean = false
    var isLocation: Boolean = false
    var isCurrentShow: Boolean = false

    // Weather shown in the city manager row: icon set (1 HF, 2 Moji), icon id and temperature range.
    var type: Int = 0
    var iconId: Int = 0
    var weatherRange: String? = null
}
