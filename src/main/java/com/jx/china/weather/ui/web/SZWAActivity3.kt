/*
 * Shows an agreement page in a WebView, choosing the page from the "url" extra, which holds one of
 * four cache keys rather than an address. onCreate calls initData, which reads the extras, sets up
 * the WebView, and then either loads a URL already cached in SZMmkvUtil under that key or fetches
 * the agreement config from the server. After a fetch, every URL the response maps is cached and
 * loadWebView picks the one for the current key. The header text follows the title each loaded
 * page reports.
 */
package com.jx.china.weather.ui.web

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.jx.china.weather.R
import com.jx.china.weather.api.SZRetrofitClient
import com.jx.china.weather.util.SZMmkvUtil
import com.jx.china.weather.util.SZStatusBarUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SZWAActivity3 : AppCompatActivity() {



    /**
     * Copies each title the page reports into tv_title, so the header changes with whatever page
     * is loaded, including the error page.
     */
    val webChromeClient :WebChromeClient =object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.text = title
        }
    }

    /**
     * A default client, so links open inside this WebView instead of being handed to another app.
     */
    val webViewClient : WebViewClient = object : WebViewClient() {
    }


    private var mInitTitle: String? = null
    private var mUrl: String? = null
    /**
     * 0 forces a fresh config request, and any other value lets a cached URL load straight away.
     */
    private var mType: Int = 0
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private var agreementJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            // Any exception from fixing the orientation is ignored, so the page still opens.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {

        }
        initImmersionBar()
        initData()
    }

    fun setLayoutId(): Int {
        return R.layout.sz_app_web_activity
    }

    protected fun getBundleExtras(extras: Bundle) {
        // Both strings default to empty when missing. With type 0 an empty or unknown key ends on
        // the error URL in loadWebView. With another type it matches no case in
        // initViewsAndEvents, so nothing is loaded.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }

    protected fun initViewsAndEvents() {
        SZStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        SZStatusBarUtil.darkMode(this, true)
        // The WebView is configured before any loadUrl below, so its clients and settings apply to
        // the first page.
        initWebView()
        // Example: type 0 with "privacy_agreement" always asks the server first. Type 1 with the
        // same key loads the stored URL if there is one, and otherwise fetches exactly as type 0
        // does.
        if (mType == 0) {
            getAgreementList()
        } else {
            when (mUrl) {
                "user_agreement" -> {
                    if (SZMmkvUtil.getString("user_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)
                            ?.loadUrl(SZMmkvUtil.getString("user_agreement"))
                    }
                }

                "detailed_list_agreement" -> {
                    if (SZMmkvUtil.getString("detailed_list_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(
                            SZMmkvUtil.getString(
                                "detailed_list_agreement"
                            )
                        )
                    }
                }

                "privacy_agreement" -> {
                    if (SZMmkvUtil.getString("privacy_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)
                            ?.loadUrl(SZMmkvUtil.getString("privacy_agreement"))
                    }
                }

                "sdk_list_agreement" -> {
                    if (SZMmkvUtil.getString("sdk_list_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.webView)?.loadUrl(
                            SZMmkvUtil.getString(
                                "sdk_list_agreement"
                            )
                        )
                    }
                }
            }

        }
        initListener()

    }

    private fun getAgreementList() {
        // This runs on the main thread because loadWebView touches views once the request returns.
        // onDestroy cancels it, so no URL is loaded into a destroyed WebView.
        agreementJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = SZRetrofitClient(2).getService()
                val config = service.getAgreementConfig()
                // Only code 200 updates the cache. Other codes and any exception leave earlier
                // stored URLs in place and still call loadWebView, so the page shows either an
                // older cached URL or the error URL.
                if (config.code == 200) {
                    config.data?.forEach {
                        // Entries are matched on protocolType: 1 goes to privacy_agreement, 2 to
                        // user_agreement, 7 to sdk_list_agreement and 8 to
                        // detailed_list_agreement. Null entries and other types are skipped, and a
                        // later entry of the same type overwrites an earlier one.
                        if (it?.protocolType == 1) {
                            SZMmkvUtil.set("privacy_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 2) {
                            SZMmkvUtil.set("user_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 7) {
                            SZMmkvUtil.set("sdk_list_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 8) {
                            SZMmkvUtil.set("detailed_list_agreement", it.protocolUrl)
                        }
                    }
                }
                loadWebView()
            } catch (e: Exception) {
                loadWebView()
            }

        }

    }

    /**
     * Looks up the cached URL for the mUrl key. An empty or missing value, or a key outside the
     * four known ones, loads the fixed error URL instead.
     */
    private fun loadWebView() {
        when (mUrl) {
            "user_agreement" -> {
                if (SZMmkvUtil.getString("user_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)
                        ?.loadUrl(SZMmkvUtil.getString("user_agreement"))
                }
            }

            "detailed_list_agreement" -> {
                if (SZMmkvUtil.getString("detailed_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        SZMmkvUtil.getString(
                            "detailed_list_agreement"
                        )
                    )
                }
            }

            "privacy_agreement" -> {
                if (SZMmkvUtil.getString("privacy_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)
                        ?.loadUrl(SZMmkvUtil.getString("privacy_agreement"))
                }
            }

            "sdk_list_agreement" -> {
                if (SZMmkvUtil.getString("sdk_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(
                        SZMmkvUtil.getString(
                            "sdk_list_agreement"
                        )
                    )
                }
            }

            else -> findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {

        // JavaScript is on and caching is off, so every visit fetches the page again from the
        // network.
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).setWebViewClient(webViewClient)
        findViewById<WebView>(R.id.webView).setWebChromeClient(webChromeClient)
        webSettings.setAppCacheEnabled(false)
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setSupportZoom(true)
        // A wide viewport together with zoom support lets wide pages be scaled, and the
        // single-column algorithm below reflows text to the screen width.
        webSettings.useWideViewPort = true
        //设置排版
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //单列布局
        webSettings.displayZoomControls = true
        // This is the base size for pages that don't set their own font size.
        webSettings.defaultFontSize = 12
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers restarts JavaScript timers for every WebView in the process, not only this
        // one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }


    fun initData() {
        // Without extras, mUrl stays null and mType stays 0, so a config request runs and the page
        // ends on the error URL.
        val extras = this.intent.extras
        if (extras != null) {
            getBundleExtras(extras)
        }
        initViewsAndEvents()
    }

    fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this@SZWAActivity3.finish()
        }
    }



    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the activity outright instead of stepping back through the WebView's
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish()
        return super.onKeyDown(keyCode, event)
    }

    fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        agreementJob?.cancel()
        try {
            // Child views are removed before the WebView is destroyed, and any exception during
            // this teardown is ignored.
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {

        }
    }
}
