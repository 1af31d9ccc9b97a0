/*
 * Shows an about screen with a back button, a title and the app's version name. initView wires the
 * back button to finish(). It also passes a fixed JSON array of twenty-two placement entries to
 * XAESEncrypt.encode and writes the returned value to the log through LogUtils.e; nothing on
 * screen uses that value. initData pads the top bar, switches the status bar to dark mode and
 * fills in the title and version text.
 */
package com.jx.china.weather.ui.mine

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.os.Bundle

import com.jljz.ok.utils.AppUtils
import com.jljz.ok.utils.LogUtils
import com.jx.china.weather.R
import com.jx.china.weather.ui.base.BaseActivity
import com.jx.china.weather.util.SZStatusBarUtil
import com.jx.china.weather.util.XAESEncrypt

/**
 * 关于我们
 */
class SZAboutUsActivity  : BaseActivity() {

    /**
     * Layout resource that provides iv_back, rl_top, tv_title and tv_version, looked up below.
     */
    override fun setLayoutId(): Int {
       return R.layout.sz_activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener{
            finish()
        }

        // All entries share appVersion 311, luckSource 6, weight 100, luckSize 无 and empty ext1 to
        // ext3. They differ in positionId (0 to 21, one each), positionName, luckTypeId (55 for
        // positions 0 and 20, 56 for 19 and 21, 58 for 15 to 18, 57 for the rest) and luckId,
        // several of which repeat across positions.
        val encodeData = XAESEncrypt.encode("[{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_A\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":55,\"positionId\":0,\"positionName\":\"开屏广告\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_B\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":1,\"positionName\":\"首页内嵌信息流1\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":2,\"positionName\":\"首页内嵌信息流2\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_B\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":3,\"positionName\":\"城市底部信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_B\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":4,\"positionName\":\"空气质量信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_B\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":5,\"positionName\":\"日历页底部信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_B\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":6,\"positionName\":\"黄历页底部信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_D\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":7,\"positionName\":\"插电信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":8,\"positionName\":\"拔电信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":9,\"positionName\":\"WiFi连接信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":10,\"positionName\":\"主功能结果页信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":11,\"positionName\":\"WiFi断开信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":12,\"positionName\":\"安装信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":13,\"positionName\":\"卸载信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":57,\"positionId\":14,\"positionName\":\"Home键信息流\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":58,\"positionId\":15,\"positionName\":\"主要功能信息流1\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":58,\"positionId\":16,\"positionName\":\"主要功能信息流2\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":58,\"positionId\":17,\"positionName\":\"主要功能信息流3\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_C\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":58,\"positionId\":18,\"positionName\":\"主要功能信息流4\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_E\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":56,\"positionId\":19,\"positionName\":\"主功能全屏视频\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_A\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":55,\"positionId\":20,\"positionName\":\"主功能开屏\",\"weight\":100},{\"appVersion\":311,\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"\",\"luckId\":\"PLACEMENT_ID_F\",\"luckSize\":\"无\",\"luckSource\":6,\"luckTypeId\":56,\"positionId\":21,\"positionName\":\"主功能插屏\",\"weight\":100}]")
        // Logged at error level every time initView runs; the encoded value is neither stored nor
        // shown.
        LogUtils.e(encodeData)
   }

    override fun initData() {
        // Uses the same SZStatusBarUtil padding call on rl_top as the search screen, then sets
        // dark mode to true.
        val rl = findViewById<RelativeLayout>(R.id.rl_top)
        SZStatusBarUtil.setPaddingSmart(this,rl)
        SZStatusBarUtil.darkMode(this,true)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        // The title is set in code, so any text given to tv_title in the layout is replaced.
        tvTitle.text = "关于我们"

        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // A version name of 3.1.1 shows as "V3.1.1"; if the call returns null, the Kotlin string
        // template shows "Vnull".
        tvVersion.text = "V${AppUtils.getAppVersionName()}"
    }

}
