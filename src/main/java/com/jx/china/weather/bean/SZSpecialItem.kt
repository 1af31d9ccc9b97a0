package com.jx.china.weather.bean

/**
 * One special tax deduction: its name, monthly amount and whether it is chosen.
 */
data class SZSpecialItem(var name: String, var account: Int, var isCheck: Boolean)
