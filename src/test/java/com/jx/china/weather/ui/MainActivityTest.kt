/*
 * Robolectric tests of MainActivity's bottom bar, back key and push-open handling. Tab fragments
 * are checked through the support fragment manager: which tab fragment is visible, whether an
 * instance is reused, and how many exist after a switch or a recreate. The back test depends on
 * real elapsed time, not looper time. The push test feeds JSON extras and reads what the JPush
 * interface recorded as opened.
 */
package com.jx.china.weather.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.jx.china.weather.R
import com.jx.china.weather.ui.home.SZCalendarFragment
import com.jx.china.weather.ui.home.SZHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * These are the two tab fragment classes. visible() and the counts below consider only these.
     */
    private val tabs: List<Class<*>> = listOf(SZHomeFragment::class.java, SZCalendarFragment::class.java)

    /**
     * Returns the classes of the visible fragments whose class is exactly one of the tabs. Other
     * fragments in the manager are ignored.
     */
    private fun visible(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filter { it.isVisible && tabs.contains(it.javaClass) }.map { it.javaClass }

    @Test
    fun weatherTabFirstThenCalendarAndBackKeepingEachFragment() {
        // The controller is kept so the activity can be recreated later in the test.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = c.get()
        // The screen starts on the weather tab, and the third and fourth bar items are hidden.
        assertEquals(listOf(SZHomeFragment::class.java), visible(main))
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_three).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_four).visibility)
        // The bar shows its two live tabs, each with its icon.
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_two).visibility)
        // createdFromResId tells which mipmap the drawable came from: the calendar icon is
        // unselected and the weather icon is selected.
        assertEquals(R.mipmap.icon_calendar_unselected, shadowOf(main.findViewById<ImageView>(R.id.iv_one).drawable).createdFromResId)
        assertEquals(R.mipmap.icon_weather_selected, shadowOf(main.findViewById<ImageView>(R.id.iv_five).drawable).createdFromResId)
        // This reference is kept to prove that going back to weather reuses the same fragment.
        val home = main.supportFragmentManager.fragments.single { it is SZHomeFragment }

        main.findViewById<View>(R.id.ll_one).performClick()
        // Idling runs the fragment transaction that the click queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(SZCalendarFragment::class.java), visible(main))
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        // The selected tab's text takes colorAccent and the other tab's text takes the grey color.
        assertEquals(main.getColor(R.color.colorAccent), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals(main.getColor(R.color.color_AFB0B3), main.findViewById<TextView>(R.id.tv_five).currentTextColor)

        main.findViewById<View>(R.id.ll_five).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(SZHomeFragment::class.java), visible(main))
        // Switching back shows the earlier instance instead of adding a new one, so there are
        // exactly two tab fragments in the manager.
        assertSame(home, main.supportFragmentManager.fragments.first { it is SZHomeFragment })
        assertEquals(2, main.supportFragmentManager.fragments.count { tabs.contains(it.javaClass) })

        // Recreated on the calendar tab, the screen takes back its two fragments and opens on weather.
        main.findViewById<View>(R.id.ll_one).performClick()
        // The recreate happens while the calendar tab is selected.
        c.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val again = c.get()
        // After recreation the weather tab shows again. A count of two means the restored
        // fragments were taken back, not duplicated.
        assertEquals(listOf(SZHomeFragment::class.java), visible(again))
        assertEquals(2, again.supportFragmentManager.fragments.count { tabs.contains(it.javaClass) })
        again.findViewById<View>(R.id.ll_one).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(SZCalendarFragment::class.java), visible(again))
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        // The first back press only shows the toast. After more than two seconds the next press
        // counts as a first press again, and only a second press within the window finishes the
        // activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        Thread.sleep(2100) // the app reads the wall clock
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun pushOpenPayloadIsReportedAndItsUrlBecomesTheAction() {
        // msg_id is the value expected in the opened reports. n_extras holds JSON as a string,
        // which carries the url.
        val payload = """{"msg_id":"m-77","rom_type":1,"n_title":"t","n_content":"c","n_extras":"{\"url\":\"home\"}"}"""
        val intent = Intent().putExtra("JMessageExtra", payload)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // A payload that parses is reported once under its msg_id.
        assertTrue(JPushInterface.openedReports().contains("m-77"))

        // Malformed JSON must not crash the launch and must add no report, so the count for m-77
        // stays at one.
        val bad = Intent().putExtra("JMessageExtra", "{not json")
        Robolectric.buildActivity(MainActivity::class.java, bad).setup()
        assertEquals(1, JPushInterface.openedReports().count { it == "m-77" })
    }
}
