/*
 * Keeps one shared SZCityBean for the current city and publishes it to java.util.Observer
 * subscribers, who read instance.city after each notification. The city is filled either by a
 * one-shot high-accuracy AMap fix started with startLocation, or by an IP lookup started with
 * getIpLocation. Both paths end by setting state to 1 on success or 0 on failure, then calling
 * setChanged and notifyObservers. The IP path's HTTP callback hands its result to mHandler, so
 * those updates run on the main looper. Observers should be added with setObserver before a lookup
 * starts, since Observable replays nothing to late subscribers.
 */
package com.jx.china.weather.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.jx.china.weather.app.SZMyApplication
import com.jx.china.weather.bean.SZCityBean
import com.jx.china.weather.bean.SZIpCityBean
import java.io.IOException
import java.util.Observable
import java.util.Observer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 定位工具类
 */
class SZLocationUtils private constructor() : Observable() {
    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption

    /** 保存定位结果的城市 **/
    var city: SZCityBean = SZCityBean()

    /**
     * Configures each start to ask for one high-accuracy fix with address fields filled in,
     * waiting up to 10000 ms for its HTTP part.
     */
    private fun init() {
        // 初始化定位
        mLocationClient = AMapLocationClient(SZMyApplication.CONTEXT)
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener)
        // 初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置是否只定位一次,默认为false
        mLocationOption.isOnceLocation = true
        //单次定位最新结果
        mLocationOption.setOnceLocationLatest(true)
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.isNeedAddress = true
        //设置http超时时间
        mLocationOption.setHttpTimeOut(10000)
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
    }

    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * source order; below it, init() would hand null to setLocationListener.
     */
    var mLocationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            if (null != amapLocation) {
                // errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                if (amapLocation.errorCode == 0) {
                    Log.e(
                        "LocationUtils",
                        "province:${amapLocation.province}=city:${amapLocation.city}=district${amapLocation.district}"
                    )
                    // An errorCode of 0 with no adCode still counts as failure, since there is no
                    // code to store.
                    if (TextUtils.isEmpty(amapLocation.adCode)) {
                        //定位失败
                        city.state = 0
                        setChanged()
                        notifyObservers()
                    } else {
                        //定位成功
                        if (amapLocation.city.contains("香港")) {
                            city.province = amapLocation.province
                            city.city = amapLocation.city
                            city.district = null
                            city.state = 1
                            city.code = "810000"
                        } else if (amapLocation.city.contains("澳门")) {
                            city.province = amapLocation.province
                            city.city = amapLocation.city
                            city.district = null
                            city.state = 1
                            city.code = "820000"
                        } else {
                            city.province = amapLocation.province
                            city.city = amapLocation.city
                            city.district = amapLocation.district
                            city.state = 1
                            city.code = amapLocation.adCode
                        }
                        setChanged()
                        notifyObservers()
                    }
                } else {
                    // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e(
                        "LocationUtils",
                        "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo
                    )
                    //定位失败
                    city.state = 0
                    setChanged()
                    notifyObservers()
                }
            }
            // Stops the client after every callback, success or failure.
            if (mLocationClient != null)
                mLocationClient.stopLocation()
        }
    }

    init {
        init()
    }

    /**
     * Stopping first cancels any request still running, so each call starts a fresh single fix.
     */
    fun startLocation() {
        if (mLocationClient != null) {
            //停止定位
            mLocationClient.stopLocation()
            // 启动定位
            mLocationClient.startLocation()
        }
    }

    /**
     * Observable.addObserver ignores an observer that is already registered, so calling this twice
     * with the same one notifies it once.
     */
    fun setObserver(observer: Observer) {
        addObserver(observer)
    }

    companion object {
        /**
         * Built once on first access under a lock; that first access creates the AMap client, so
         * SZMyApplication.CONTEXT must already be set.
         */
        val instance: SZLocationUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SZLocationUtils() }

        /**
         * Bound to the main looper so IP results posted from the HTTP thread change city and
         * notify on the main thread; what 1 means failure, what 2 carries an SZIpCityBean in obj.
         */
        val mHandler: Handler =
            Handler(Looper.getMainLooper()) { msg: Message ->
                when (msg.what) {
                    1 -> {
                        //定位失败
                        instance.city.state = 0
                        instance.setChanged()
                        instance.notifyObservers()
                    }
                    2 -> {
                        //定位成功
                        val cityBean = msg.obj as SZIpCityBean
                        // An IP fix names a city only, so the code is the city's and no province
                        // or district from an earlier fix is kept.
                        val cityName: String =
                            SZCityUtils.findCityById(cityBean.cid)!!
                        Log.e("LocationUtils==", cityName)
                        instance.city.state = 1
                        instance.city.province = null
                        instance.city.city = cityName
                        instance.city.district = null
                        instance.city.code = cityBean.cid
                        instance.setChanged()
                        instance.notifyObservers()
                    }
                }
                // Returning true marks every message as handled; unknown what values are ignored.
                true
            }
    }

    /********根据ip地址进行定位********/
    fun getIpLocation() {
        val url = "http://pv.sohu.com/cityjson?ie=utf-8"
        val okHttpClient = OkHttpClient()
        val request: Request = Request.Builder().url(url).build()
        val call: Call = okHttpClient.newCall(request)
        // enqueue returns at once and runs these callbacks on an OkHttp worker thread, which is
        // why results go through mHandler instead of writing city directly.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mHandler.sendEmptyMessage(1)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val result: String = response.body?.string()!!
                Log.e("LocationUtils", result)
                try {
                    // The body is a script assignment, not plain JSON: removing the prefix here
                    // and every semicolon below turns text like var returnCitySN = {...}; into
                    // {...}, and any other body reports failure.
                    if (!TextUtils.isEmpty(result) && result.contains("var returnCitySN = ")) {
                        val json: String = result.replace("var returnCitySN = ", "")
                        val cityJson: String
                        try {
                            cityJson = json.replace(";", "")
                        } catch (e: java.lang.Exception) {
                            mHandler.sendEmptyMessage(1)
                            return
                        }
                        Log.e("LocationUtils=", cityJson)
                        // This generic parse is a probe: a null result reports failure, and
                        // malformed JSON throws into the outer catch before the text is mapped
                        // onto SZIpCityBean.
                        val any: Any? = Gson().fromJson(cityJson, Any::class.java)
                        if (any is Any) {
                            val cityBean: SZIpCityBean =
                                Gson().fromJson(cityJson, SZIpCityBean::class.java)
                            // what 2 tells mHandler that obj holds the parsed bean.
                            val msg: Message = Message.obtain()
                            msg.what = 2
                            msg.obj = cityBean
                            mHandler.sendMessage(msg)
                        } else {
                            mHandler.sendEmptyMessage(1)
                        }
                    } else {
                        mHandler.sendEmptyMessage(1)
                    }
                } catch (e: java.lang.Exception) {
                    mHandler.sendEmptyMessage(1)
                }
            }
        })
    }
}
