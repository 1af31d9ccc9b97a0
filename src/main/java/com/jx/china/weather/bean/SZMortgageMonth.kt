package com.jx.china.weather.bean

/**
 * One month of a loan plan; amounts in units of 10,000 yuan.
 */
data class SZMortgageMonth(
    var monthlyPayment: Double,
    var principal: Double,
    var interest: Double,
    var remainingLoan: Double
)
