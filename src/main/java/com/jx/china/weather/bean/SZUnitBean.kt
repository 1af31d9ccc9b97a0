/*
 * Pairs a name with its unit text; data-class equality compares both.
 */
package com.jx.china.weather.bean

data class SZUnitBean(var name: String, var unit: String)
