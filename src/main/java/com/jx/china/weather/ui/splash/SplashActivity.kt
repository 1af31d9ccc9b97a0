/*
 * Runs the splash screen and leads to MainActivity. It starts fetching the agreement URLs, then
 * either schedules navigation straight away (consent already saved) or shows the agreement dialog:
 * agreeing saves consent, starts analytics and schedules navigation, while declining finishes the
 * activity. Navigation is a runnable posted on mHandler with a 5-second delay, and onDestroy
 * removes it. The permission path throttles prompts to one every 48 hours. It asks for phone state
 * first, then storage, and only after that calls next().
 */
package com.jx.china.weather.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import com.jljz.ok.utils.LogUtils
import com.jx.china.weather.R
import com.jx.china.weather.api.SZRetrofitClient
import com.jx.china.weather.config.SZAppConfig
import com.jx.china.weather.ui.MainActivity
import com.jx.china.weather.ui.base.BaseVMActivity
import com.jx.china.weather.util.SZChannelUtil
import com.jx.china.weather.util.SZCityUtils
import com.jx.china.weather.util.SZLocationUtils
import com.jx.china.weather.util.SZMmkvUtil
import com.jx.china.weather.vm.SZSplashViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.util.Date
import java.util.Observable
import java.util.Observer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SplashActivity : BaseVMActivity<SZSplashViewModel>() {
    private val TAG = "Splash"
    /**
     * Tab index read from the launching intent in next() and passed on to MainActivity.
     */
    private var index = 0
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private val mHandler = Handler()
    private val mGoMainTask =
        Runnable {
            LogUtils.eTag("splash", "goMain")
            openHome(index)
        }
    private val handler = Handler(Looper.getMainLooper())
    private var isLocation = false
    private var isGetLASwitch: Boolean? = false
    private var isLoaSplash: Boolean? = isGetLASwitch
    private var permissionDialog: PermissionDialog? = null

    override fun setLayoutId(): Int {
        return R.layout.sz_activity_splash
    }

    /**
     * The agreement fetch starts before the consent check and does not wait for it. Only next()
     * leads to MainActivity; onDelay finishes without scheduling anything.
     */
    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        val agree = SZAppConfig.isAgree()
        if (agree) {
            next()
        } else {
            SZAgreementDialog.showAgreementDialog(this,
                object : SZAgreementDialog.AgreementCallBack {
                    override fun onAgree() {
                        SZAppConfig.saveAgreement(true)
                        initUM()
                        next()
                    }

                    override fun onDelay() {
                        this@SplashActivity.finish()
                    }
                })
        }
    }

    private fun getAgreementList() {
        // Any exception is swallowed, so a failed request leaves the URLs already stored in MMKV
        // unchanged.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val api = SZRetrofitClient(2).service
                val baseResult = api.getAgreementConfig()
                // Storage changes only when the code is 200 and data is non-null. Null items and
                // types other than 1, 2, 7 and 8 are skipped.
                if (baseResult.code == 200 && baseResult.data != null) {
                    baseResult.data?.forEach { item ->
                        if (item?.protocolType == 1) {
                            //隐私政策
                            SZMmkvUtil.set("privacy_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 2) {
                            //用户协议
                            SZMmkvUtil.set("user_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 7) {
                            //sdk 列表
                            SZMmkvUtil.set("sdk_list_agreement", item.protocolUrl)
                        }
                        if (item?.protocolType == 8) {
                            //信息收集清单
                            SZMmkvUtil.set("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 友盟初始化
     */
    private fun initUM() {
        // Analytics is started here only after the user agrees, with preInit called before init
        // and the same channel given to both.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", SZChannelUtil.getChannel(this))
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            SZChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO) //页面数据采集模式
        UMConfigure.setProcessEvent(true)
    }

    /**
     * Closes any open permission dialog, then schedules mGoMainTask. If the intent has no "index"
     * extra, index is 0.
     */
    fun next() {
        if (permissionDialog != null) permissionDialog!!.dismiss()
        index = intent.getIntExtra("index", 0)
        mHandler.postDelayed(mGoMainTask, 5000)
    }

    private fun requestLocation() {
        SZLocationUtils.instance.setObserver(observer)
        SZLocationUtils.instance.startLocation()
    }

    /**
     * 定位结果回调，更新定位城市
     */
    private val observer: Observer = object : Observer {
        override fun update(o: Observable?, arg: Any?) {
            // The cast requires the notifier to be SZLocationUtils. isLocation becomes true only
            // when state is 1 and updateLocation returns 1.
            val bean = (o as SZLocationUtils).city
            if (bean.state == 1) {
                isLocation = SZCityUtils.updateLocation(bean) == 1
            } else {
                isLocation = false
            }
        }
    }

    override fun initData() {}
    /**
     * CLEAR_TOP plus finish() keeps the splash screen off the back stack behind MainActivity.
     */
    fun openHome(index: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun initVM(): SZSplashViewModel {
        return getViewModel()
    }

    override fun startObserve() {}
    val phoneStatePermissions = arrayOf(android.Manifest.permission.READ_PHONE_STATE)
    val storagePermissions = arrayOf(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private fun checkAndRequestPermission() {
        // The limit is 48 h = 172,800,000 ms, which fits in Int. When nothing is stored the
        // default is 0, so the difference is the whole epoch time and the prompt is due. The new
        // timestamp is written before any dialog appears.
        val isPermissionAskDue = Date().time - SZMmkvUtil.getLong("permission", 0) > (1000 * 60 * 60 * 48)
        if (isPermissionAskDue) {
            SZMmkvUtil.setLong("permission", Date().time)
            //是否已经弹过授权弹窗
            val permissdialogIsShow = SZMmkvUtil.getBoolean("permissdialog_isShow")
            //如果没弹过，就弹
            if (!permissdialogIsShow) {
                // The dialog is shown 500 ms later. Its "shown" flag is saved at once, so it
                // appears only while that stored flag is unset.
                permissionDialog = PermissionDialog(this, "0")
                Handler(Looper.getMainLooper()).postDelayed({
                    if (permissionDialog != null) permissionDialog!!.show()
                }, 500)
                //标记为：已弹
                SZMmkvUtil.set("permissdialog_isShow", true)
            }
            // The single combined result closes the dialog and then starts the storage request, so
            // the two requests run one after the other.
            RxPermissions(this).requestEachCombined(*phoneStatePermissions).subscribe {
                if (permissionDialog != null) permissionDialog!!.dismiss()
                checkAndRequestStoragePermission()
            }
        } else {
            next()
        }
    }

    private fun checkAndRequestStoragePermission() {
        //是否已经弹过授权弹窗
        val permissdialogIsShow = SZMmkvUtil.getBoolean("permissdialog_isShow1")
        //如果没弹过，就弹
        if (!permissdialogIsShow) {
            permissionDialog = PermissionDialog(this, "1")
            Handler(Looper.getMainLooper()).postDelayed({
                if (permissionDialog != null) permissionDialog!!.show()
            }, 500)
            //标记为：已弹
            SZMmkvUtil.set("permissdialog_isShow1", true)
        }
        // Both branches call next(), so navigation goes ahead whether or not storage access is
        // granted.
        RxPermissions(this).requestEachCombined(*storagePermissions).subscribe {
            if (permissionDialog != null) permissionDialog!!.dismiss()
            if (it.granted) {
                next()
            } else {
                next()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Removing the posted runnable stops a pending navigation from starting MainActivity after
        // this activity is destroyed.
        mHandler.removeCallbacks(mGoMainTask)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed, so it cannot leave the splash screen. The !! throws if event
        // is null.
        return if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }
}
