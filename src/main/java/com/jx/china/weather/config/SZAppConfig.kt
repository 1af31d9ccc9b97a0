/*
 * Persists the agreement choice as one boolean in the preference store named app_config.
 */
package com.jx.china.weather.config

import com.jljz.ok.utils.SPUtils

object SZAppConfig {

    private const val CONFIG_NAME = "app_config"

    //协议是否同意
    private const val AGREEMENT_STATUS = "agreement_status"

    //保存协议状态
    fun saveAgreement(isAgree: Boolean) {
        SPUtils.getInstance(CONFIG_NAME).put(AGREEMENT_STATUS, isAgree)
    }

    //获取协议状态
    fun isAgree(): Boolean {
        // Returns false until saveAgreement has stored a value.
        return SPUtils.getInstance(CONFIG_NAME).getBoolean(AGREEMENT_STATUS, false)
    }

}
