/*
 * Robolectric tests of the splash screen's first-run agreement dialog, its delayed jump to
 * MainActivity, and the agreement links it saves. Each test builds SplashActivity through setup.
 * Tests that need network answers first touch AppRunner.server, which starts the local server.
 * Timers are driven by advancing the main looper.
 */
package com.jx.china.weather.ui

import android.view.View
import com.jx.china.weather.AppRunner
import com.jx.china.weather.R
import com.jx.china.weather.config.SZAppConfig
import com.jx.china.weather.ui.splash.SplashActivity
import com.jx.china.weather.util.SZMmkvUtil
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Builds the activity and runs it through create, start and resume.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun firstLaunchAgreeStartsAnalyticsAndOpensMainAfterFiveSeconds() {
        // Touching the lazy property starts the server before the splash screen makes its
        // requests.
        AppRunner.server
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        // Agreeing saves the flag and initialises the analytics SDK in the same click.
        assertTrue(SZAppConfig.isAgree())
        assertTrue(UMConfigure.isInit(splash))
        // Nothing has started after four seconds, and MainActivity has started by five. This pins
        // the delay at more than 4 s and at most 5 s.
        AppRunner.advance(4)
        assertNull(shadowOf(splash).nextStartedActivity)
        AppRunner.advance(1)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The extras that MainActivity receives from the splash screen: tag "splash", fromTag 1,
        // index 0.
        assertEquals("splash", next.getStringExtra("tag"))
        assertEquals(1, next.getIntExtra("fromTag", 0))
        assertEquals(0, next.getIntExtra("index", -1))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declineClosesAndAsksAgainNextLaunch() {
        val splash = launch()
        // Declining finishes the screen and leaves the agreement flag false.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(SZAppConfig.isAgree())
        // The reset clears the last recorded dialog, so the assertion below can only pass if the
        // second launch shows the dialog again.
        ShadowDialog.reset()
        launch()
        assertNotNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun laterLaunchSkipsTheDialog() {
        // With the agreement already stored, no dialog appears and the five-second jump runs on
        // its own.
        SZAppConfig.saveAgreement(true)
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        AppRunner.advance(5)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreementUrlsAreStoredUnderTheirTypeKeys() {
        val server = AppRunner.server
        launch()
        AppRunner.settle()
        // Each stored URL is expected to be the local server's agreement path, plus the type
        // number and ".html". Types 1, 2, 7 and 8 map to the four keys below.
        val base = "http://127.0.0.1:${server.port()}/agreement/"
        assertEquals(base + "1.html", SZMmkvUtil.getString("privacy_agreement"))
        assertEquals(base + "2.html", SZMmkvUtil.getString("user_agreement"))
        assertEquals(base + "7.html", SZMmkvUtil.getString("sdk_list_agreement"))
        assertEquals(base + "8.html", SZMmkvUtil.getString("detailed_list_agreement"))
    }
}
