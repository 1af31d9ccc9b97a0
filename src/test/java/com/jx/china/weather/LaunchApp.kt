package com.jx.china.weather

import android.content.Intent
import com.jx.china.weather.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a user does (README: the start command): the server stand-in, then the
 * launcher activity under Robolectric; agrees to the terms and prints each screen's text.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        AppRunner.server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        AppRunner.settle()
        println("== SplashActivity\n" + AppRunner.screen(splash).joinToString("\n"))
        AppRunner.latestDialog()?.let { dialog ->
            println("== dialog\n" + AppRunner.screen(dialog.window!!.decorView).joinToString("\n"))
            dialog.findViewById<android.view.View>(R.id.tv_agree).performClick()
        }
        AppRunner.advance(5)
        val next: Intent = shadowOf(splash).nextStartedActivity ?: return
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
        AppRunner.settle(3000)
        println("== ${main.javaClass.simpleName}\n" + AppRunner.screen(main).joinToString("\n"))
    }
}
