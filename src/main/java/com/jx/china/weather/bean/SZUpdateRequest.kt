package com.jx.china.weather.bean

/**
 * Body of the update check.
 */
class SZUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
