package com.jx.china.weather.ui.web

import android.content.Context
import android.content.Intent

/**
 * Opens the web screen (SZWAActivity3). showWeb passes a page URL; showWeb1 passes the storage key
 * of an agreement with a non-zero type, so the screen loads the stored agreement URL.
 */
object SZWebHelper {

    fun showWeb(context: Context, url: String, title: String) {
        val intent = Intent(context, SZWAActivity3::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        context.startActivity(intent)
    }

    fun showWeb1(context: Context, key: String, title: String) {
        val intent = Intent(context, SZWAActivity3::class.java)
        intent.putExtra("url", key)
        intent.putExtra("title", title)
        intent.putExtra("type", 1)
        context.startActivity(intent)
    }
}
