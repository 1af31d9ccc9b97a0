package com.jx.china.weather

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.SZServerStub
import java.util.concurrent.TimeUnit

/** Test helpers: the server stand-in on the port of R.string.api_base_url, looper and screen text. */
object AppRunner {

    val server: SZServerStub by lazy { SZServerStub.start(18931) }

    /** Runs the main looper until the server's answers (on OkHttp threads) have come back. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** The texts of the visible views, one line each, as a user reads the screen. */
    fun screen(root: View): List<String> {
        val lines = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && !v.text.isNullOrBlank()) lines.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return lines
    }

    fun screen(activity: Activity) = screen(activity.window.decorView)
}
