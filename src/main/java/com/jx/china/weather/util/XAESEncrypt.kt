package com.jx.china.weather.util

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES encryption of a text to Base64 (AES/CBC/PKCS5Padding, fixed app key and IV, so the same
 * text always gives the same result). Encryption only.
 */
object XAESEncrypt {

    private const val KEY = "szweather2021key"
    private const val IV = "szweather2021ivv"

    fun encode(text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(IV.toByteArray(Charsets.UTF_8))
        )
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
