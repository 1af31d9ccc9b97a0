/*
 * Builds a settings-and-legal screen whose rows each log an analytics event and then open a
 * screen, a web agreement page, a push toggle kept in SZAC, an update check, or a two-step account
 * deletion. The update check runs a coroutine on the main dispatcher. It posts an SZUpdateRequest,
 * decodes the returned configValue JSON into SZUpdateInfoBean and compares versions, then shows
 * SZNewVersionDialog or a toast. Agreeing in the second delete dialog schedules popping all
 * activities 3000 ms later. Notification helpers keep two flags that onActivityResult refreshes,
 * and onDestroy clears mHandler and cancels updateCheckJob.
 */
package com.jx.china.weather.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.jljz.ok.utils.AppUtils
import com.jljz.ok.utils.DeviceUtils
import com.jljz.ok.utils.ToastUtils
import com.jx.china.weather.R
import com.jx.china.weather.api.SZRetrofitClient
import com.jx.china.weather.bean.SZUpdateInfoBean
import com.jx.china.weather.bean.SZUpdateRequest
import com.jx.china.weather.config.SZAC
import com.jx.china.weather.dialog.DeleteDialog
import com.jx.china.weather.dialog.SZNewVersionDialog
import com.jx.china.weather.ext.click
import com.jx.china.weather.ui.base.BaseActivity
import com.jx.china.weather.ui.web.SZWebHelper
import com.jx.china.weather.util.SZAppVersionUtils
import com.jx.china.weather.util.SZChannelUtil
import com.jx.china.weather.util.SZNotificationsUtils
import com.jx.china.weather.util.SZRxUtils
import com.jx.china.weather.util.SZStatusBarUtil
import com.jx.china.weather.util.XIActivityUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class SZProtectActivity : BaseActivity() {

    private var manufacturer: String? = null
    /**
     * Both flags start false, so getNotification opens the settings screen until
     * refreshNotificationStatus has read the real state.
     */
    private var notificationEnabled = false
    /**
     * Only written on API 26 and later, and only read there, in getNotification.
     */
    private var notificationChannelEnabled = false
    /**
     * Built lazily on the first delete-row tap and reused afterwards; its sure listener is set
     * again on every tap, replacing the previous one.
     */
    var unRegistAccountDialog: DeleteDialog? = null
    private var unRegistAccountDialogTwo: DeleteDialog? = null
    /**
     * Holds the most recent dialog; each check that finds a newer version builds a fresh one here.
     */
    var versionDialog: SZNewVersionDialog? = null

    /**
     * These request codes tell results apart in onActivityResult, where only REQUEST_NOTIFICATION
     * leads to any work.
     */
    private val REQUEST_NOTIFICATION = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    /**
     * Carries only the delayed SZUsageDialogActivity launches, so onDestroy can drop them all with
     * a single removeCallbacksAndMessages(null).
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Pops every activity tracked by XIActivityUtil, which closes the app's screens after an
     * account deletion is confirmed.
     */
    private val mExitAppTask = Runnable {
        XIActivityUtil.INSTANCE.popAllActivity()
    }

    /**
     * Stays uninitialized until the update row is first tapped, hence the isInitialized check in
     * onDestroy; each tap overwrites it with the newest job.
     */
    lateinit var updateCheckJob: Job

    override fun setLayoutId(): Int {
        return R.layout.sz_activity_protect
    }

    override fun initView(savedInstanceState: Bundle?) {

        manufacturer = DeviceUtils.getManufacturer()
        SZStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_pro_top))

        // Prefixes the installed version name, so a version name of 2.1.0 is shown as "V 2.1.0".
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()
        SZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_about), object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SZProtectActivity, "gywm")
                startActivity<SZAboutUsActivity>()
            }
        }, 1)
        // The toggle starts from the stored push flag; each click flips isSelected and writes the
        // new value straight back to SZAC, keeping view and setting equal.
        findViewById<ImageButton>(R.id.iv_check).isSelected = SZAC.getInstance().push
        findViewById<ImageButton>(R.id.iv_check).click {
            findViewById<ImageButton>(R.id.iv_check).isSelected = !findViewById<ImageButton>(R.id.iv_check).isSelected
            SZAC.getInstance().push = findViewById<ImageButton>(R.id.iv_check).isSelected
        }
        //隐私协议
        SZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SZProtectActivity, "ysxy")
                SZWebHelper.showAgreement(this@SZProtectActivity,"privacy_agreement","隐私政策")
            }
        }, 1)
        //用户协议
        SZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_user), object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SZProtectActivity, "yhxy")
                SZWebHelper.showAgreement(this@SZProtectActivity,"user_agreement","用户协议")
            }
        }, 1)
        //第三方sdk
        SZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                SZWebHelper.showAgreement(this@SZProtectActivity,"sdk_list_agreement","第三方SDK列表")
            }
        })
        //个人信息明细
        SZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                SZWebHelper.showAgreement(this@SZProtectActivity,"detailed_list_agreement","收集个人信息明示清单")
            }
        })
        //意见反馈
        SZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_feedback), object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SZProtectActivity, "yjfk")
                startActivity<SZFeedbackActivity>()
            }
        }, 1)
        //检查更新
        SZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update), object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SZProtectActivity, "jcgx")
                //创建请求参数实体类
                val bean = SZUpdateRequest()
                bean.appSource = "pawnl"
                bean.channelName = SZChannelUtil.getChannel(this@SZProtectActivity)
                bean.configKey = "version_message_info"

                //创建请求接口回调
                updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        //发送请求
                        val updateResult = SZRetrofitClient(2).getService().getUpdate(bean)
                        // Every path except a missing versionId or an exception ends in the same
                        // "already latest" toast: non-200 code, null data, empty configValue or
                        // status other than 1. An exception reports a failed check.
                        if (updateResult.code == 200 && updateResult.data != null) {
                            //判读是否为空，若为空则是最新版本
                            if (!updateResult.data.configValue.isNullOrEmpty()) {
                                val updateBean = updateResult.data
                                // configValue is itself a JSON string, decoded before status is
                                // checked; malformed JSON throws into the catch below and shows
                                // the failure toast.
                                val updateInfo = Gson().fromJson(updateBean.configValue, SZUpdateInfoBean::class.java)
                                if (updateBean.status == 1) {
                                    //有更新
                                    if (updateInfo == null || updateInfo.versionId == null) {
                                        // return@launch ends only the coroutine, so a null bean or
                                        // a missing versionId shows neither a dialog nor a toast.
                                        return@launch
                                    }
                                    val newVersion = updateInfo.versionId!!
                                    // The boolean from SZAppVersionUtils alone decides between the
                                    // update dialog and the latest-version toast.
                                    val isUpdate = SZAppVersionUtils.isUpdate(AppUtils.getAppVersionName(), newVersion)
                                    if (isUpdate) {
                                        //需要更新
                                        val info = updateInfo.versionBody!!
                                        val apkURL = updateInfo.downloadUrl!!
                                        val isForce = updateInfo.mustUpdate!!
                                        // mustUpdate is passed through unchanged as isForce; what
                                        // forcing means is left to SZNewVersionDialog.
                                        versionDialog = SZNewVersionDialog(this@SZProtectActivity, newVersion, info, apkURL, isForce)
                                        versionDialog!!.show()
                                    } else {
                                        //不需要更新
                                        ToastUtils.showShort("您已是最新版本")
                                    }

                                } else {
                                    //没有更新
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        } else {
                            ToastUtils.showShort("您已是最新版本")

                        }

                    } catch (e: Exception) {
                        ToastUtils.showShort("检查更新失败，请稍后重试")
                    }
                }
            }
        }, 1)
        //注销账户
        SZRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialog(this@SZProtectActivity, 0)
                }
                // Agreeing here opens the second confirmation and deletes nothing, so the exit
                // needs two separate agreements.
                unRegistAccountDialog!!.setSureListen(object : DeleteDialog.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccountTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })
    }

    /**
     * Second confirmation, built with mode 1 instead of 0, is created once and reused, and its
     * listener is reassigned on each call.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSureListen(object : DeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@SZProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // After 3000 ms every activity is popped. It is posted apart from mHandler, so
                // leaving this screen first does not drop the exit.
                Handler(Looper.getMainLooper()).postDelayed(mExitAppTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }


    override fun initData() {

        // Finishes only this activity and returns to whichever screen launched it.
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener {
            finish()
        }
    }


    override fun onResume() {
        super.onResume()
    }


    /**
     * On API 26 and later settings open if either app notifications or the channel are off; below
     * that only the app-wide flag counts.
     */
    private fun getNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationEnabled || !notificationChannelEnabled) {
                val settingsIntent = Intent()
                settingsIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"

                // API 26 and later read the package from the android.provider.extra.APP_PACKAGE
                // extra key.
                settingsIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                // Launched for a result so onActivityResult can refresh the flags once the user
                // comes back from settings.
                startActivityForResult(settingsIntent, REQUEST_NOTIFICATION)
                // 500 ms after the settings screen starts, SZUsageDialogActivity is started, so it
                // opens after settings; onDestroy removes it if this screen goes first.
                mHandler.postDelayed({
                    val intent = Intent(this@SZProtectActivity, SZUsageDialogActivity::class.java)
                    startActivity(intent)
                }, 500)
            }
        } else {
            if (!notificationEnabled) {
                val settingsIntent = Intent()
                settingsIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // Older releases identify the app by the app_package and app_uid extras instead.
                settingsIntent.putExtra("app_package", packageName)
                settingsIntent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(settingsIntent, REQUEST_NOTIFICATION)

                mHandler.postDelayed({
                    val intent = Intent(this@SZProtectActivity, SZUsageDialogActivity::class.java)
                    startActivity(intent)
                }, 500)
            }
        }
    }

    private fun refreshNotificationStatus() {
        // Re-reads the system state after the user returns from settings; below API 26 the channel
        // flag keeps its last value, which getNotification does not read there.
        notificationEnabled = SZNotificationsUtils.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelEnabled = SZNotificationsUtils.checkNotificationsChannelEnabled(this, "Notifa")
        }
    }


    fun requestIgnoreBatteryOptimizations() {
        try {
            // Asks the system to exempt this package from battery optimizations; the data URI
            // names the package as "package:" followed by packageName.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + packageName)
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception raised while handling a result is swallowed, so a failing refresh leaves
        // the flags at their previous values.
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFICATION) {
                refreshNotificationStatus()
            } else if (requestCode == REQUEST_BACKRUN) {

            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {

            }


        } catch (e: Exception) {

        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the delayed SZUsageDialogActivity launches and stops a running update check.
        mHandler.removeCallbacksAndMessages(null)
        // isInitialized guards against onDestroy running before the update row was ever tapped,
        // which would otherwise throw on the lateinit property.
        if (::updateCheckJob.isInitialized) updateCheckJob.cancel()
    }

}
