package com.jx.china.weather.bean

/**
 * Stand-in for the app's address bean: a province, city or district of pca_202008_ft_v1.json.
 * A city carries its districts in areaList.
 */
open class SZAdressBean {
    var code: String? = null
    var name: String? = null
    var nickname: String? = null
    var areaList: List<SZAdressBean>? = null
}
