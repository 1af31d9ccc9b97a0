package com.jx.china.weather.util

import com.tencent.mmkv.MMKV

/**
 * 本地键值存储（MMKV）
 * Stand-in for the app's missing MMKV helper. Every value lives in MMKV.defaultMMKV();
 * MMKV must be initialised (MMKV.initialize) before the first call.
 */
object SZMmkvUtil {

    private val kv: MMKV? get() = MMKV.defaultMMKV()

    @JvmStatic
    fun set(key: String, value: String?) {
        kv?.encode(key, value)
    }

    @JvmStatic
    fun set(key: String, value: Boolean) {
        kv?.encode(key, value)
    }

    @JvmStatic
    fun set(key: String, value: Int) {
        kv?.encode(key, value)
    }

    /** A missing key reads as "". */
    @JvmStatic
    fun getString(key: String): String = kv?.decodeString(key, "") ?: ""

    /** A missing key reads as false. */
    @JvmStatic
    fun getBoolean(key: String): Boolean = kv?.decodeBool(key, false) ?: false

    /** Same as getBoolean, but a missing key reads as true (switches that start on). */
    @JvmStatic
    fun getBooleanNew(key: String): Boolean = kv?.decodeBool(key, true) ?: true

    @JvmStatic
    fun setInt(key: String, value: Int) {
        kv?.encode(key, value)
    }

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int = kv?.decodeInt(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun setLong(key: String, value: Long) {
        kv?.encode(key, value)
    }

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long = kv?.decodeLong(key, defaultValue) ?: defaultValue
}
