package com.jx.china.weather.util

/**
 * 常量
 */
/** ROOMDB数据库名称 **/
const val DATABASE_NAME = "my-db"
