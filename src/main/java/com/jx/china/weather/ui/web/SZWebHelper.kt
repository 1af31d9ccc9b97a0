package com.jx.china.weather.ui.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jljz.ok.utils.ToastUtils
import com.jx.china.weather.R

/**
 * showWeb hands a page URL to the system's browser; showAgreement opens the web screen
 * (SZWAActivity3) with the storage key of an agreement and a non-zero type, so it loads the stored
 * agreement URL.
 */
object SZWebHelper {

    fun showWeb(context: Context, url: String, title: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort(context.getString(R.string.sz_web_no_browser))
        }
    }

    fun showAgreement(context: Context, key: String, title: String) {
        val intent = Intent(context, SZWAActivity3::class.java)
        intent.putExtra("url", key)
        intent.putExtra("title", title)
        intent.putExtra("type", 1)
        context.startActivity(intent)
    }
}
