package com.jx.china.weather.bean

/**
 * Stand-in for the app's province bean: one entry of pca_202008_ft_v1.json with its cities.
 */
class SZAdressProvince : SZAdressBean() {
    var cityList: List<SZAdressBean>? = null
}
