/*
 * Checks the settings and system screens plus local push notifications under Robolectric:
 * agreement and about rows, the update dialog, two-step account deletion, feedback, the agreement
 * web screen, notification posting and the manage-space and empty entry activities. Each test
 * builds the screen it needs and clicks views by id. It then reads the result from started
 * intents, the latest dialog or toast, AppRunner's server, or the shadow NotificationManager.
 * Where an outcome depends on stored state, such as the notification id counter or an agreement
 * URL, the test first writes that value through SZMmkvUtil so the expected result is fixed.
 */
package com.jx.china.weather.ui.mine

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import cn.jpush.android.api.LocalPush
import com.jx.china.weather.AppRunner
import com.jx.china.weather.R
import com.jx.china.weather.dialog.DeleteDialog
import com.jx.china.weather.dialog.SZNewVersionDialog
import com.jx.china.weather.service.SZFrontNotify
import com.jx.china.weather.ui.MainActivity
import com.jx.china.weather.ui.SZManageSpaceActivity
import com.jx.china.weather.ui.home.SZEmptyActivity
import com.jx.china.weather.ui.web.SZWAActivity3
import com.jx.china.weather.ui.web.SZWebHelper
import com.jx.china.weather.util.SZMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsPushTest {

    /**
     * Read fresh on each access, so it always gives the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * The notification service of that application, read through its Robolectric shadow in the
     * push tests.
     */
    private val nm get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Job 9

    @Test
    fun agreementRowsOpenTheWebScreenWithTheirKey() {
        // setup() brings the settings screen through its lifecycle so its rows can be clicked.
        val protect = Robolectric.buildActivity(SZProtectActivity::class.java).setup().get()
        val rows = mapOf(R.id.rl_ys to "privacy_agreement", R.id.rl_user to "user_agreement",
            R.id.rl_sdk to "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement")
        // Each click is checked straight away; nextStartedActivity removes the intent it returns,
        // so the rows cannot mix up.
        for ((row, key) in rows) {
            protect.findViewById<View>(row).performClick()
            val started = shadowOf(protect).nextStartedActivity
            assertEquals(SZWAActivity3::class.java.name, started.component!!.className)
            // The "url" extra is the agreement key, not an address; the web-screen test below
            // shows the key being resolved through SZMmkvUtil.
            assertEquals(key, started.getStringExtra("url"))
            assertEquals(1, started.getIntExtra("type", 0))
        }
        protect.findViewById<View>(R.id.rl_about).performClick()
        assertEquals(SZAboutUsActivity::class.java.name, shadowOf(protect).nextStartedActivity.component!!.className)
    }

    @Test
    fun updateCheckOffersTheServersNewerVersion() {
        // Read for its getter's effect before the update check asks for a version.
        AppRunner.server
        val protect = Robolectric.buildActivity(SZProtectActivity::class.java).setup().get()
        protect.findViewById<View>(R.id.rl_update).performClick()
        AppRunner.settle()
        val dialog = AppRunner.latestDialog()
        // The newest dialog must be the new-version dialog, and it must still be showing.
        assertTrue(dialog is SZNewVersionDialog)
        assertTrue(dialog!!.isShowing)
        // The cancel button stays visible, so the update can be declined.
        assertEquals("V2.0.0", dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<TextView>(R.id.tv_cancel).visibility)
    }

    @Test
    fun deleteAccountAsksTwiceThenClosesTheApp() {
        val protect = Robolectric.buildActivity(SZProtectActivity::class.java).setup().get()
        protect.findViewById<View>(R.id.rl_delete).performClick()
        val first = AppRunner.latestDialog() as DeleteDialog
        assertEquals("注销提示", first.findViewById<TextView>(R.id.tv_title).text.toString())
        // Confirming the first dialog closes it and opens a second one titled 确认注销.
        first.findViewById<View>(R.id.tv_sure).performClick()
        idle()
        assertFalse(first.isShowing)
        val second = AppRunner.latestDialog() as DeleteDialog
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text.toString())
        second.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Right after the toast the screen has not finished yet; it only finishes once 3 has
        // passed on AppRunner's clock.
        assertFalse(protect.isFinishing)
        AppRunner.advance(3)
        assertTrue(protect.isFinishing)
    }

    // Job 10

    @Test
    fun feedbackEmptyIsRefusedFilledReachesTheServer() {
        val server = AppRunner.server
        val feedback = Robolectric.buildActivity(SZFeedbackActivity::class.java).setup().get()
        // The server's feedback count is taken before the clicks, so the empty submit can be shown
        // to add nothing.
        val before = server.feedback().size
        feedback.findViewById<View>(R.id.tv_submit).performClick()
        AppRunner.settle(500)
        // An empty submit only shows a toast; the screen stays open and nothing is sent.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertEquals(before, server.feedback().size)
        assertFalse(feedback.isFinishing)

        // The text has spaces around it; the server check below looks only for the inner text.
        feedback.findViewById<EditText>(R.id.et_feedback).setText("  预报不准 sp-42  ")
        feedback.findViewById<View>(R.id.tv_submit).performClick()
        AppRunner.settle()
        // The sent feedback must contain the typed text, and after a successful send the screen
        // closes.
        assertTrue(server.feedback().any { it.contains("预报不准 sp-42") })
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }

    // Job 11

    @Test
    fun webScreenWithTypeLoadsTheStoredAgreementUrl() {
        // A local address stored under the key, which the web view must load as it is.
        val stored = "http://127.0.0.1:18931/agreement/2.html"
        SZMmkvUtil.set("user_agreement", stored)
        // Any activity can host showAgreement; the manage-space screen is used here.
        val host = Robolectric.buildActivity(SZManageSpaceActivity::class.java).setup().get()
        SZWebHelper.showAgreement(host, "user_agreement", "用户协议")
        val web = Robolectric.buildActivity(SZWAActivity3::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The WebView's last loaded URL must be the stored value, not the key.
        assertEquals(stored, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    // Job 12

    @Test
    fun customMessageWithUrlPostsTheActionNotification() {
        // Setting the counter first fixes the next id: starting from 0 the notification is posted
        // as 12.
        SZMmkvUtil.setInt("notifi_action_id", 0)
        LocalPush.sendMessage(app, "降温提醒", "手机有点热", """{"url":"cool"}""")
        idle()
        // 12 is the id that follows a counter of 0, as the cycle test below also shows.
        val posted = shadowOf(nm).getNotification(12)
        assertNotNull(posted)
        // The pending intent opens MainActivity and carries the url value as the "intent" extra.
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("cool", open.getStringExtra("intent"))
        assertNotNull(nm.getNotificationChannel("Notifa"))
        // contentView is a RemoteViews, so it is inflated into a FrameLayout parent before its
        // texts can be read.
        val view = posted.contentView.apply(app, FrameLayout(app))
        assertEquals("立即降温", view.findViewById<TextView>(R.id.tv_btn).text.toString())
        assertEquals("降温提醒", view.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun badExtrasPostNothing() {
        // Malformed JSON, JSON without a url, and null extras each post nothing.
        LocalPush.sendMessage(app, "t", "m", "{not json")
        LocalPush.sendMessage(app, "t", "m", """{"other":"x"}""")
        LocalPush.sendMessage(app, "t", "m", null)
        idle()
        // size() counts all notifications posted, so zero means none of the three posted anything.
        assertEquals(0, shadowOf(nm).size())
    }

    @Test
    fun actionNotificationIdsCycleFrom1001BackTo12() {
        // A counter of 1000 gives the next id 1001.
        SZMmkvUtil.setInt("notifi_action_id", 1000)
        LocalPush.sendMessage(app, "t", "m", """{"url":"home"}""")
        idle()
        // 1001 is the highest id; the next message wraps back to 12.
        assertNotNull(shadowOf(nm).getNotification(1001))
        LocalPush.sendMessage(app, "t", "m", """{"url":"clear"}""")
        idle()
        // After wrapping, id 12 belongs to the new message, and the counter is stored as 12.
        assertEquals("clear", shadowOf(shadowOf(nm).getNotification(12).contentIntent).savedIntent.getStringExtra("intent"))
        assertEquals(12, SZMmkvUtil.getInt("notifi_action_id"))
    }

    // Job 13

    @Test
    fun systemEntries() {
        val manage = Robolectric.buildActivity(SZManageSpaceActivity::class.java).setup().get()
        // The manage-space screen shows its tip text somewhere on screen.
        assertTrue(AppRunner.screen(manage).contains(manage.getString(R.string.sz_manage_space_tip)))

        val empty = Robolectric.buildActivity(SZEmptyActivity::class.java).setup().get()
        // The empty activity opens the system settings and finishes itself at once.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(empty).nextStartedActivity.action)
        assertTrue(empty.isFinishing)

        // The foreground notification creates the "Notifa" channel with low importance.
        SZFrontNotify.showNotification(app)
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("Notifa").importance)
    }
}
