package com.jx.china.weather.bean

/**
 * 币种
 * Stand-in for the app's missing currency bean; SZAC only holds a list of DataDTO in memory.
 */
class SZCurrency {
    class DataDTO
}
