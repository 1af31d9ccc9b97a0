package com.jx.china.weather.bean

//协议配置项：protocolType 1 隐私政策，2 用户协议，7 sdk 列表，8 信息收集清单
data class SZAgreementBean(val protocolType: Int?, val protocolUrl: String?)
