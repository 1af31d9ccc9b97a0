package com.jx.china.weather.bean

/**
 * The new version described by SZUpdateBean.configValue.
 */
data class SZUpdateInfoBean(
    val versionId: String?,
    val versionBody: String?,
    val downloadUrl: String?,
    val mustUpdate: Boolean?
)
