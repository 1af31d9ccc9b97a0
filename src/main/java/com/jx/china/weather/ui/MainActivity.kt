/*
 * Bottom-tab host activity that keeps a calendar fragment and a home (weather) fragment in one
 * container. Switching tabs hides both fragments, then shows or lazily adds the chosen one. Every
 * tab's selected state, text colour and icon are reset before the new tab is highlighted. On
 * creation and on each new intent, the third and fourth tabs are hidden and push-notification
 * launch data is read. handleOpenClick parses the JPush JSON payload, copies fields into the
 * intent's extras and reports the open. dealPushResponse then reads those extras, so the order of
 * the two calls matters. Leaving the activity by back press needs two presses within two seconds.
 */
package com.jx.china.weather.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentTransaction

import cn.jpush.android.api.JPushInterface

import com.gyf.immersionbar.ImmersionBar
import com.jljz.ok.utils.ObjectUtils
import com.jx.china.weather.R
import com.jx.china.weather.dialog.SZFloatDialog
import com.jx.china.weather.ui.base.BaseActivity
import com.jx.china.weather.ui.home.SZCalendarFragment
import com.jx.china.weather.ui.home.SZHomeFragment
import com.umeng.analytics.MobclickAgent

import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivity() {

    val handler = Handler()

    /**
     * Null until the tab is first chosen or a fragment is recovered from the fragment manager;
     * hideFragment and the tab handlers treat null as not yet added.
     */
    private var calendarFragment: SZCalendarFragment? = null
    private var weatherFragment: SZHomeFragment? = null

    private var dialog: SZFloatDialog? = null

    /**
     * Keys into the JPush notification JSON that handleOpenClick reads.
     */
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"
    /**
     * Filled from the "haotudata" intent extra or from the payload's n_extras object.
     */
    private var haotudata: String? = null

    private var manufacturer: String? = null
    var isbz = false

    var isReload = false
    private var isNotSplash = false
    /**
     * Time in ms of the last back press that showed the toast; starting at 0 means the first press
     * always shows it.
     */
    private var firstTime: Long = 0
    private var isHaveXfc = false

    override fun setLayoutId() = R.layout.sz_activity_main

    override fun initView(savedInstanceState: Bundle?) {
        // Must be set before setDefaultFragment, which dereferences weatherFragment with !!. After
        // a recreate the fragment manager has restored the tabs' fragments, which are taken back.
        calendarFragment = supportFragmentManager.fragments.filterIsInstance<SZCalendarFragment>().firstOrNull()
        // Falls back to a fresh SZHomeFragment when none was restored, so weatherFragment is
        // non-null from here on.
        if (weatherFragment == null)
            weatherFragment = supportFragmentManager.fragments.filterIsInstance<SZHomeFragment>().firstOrNull() ?: SZHomeFragment()
        setDefaultFragment()

        //首页
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // Tapping the tab that is already selected does nothing, so its fragment is not hidden
            // and re-shown.
            if (findViewById<View>(R.id.ll_one).isSelected) {

            } else {
                // Hiding both fragments and showing or adding the target in one transaction
                // applies the switch as a single step.
                val transaction = supportFragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                MobclickAgent.onEvent(this@MainActivity, "home")
                ImmersionBar.with(this).statusBarDarkFont(true).init()
                // The first visit adds the fragment to the container; later visits only show it,
                // so its state is kept.
                if (calendarFragment == null) {
                    calendarFragment = SZCalendarFragment()
                    transaction.add(com.jh.zc.weather.actuals.R.id.fl_container, calendarFragment!!)
                } else {
                    transaction.show(calendarFragment!!)
                }
                findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_calendar_selected)
                findViewById<LinearLayout>(R.id.ll_one).isSelected = true
                transaction.commit()

            }
        }
        //天气
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener {
            if (findViewById<View>(R.id.ll_five).isSelected) {

            } else {
                val transaction = supportFragmentManager.beginTransaction()
                hideFragment(transaction)
                updateDefault()
                ImmersionBar.with(this@MainActivity).statusBarDarkFont(true).init()
                MobclickAgent.onEvent(this@MainActivity, "news")
                // initView always assigns weatherFragment before this listener can run, so the
                // show branch is the one normally taken.
                if (weatherFragment == null) {
                    weatherFragment = SZHomeFragment()
                    transaction.add(com.jh.zc.weather.actuals.R.id.fl_container, weatherFragment!!)
                } else {
                    transaction.show(weatherFragment!!)
                }
                findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.colorAccent))
                findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_weather_selected)
                findViewById<LinearLayout>(R.id.ll_five).isSelected = true
                transaction.commit()
            }
        }

    }

    /**
     * Resets all five tabs to unselected, with grey text and unselected icons, including the
     * hidden third and fourth tabs. Callers then highlight a single tab, so only one tab is
     * selected at a time.
     */
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.color_AFB0B3))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.color_AFB0B3))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.color_AFB0B3))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.color_AFB0B3))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.color_AFB0B3))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.icon_calendar_unselected)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.icon_almanac_unselected)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.icon_news_unselected)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.icon_video_unselected)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_weather_unselected)

    }

    override fun initData() {

    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Makes the weather tab the visible one at start-up. It hides any restored calendar, then
     * shows weatherFragment if it is already attached or adds it otherwise, and highlights tab
     * five. This requires weatherFragment to be non-null, which initView ensures.
     */
    private fun setDefaultFragment() {
        ImmersionBar.with(this@MainActivity).statusBarDarkFont(true).init()
        val transaction = supportFragmentManager.beginTransaction()
        // A restored calendar is hidden and a restored weather fragment shown again.
        if (calendarFragment != null) transaction.hide(calendarFragment!!)
        // The isAdded check avoids adding a fragment that the fragment manager already restored;
        // adding it twice throws IllegalStateException.
        if (weatherFragment!!.isAdded) transaction.show(weatherFragment!!).commit()
        else transaction.add(com.jh.zc.weather.actuals.R.id.fl_container, weatherFragment!!).commit()

        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.colorAccent))
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.icon_weather_selected)
        findViewById<LinearLayout>(R.id.ll_five).isSelected = true
    }

    /**
     * Example: a first press at 10 000 ms shows the toast and stores 10 000. A press at 11 500 (a
     * gap of 1 500) finishes the activity. A press at 12 500 (a gap of 2 500) instead shows the
     * toast again and restarts the window.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)

    }

    override fun onDestroy() {
        super.onDestroy()


    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Only tabs one and five stay visible.
        findViewById<LinearLayout>(R.id.ll_three).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_four).visibility = View.GONE
        // handleOpenClick must run first, because dealPushResponse reads the "intent" and
        // "haotudata" extras that it writes.
        handleOpenClick(intent)
        dealPushResponse(intent)

    }

    /**
     * Works on the delivered intent directly; the activity's intent property still holds the
     * launching intent, since setIntent is not called.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        findViewById<LinearLayout>(R.id.ll_three).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_four).visibility = View.GONE
        handleOpenClick(intent)
        dealPushResponse(intent)
    }

    private var action: String? = null
    private var lastIntent: Intent? = null
    /**
     * Reads the "intent" and "haotudata" extras. A "home" action marks the launch as not coming
     * from the splash screen and drops any pending lastIntent; other non-empty actions leave
     * lastIntent as it is. Removing the "intent" extra afterwards means a later pass over the same
     * Intent finds no action.
     */
    private fun dealPushResponse(pIntent: Intent?) {
        // Reset on every call, so only an explicit "home" action turns it on.
        isNotSplash = false

        if (null != pIntent) {
            // Overwrites any earlier action, becoming null when the extra is absent.
            action = pIntent.getStringExtra("intent")
            haotudata = pIntent.getStringExtra("haotudata")
            if (ObjectUtils.isNotEmpty(action)) {
                when (action) {
                    "home" -> {
                        isNotSplash = true
                        lastIntent = null
                    }
                }
                // Forwards only when a pending intent is stored; the "home" case has just cleared
                // it.
                if (lastIntent != null)
                    startActivity(lastIntent!!)
                pIntent.removeExtra("intent")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Carried across recreation under "last_position"; restored below, defaulting to 0.
        outState.putInt("last_position", lastPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }

    private var lastPosition: Int = 0

    /**
     * Hides whichever fragments exist within the caller's transaction; the caller adds its show or
     * add step and commits.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        if (calendarFragment != null) {
            transaction.hide(calendarFragment!!)
        }
        if (weatherFragment != null) {
            transaction.hide(weatherFragment!!)
        }
    }

    private var isAError = false
    private var isShowA = false
    var builder: NotificationCompat.Builder? = null
    /**
     * Takes the push payload from the intent's data string or, failing that, from the
     * "JMessageExtra" extra, and returns early if the payload is empty. When n_extras holds
     * "haotudata", that value is copied into the intent. Otherwise a "url" value becomes the
     * "intent" extra for dealPushResponse. The open is then reported to JPush with the message id
     * and channel byte.
     */
    private fun handleOpenClick(intent: Intent) {
        val data: String?
        if (intent.data != null) {
            data = intent.dataString
        } else {
            val bundle = intent.extras
            data = if (bundle != null) bundle.getString("JMessageExtra") else null
        }
        if (data.isNullOrEmpty()) {
            return
        }
        var msgId: String
        var whichPushSDK: Byte
        var title: String
        var content: String
        var extras: JSONObject? = null
        try {
            val jsonObject = JSONObject(data)
            msgId = jsonObject.optString(KEY_MSGID)
            // optInt gives 0 when rom_type is missing; toByte keeps only the low 8 bits, so 257
            // becomes 1.
            whichPushSDK = jsonObject.optInt(KEY_WHICH_PUSH_SDK).toByte()
            title = jsonObject.optString(KEY_TITLE)
            content = jsonObject.optString(KEY_CONTENT)
            val extrasStr = jsonObject.optString(KEY_EXTRAS)
            // optString returns an empty string for an absent key, so a missing n_extras leaves
            // extras null.
            extras = if (extrasStr.isNullOrEmpty()) null else JSONObject(extrasStr)

            // "haotudata" takes precedence; "url" is used only when it is absent.
            if (extras != null && extras.has("haotudata")) {
                haotudata = extras.getString("haotudata")
                intent.putExtra("haotudata", haotudata)
            } else if (extras != null && extras.has("url")) {
                var url = extras.getString("url")
                // An empty url is stored as null, which dealPushResponse treats as no action.
                if (TextUtils.isEmpty(url))
                    url = null
                action = url
                intent.putExtra("intent", action)
            }

            // 兼容上报小米/厂商通道
            JPushInterface.reportNotificationOpened(this, msgId, whichPushSDK)

        } catch (e: JSONException) {
            //No json found.
            action = null
        }

    }


}
