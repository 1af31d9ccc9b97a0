package com.jx.china.weather.bean

/**
 * Answer of the update check: status 1 means an update is offered; configValue is a JSON string
 * holding an SZUpdateInfoBean.
 */
data class SZUpdateBean(val status: Int?, val configValue: String?)
