/*
 * Turns air-quality and pollutant readings and weather codes into Chinese labels, color ints,
 * drawable ids and icon ids, and saves or loads the small weather summary used on the desktop. The
 * mapping methods are plain lookups over fixed numeric bands or codes. setDesktopWeather ties them
 * together: it picks a provider branch, builds a condition and a one-day forecast with the icon
 * methods and isDay, then writes them as Gson JSON under the "weather_manager" key.
 * getDesktopWeather reads that key back. The two private fields are shared state that each hf or
 * moji call replaces before saving.
 */
package com.jx.china.weather.util

import android.graphics.Color
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jljz.ok.utils.LogUtils
import com.jx.china.weather.R
import com.jx.china.weather.bean.ConditionBean
import com.jx.china.weather.bean.DesktopWeatherBean
import com.jx.china.weather.bean.ForecastBean
import com.jx.china.weather.bean.weather.SZWeather
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

/**
 * As a Kotlin object there is one instance per process, so the two fields below are shared by
 * every caller of setDesktopWeather.
 */
object SZWeatherTools {
    /**
     * Holds the condition built by the latest hf or moji call of setDesktopWeather; each such call
     * creates a new instance, and a call with any other provider leaves the old one in place.
     */
    private var conditionBean: ConditionBean? = null
    /**
     * Holds the forecast entries from the latest hf or moji call; each such call resets it to an
     * empty list, and either branch adds at most one entry.
     */
    private var forecast: MutableList<ForecastBean>? = null

    /**
     * 气质指数描述
     */
    @JvmStatic
    fun getAirQualityText(num: Int, type: Int? = 0): String {
        // This default survives only for values above 100000, since every lower value, negatives
        // included, falls into one of the bands below.
        var content = "其他"

        // The checks run in sequence, but their bands don't overlap, so at most one of them
        // assigns; 0 or -5 both read "优".
        if (num <= 50)  content = "优"
        if (51 <= num && 100 >= num) content = "良"
        // Only type 1 selects the short form: 120 gives "轻度" with type 1, but "轻度污染" with the
        // default 0 or with null.
        if (101 <= num && 150 >= num) content = if (type != null && type == 1) {
            "轻度"
        } else {
            "轻度污染"
        }
        if (151 <= num && 200 >= num) content = if (type != null && type == 1) {
            "中度"
        } else {
            "中度污染"
        }
        if (201 <= num && 300 >= num) content = if (type != null && type == 1) {
            "重度"
        } else {
            "重度污染"
        }
        if (301 <= num && 500 >= num) content = if (type != null && type == 1) {
            "严重"
        } else {
            "严重污染"
        }
        // Values from 501 to 100000 read "爆表", a label that getAqiIndexColor(String) does not
        // list.
        if (501 <= num && 100000 >= num) content = "爆表"

        return content
    }

    /**
     * 空气质量指数字体背景颜色
     */
    @JvmStatic
    fun getAqiIndexColor(index: Int): Int {
        // Branches are tried top to bottom and together cover every Int, so the else branch is
        // never taken; for example, 180 lands in the 151–200 branch.
        return when {
            //优
            index <= 50 -> Color.parseColor("#11D593")
            //良
            51 <= index && 100 >= index -> Color.parseColor("#FFD212")
            //轻度污染
            101 <= index && 150 >= index -> Color.parseColor("#FF911E")
            //中度污染
            151 <= index && 200 >= index -> Color.parseColor("#FF524F")
            //重度污染
            201 <= index && 300 >= index -> Color.parseColor("#A053B1")
            //严重污染
            index > 300 -> Color.parseColor("#AF2F58")
            else -> Color.parseColor("#11D593")
        }
    }

    /**
     * 空气质量指数字体背景颜色
     */
    fun getAqiIndexTextColor(index: Int): Int {
        // Uses the same bands as getAqiIndexColor(Int) with a separate color per band, so a text
        // color and a background color chosen for one index always come from the same band; its
        // else is likewise never reached.
        return when {
            //优
            index <= 50 -> Color.parseColor("#14A574")
            //良
            51 <= index && 100 >= index -> Color.parseColor("#A98C12")
            //轻度污染
            101 <= index && 150 >= index -> Color.parseColor("#CF710F")
            //中度污染
            151 <= index && 200 >= index -> Color.parseColor("#D73735")
            //重度污染
            201 <= index && 300 >= index -> Color.parseColor("#793388")
            //严重污染
            index > 300 -> Color.parseColor("#AC2B55")
            else -> Color.parseColor("#11D593")
        }
    }

    /**
     * 空气质量指数字体背景颜色
     */
    fun getAqiIndexColor(s: String): Int {
        // Matches only the exact long labels, such as those getAirQualityText returns with type 0;
        // the short type 1 labels like "轻度", as well as "爆表" and "其他", fall to else and get the
        // same color as "优".
        return when (s) {
            //优
            "优" -> Color.parseColor("#11D593")
            //良
            "良" -> Color.parseColor("#FFD212")
            //轻度污染
            "轻度污染" -> Color.parseColor("#FF911E")
            //中度污染
            "中度污染" -> Color.parseColor("#FF524F")
            //重度污染
            "重度污染" -> Color.parseColor("#A053B1")
            //严重污染
            "严重污染" -> Color.parseColor("#AF2F58")
            else -> Color.parseColor("#11D593")
        }
    }

    /**
     * 空气质量指数字体背景颜色
     */
    @JvmStatic
    fun getAqiIndexBg(index: Int): Int {
        // Returns a drawable resource id rather than a color, using the same bands as
        // getAqiIndexColor(Int), so the else branch is never taken.
        return when {
            //优
            index <= 50 -> R.drawable.shape_aqi_one
            //良
            51 <= index && 100 >= index -> R.drawable.shape_aqi_two
            //轻度污染
            101 <= index && 150 >= index -> R.drawable.shape_aqi_three
            //中度污染
            151 <= index && 200 >= index -> R.drawable.shape_aqi_four
            //重度污染
            201 <= index && 300 >= index -> R.drawable.shape_aqi_five
            //严重污染
            index > 300 -> R.drawable.shape_aqi_six
            else -> R.drawable.shape_aqi_one
        }
    }

    /**
     * 空气质量指数字体背景颜色
     */
    @JvmStatic
    fun getAqiIndexBg2(index: Int): Int {
        // Uses the same bands as getAqiIndexBg but returns the shape_aqi_bg_* drawables; because
        // the bands cover every Int, its else is never taken.
        return when {
            //优
            index <= 50 -> R.drawable.shape_aqi_bg_one
            //良
            51 <= index && 100 >= index -> R.drawable.shape_aqi_bg_two
            //轻度污染
            101 <= index && 150 >= index -> R.drawable.shape_aqi_bg_three
            //中度污染
            151 <= index && 200 >= index -> R.drawable.shape_aqi_bg_four
            //重度污染
            201 <= index && 300 >= index -> R.drawable.shape_aqi_bg_five
            //严重污染
            index > 300 -> R.drawable.shape_aqi_bg_six
            else -> R.drawable.shape_aqi_one
        }
    }

    /**
     * 空气质量指数文字说明
     */
    fun getAqiTipContent(index: Int): String {
        // Uses the same bands as the color methods, so the empty-string else is never returned;
        // for example, 75 gives the second tip.
        return when {
            //优
            index <= 50 -> "空气质量令人满意，基本无空气污染，各类人群可正常活动"

            //良
            51 <= index && 100 >= index -> "敏感人群应避免户外活动，以免出现呼吸道症状"

            //轻度污染
            101 <= index && 150 >= index -> "对敏感人群不健康，且有轻度加剧，一般人群出现刺激症状"

            //中度污染
            151 <= index && 200 >= index -> "不健康，进一步加剧敏感人群症状，可能对一般人群心脏，呼吸系统有影响"

            //重度污染
            201 <= index && 300 >= index -> "非常不健康，一般人群会受到显著影响。敏感人群运动耐受度严重降低，所有人应该留在室内并减少户外活动"

            //严重污染
            index > 300 -> "健康人群运动耐受力降低，有明显强烈症状，建议儿童、老年人和病人应当留在室内，一般人群应避免户外活动"

            else -> ""
        }
    }

    /**
     * 根据PM2.5值显示质量
     *
     * @param particulatematter25 count
     * @return String
     */
    fun getPM2_5Status(particulatematter25: Int, type: Int? = 0): String {
        // The value starts as "优", so negative readings read "优"; from 251 there is no upper
        // bound, so a reading of 900 reads "严重污染" and never "爆表".
        var content = "优"
        if (particulatematter25 <= 35) content = "优"
        if (36 <= particulatematter25 && 75 >= particulatematter25) content = "良"
        if (76 <= particulatematter25 && 115 >= particulatematter25) {
            content = if (type != null && type == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (116 <= particulatematter25 && 150 >= particulatematter25) {
            content = if (type != null && type == 1) {
                "中度"
            } else {
                "中度污染"
            }
        }
        if (151 <= particulatematter25 && 250 >= particulatematter25) {
            content = if (type != null && type == 1) {
                "重度"
            } else {
                "重度污染"
            }
        }
        if (251 <= particulatematter25) {
            content = if (type != null && type == 1) {
                "严重"
            } else {
                "严重污染"
            }
        }
        return content
    }

    /**
     * 根据PM10值显示质量
     *
     * @param particulateMatter10 count
     * @return String
     */
    fun getPM10Status(particulateMatter10: Int, type: Int? = 0): String {
        // The band edges are 50, 150, 250, 350 and 420; 200 falls in 151–250 and gives "轻度污染", or
        // "轻度" with type 1.
        var content = "优"
        if (particulateMatter10 <= 50) content = "优"
        if (51 <= particulateMatter10 && 150 >= particulateMatter10) content = "良"
        if (151 <= particulateMatter10 && 250 >= particulateMatter10) {
            content = if (type != null && type == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (251 <= particulateMatter10 && 350 >= particulateMatter10) {
            content = if (type != null && type == 1) {
                "中度"
            } else {
                "中度污染"
            }
        }
        if (351 <= particulateMatter10 && 420 >= particulateMatter10) {
            content = if (type != null && type == 1) {
                "重度"
            } else {
                "重度污染"
            }
        }
        if (421 <= particulateMatter10) {
            content = if (type != null && type == 1) {
                "严重"
            } else {
                "严重污染"
            }
        }
        return content
    }

    /**
     * 根据SO2值显示质量
     *
     * @param sulfurDioxide count
     * @return String
     */
    fun getSo2Status(sulfurDioxide: Int, type: Int? = 0): String {
        // The band edges are 50, 150, 475, 800 and 1600; 500 gives "中度污染", and a null type behaves
        // like the default 0.
        var content = "优"
        if (sulfurDioxide <= 50) content = "优"
        if (51 <= sulfurDioxide && 150 >= sulfurDioxide) content = "良"
        if (151 <= sulfurDioxide && 475 >= sulfurDioxide) {
            content = if (type != null && type == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (476 <= sulfurDioxide && 800 >= sulfurDioxide) {
            content = if (type != null && type == 1) {
                "中度"
            } else {
                "中度污染"
            }
        }
        if (801 <= sulfurDioxide && 1600 >= sulfurDioxide) {
            content = if (type != null && type == 1) {
                "重度"
            } else {
                "重度污染"
            }
        }
        if (1601 <= sulfurDioxide) {
            content = if (type != null && type == 1) {
                "严重"
            } else {
                "严重污染"
            }
        }
        return content
    }

    /**
     * 根据No2值显示质量
     *
     * @param nitrogenDioxide count
     * @return String
     */
    fun getNo2Status(nitrogenDioxide: Int, type: Int? = 0): String {
        // The band edges are 100, 200, 700, 1200 and 2340; for example, 150 gives "良" and 2341 or
        // above gives "严重污染".
        var content = "优"
        if (nitrogenDioxide <= 100) content = "优"
        if (101 <= nitrogenDioxide && 200 >= nitrogenDioxide) content = "良"
        if (201 <= nitrogenDioxide && 700 >= nitrogenDioxide) {
            content = if (type != null && type == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (701 <= nitrogenDioxide && 1200 >= nitrogenDioxide) {
            content = if (type != null && type == 1) {
                "中度"
            } else {
                "中度污染"
            }
        }
        if (1201 <= nitrogenDioxide && 2340 >= nitrogenDioxide) {
            content = if (type != null && type == 1) {
                "重度"
            } else {
                "重度污染"
            }
        }
        if (2341 <= nitrogenDioxide) {
            content = if (type != null && type == 1) {
                "严重"
            } else {
                "严重污染"
            }
        }
        return content
    }

    /**
     * 根据CO值显示质量
     *
     * @param carbonMonoxide count
     * @return String
     */
    fun getCOStatus(carbonMonoxide: Int, type: Int? = 0): String {
        // The reading is an Int, so the edges 5, 10, 35, 60 and 90 compare whole numbers only; 8
        // gives "良" and 36 gives "中度污染".
        var content = "优"
        if (carbonMonoxide <= 5) content = "优"
        if (6 <= carbonMonoxide && 10 >= carbonMonoxide) content = "良"
        if (11 <= carbonMonoxide && 35 >= carbonMonoxide) {
            content = if (type != null && type == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (36 <= carbonMonoxide && 60 >= carbonMonoxide) {
            content = if (type != null && type == 1) {
                "中度"
            } else {
                "中度污染"
            }
        }
        if (61 <= carbonMonoxide && 90 >= carbonMonoxide) {
            content = if (type != null && type == 1) {
                "重度"
            } else {
                "重度污染"
            }
        }
        if (91 <= carbonMonoxide) {
            content = if (type != null && type == 1) {
                "严重"
            } else {
                "严重污染"
            }
        }
        return content
    }

    /**
     * 根据O3值显示质量
     *
     * @param ozone ozone
     * @return String
     */
    fun getO3Status(ozone: Int, type: Int? = 0): String {
        // The band edges are 160, 200, 300, 400 and 800; this first band is the widest among the
        // pollutant methods, so 150 still reads "优".
        var content = "优"
        if (ozone <= 160) content = "优"
        if (161 <= ozone && 200 >= ozone) content = "良"
        if (201 <= ozone && 300 >= ozone) {
            content = if (type != null && type == 1) {
                "轻度"
            } else {
                "轻度污染"
            }
        }
        if (301 <= ozone && 400 >= ozone) {
            content = if (type != null && type == 1) {
                "中度"
            } else {
                "中度污染"
            }
        }
        if (401 <= ozone && 800 >= ozone) {
            content = if (type != null && type == 1) {
                "重度"
            } else {
                "重度污染"
            }
        }
        if (801 <= ozone) {
            content = if (type != null && type == 1) {
                "严重"
            } else {
                "严重污染"
            }
        }
        return content
    }

    /**
     * Matching is exact and case-sensitive, so "ne" or any code not listed returns the empty
     * string.
     */
    fun getWindDir(type: String): String {
        var content = ""
        // Sixteen-point codes collapse into the four diagonals: "NE", "ENE" and "NNE" all give
        // "东北", and the other diagonals work the same way.
        when (type) {
            //北
            "N" -> {
                content = "北"
            }
            //东
            "E" -> {
                //东
                content = "东"
            }
            //西
            "W" -> {
                //西
                content = "西"
            }
            //南
            "S" -> {
                //南
                content = "南"
            }
            //东北
            "NE" -> {
                //东北
                content = "东北"
            }
            "ENE" -> {
                //东北
                content = "东北"
            }
            "NNE" -> {
                //东北
                content = "东北"
            }
            //西北
            "NW" -> {
                //西北
                content = "西北"
            }
            "NNW" -> {
                //西北
                content = "西北"
            }
            "WNW" -> {
                //西北
                content = "西北"
            }
            //东南
            "SE" -> {
                //东南
                content = "东南"
            }
            "ESE" -> {
                //东南
                content = "东南"
            }
            "SSE" -> {
                //东南
                content = "东南"
            }
            //西南
            "SW" -> {
                //西南
                content = "西南"
            }
            "SSW" -> {
                //西南
                content = "西南"
            }
            "WSW" -> {
                //西南
                content = "西南"
            }
            //微风
            "Calm" -> {
                content = "微"
            }
            //旋转风
            "Whirlwind" -> {
                content = "旋转"
            }
        }
        return content
    }

    /**
     *当前时间是否在日出日落之间，来判断显示白天背景还是夜晚背景
     */
    fun isDay(sunRise: String?, sunSet: String?, updatetime: String?, pattern: String): Boolean {
        // An empty or null sunrise, sunset or update time gives false, which sends
        // setDesktopWeather to the night icon.
        if (TextUtils.isEmpty(sunRise) || TextUtils.isEmpty(sunSet)) {
            return false
        }
        if (TextUtils.isEmpty(updatetime)) {
            return false
        }
        // All three strings are parsed with the one pattern, so they must share a format; the
        // comparison then uses full instants, with the date included.
        val sunRiseDate = SZDateUtils.strToDate(sunRise, pattern)
        val sunSetDate = SZDateUtils.strToDate(sunSet, pattern)
        val currentDate = SZDateUtils.strToDate(updatetime, pattern)
        // Day is the half-open range from sunrise up to sunset; with a 06:00 sunrise and an 18:00
        // sunset on the same date, 06:00 counts as day and 18:00 as night.
        return currentDate.time >= sunRiseDate.time && currentDate.time < sunSetDate.time
    }

    /**
     * 天气图标
     */
    @JvmStatic
    fun getHFWeatherIcon(icon: Int): Int {
        // Several codes share one icon; for example, 6 and 35 through 38 all give
        // ic_weather_icon_5, and any code not listed, such as 9, 10 or 27, gives
        // ic_weather_icon_45.
        return when (icon) {

            //晴（白天）
            1, 30-> R.mipmap.ic_weather_icon_1

            //晴（夜晚）
            2, 3, 4, 5 -> R.mipmap.ic_weather_icon_3

            //多云
            6 -> R.mipmap.ic_weather_icon_5

            //阴
            7 -> R.mipmap.ic_weather_icon_6

            //阵雨
            8, 31 -> R.mipmap.ic_weather_icon_7

            //雨夹雪
            11 -> R.mipmap.ic_weather_icon_21

            //小雨
            12, 39 -> R.mipmap.ic_weather_icon_8

            //中雨 暴雨
            13, 16 -> R.mipmap.ic_weather_icon_9

            //雷阵雨
            14, 17, 40 -> R.mipmap.ic_weather_icon_10

            //暴雪
            15, 41 -> R.mipmap.ic_weather_icon_22

            //雨（雪）
            18 -> R.mipmap.ic_weather_icon_43

            //雪（阵雪）
            19, 20, 21, 23 -> R.mipmap.ic_weather_icon_34

            //小雪
            22 -> R.mipmap.ic_weather_icon_36

            //大雪
            24 -> R.mipmap.ic_weather_icon_39

            //中雪
            25, 26 -> R.mipmap.ic_weather_icon_38

            //无降水
            29 -> R.mipmap.ic_weather_icon_29

            //雾
            32 -> R.mipmap.ic_weather_icon_18

            //阴霾
            33 -> R.mipmap.ic_weather_icon_2

            //沙尘
            34 -> R.mipmap.ic_weather_icon_4

            //多云（夜晚）
            35, 36, 37, 38 -> R.mipmap.ic_weather_icon_5

            //小雨（夜晚）
            43 -> R.mipmap.ic_weather_icon_12

            //中雨（夜晚）
            44 -> R.mipmap.ic_weather_icon_13

            else -> R.mipmap.ic_weather_icon_45
        }
    }

    /**
     * 天气图标
     */
    @JvmStatic
    fun getMojiWeatherIcon(icon: Int): Int {
        // These codes are numbered apart from getHFWeatherIcon, so one number can give different
        // icons: 2 gives ic_weather_icon_7 here but ic_weather_icon_3 there. Codes not listed,
        // such as 11, 12 or 21, give ic_weather_icon_45.
        return when (icon) {

            //晴（白天）
            0 -> R.mipmap.ic_weather_icon_1

            1 -> R.mipmap.ic_weather_icon_5

            //阴
            2 -> R.mipmap.ic_weather_icon_7

            //阵雨
            3 -> R.mipmap.ic_weather_icon_8

            //雷阵雨
            4 -> R.mipmap.ic_weather_icon_22

            5 -> R.mipmap.ic_weather_icon_25

            6 -> R.mipmap.ic_weather_icon_29

            7 -> R.mipmap.ic_weather_icon_30

            8 -> R.mipmap.ic_weather_icon_31

            9 -> R.mipmap.ic_weather_icon_32

            10 -> R.mipmap.ic_weather_icon_33

            //小雨
            13 -> R.mipmap.ic_weather_icon_12

            //中雨
            14 -> R.mipmap.ic_weather_icon_34

            //大雨
            15 -> R.mipmap.ic_weather_icon_39

            //暴雨
            16 -> R.mipmap.ic_weather_icon_36

            //大暴雨
            17 -> R.mipmap.ic_weather_icon_37

            //雾
            18, 32 -> R.mipmap.ic_weather_icon_14

            //中雪
            19 -> R.mipmap.ic_weather_icon_38

            20, 36 -> R.mipmap.ic_weather_icon_16

            //无降水3（作为无降雪）
            29, 35 -> R.mipmap.ic_weather_icon_17

            //霾
            30 -> R.mipmap.ic_weather_icon_2

            // 台风
            31 -> R.mipmap.ic_weather_icon_6

            // 冰雹
            33 -> R.mipmap.ic_weather_icon_9

            // 小雨夹雪
            34 -> R.mipmap.ic_weather_icon_12

            //大雪
            44 -> R.mipmap.ic_weather_icon_44

            //暴雪
            45, 46 -> R.mipmap.ic_weather_icon_21

            else -> R.mipmap.ic_weather_icon_45
        }
    }

    /**
     * 读取桌面天气数据
     */
    fun getDesktopWeather(): DesktopWeatherBean? {
        // Reads the JSON that setDesktopWeather writes under this same key.
        val weatherStr = SZMmkvUtil.getString("weather_manager")
        // A missing or empty value returns null; a stored string that is not valid JSON for this
        // type makes Gson throw instead.
        return if (TextUtils.isEmpty(weatherStr)) {
            null
        } else {
            val type: Type = object : TypeToken<DesktopWeatherBean?>() {}.type
            val gson = Gson()
            val desktopWeatherBean = gson.fromJson<DesktopWeatherBean>(weatherStr, type)
            LogUtils.e("getDesktopWeather $desktopWeatherBean")
            desktopWeatherBean
        }
    }

    /**
     * 保存桌面天气数据
     */
    fun setDesktopWeather(
        weather: SZWeather? = null,
        address: String? = "",
        isLocation: Boolean = false
    ) {
        // A null weather returns before anything changes, so the saved JSON and both fields keep
        // their earlier values.
        if (weather == null) {
            return
        }

        // Only "hf" and "moji" build new data; any other provider goes straight to saving, using
        // whatever conditionBean and forecast the previous call left.
        when (weather.weatherProvider) {
            //和风
            "hf" -> {
                //解析天气
                conditionBean = ConditionBean()
                // The condition fields are read only from the first entry, and only when the list
                // has one; with an empty list, the fresh ConditionBean is still saved with just
                // its location flag set.
                if (weather.hfData?.currentconditions != null && weather.hfData?.currentconditions?.isNotEmpty() == true) {
                    conditionBean?.address = address
                    conditionBean?.weatherIcon =
                        getHFWeatherIcon(weather.hfData?.currentconditions?.get(0)!!.weatherIcon)
                    // The metric value is cut to an Int with toInt, which truncates toward zero,
                    // so 23.7 is shown as "23°".
                    conditionBean?.temp =
                        "${weather.hfData?.currentconditions?.get(0)!!.temperature?.metric?.value?.toInt()}°"
                    conditionBean?.weatherText =
                        weather.hfData?.currentconditions?.get(0)!!.weatherText
                    // One observation time feeds three parts: a month and day label, a weekday,
                    // and an hour and minute stamp ending in "更新". These are joined with single
                    // spaces into the time field.
                    val month = SZDateUtil.getWeatherDate(
                        weather.hfData?.currentconditions?.get(0)!!.localObservationDateTime,
                        "MM月dd日"
                    )
                    val weekDay = SZDateUtils.getWeekDay(
                        weather.hfData?.currentconditions?.get(0)!!.localObservationDateTime
                    )
                    // The XXX part of the pattern reads an offset such as +08:00, so the timestamp
                    // must carry one to parse.
                    val update = "${SZDateUtils.dateToStr(
                        SZDateUtils.strToDate(
                            weather.hfData?.currentconditions?.get(0)!!.localObservationDateTime,
                            "yyyy-MM-dd'T'HH:mm:ssXXX"
                        ),
                        "HH:mm"
                    )}更新"
                    conditionBean?.time = "$month $weekDay $update"
                    //空气质量
                    conditionBean?.airQualityIndex = weather.hfData?.airquality?.index!!
                }

                //天气预报
                forecast = mutableListOf()
                // When no daily forecasts exist, forecast stays the empty list set just above and
                // is saved that way.
                if (weather.hfData?.forecastsDaily?.dailyForecasts != null && weather.hfData?.forecastsDaily?.dailyForecasts?.isNotEmpty() == true) {
                    // Only the first daily forecast goes into the saved bean. Each day's minimum
                    // and maximum are converted from Fahrenheit as (F - 32) / 1.8, so 77 gives 25. toInt
                    // truncates toward zero, so 30.9 becomes 30 and -0.5 becomes 0.
                    val forecastList =
                        (weather.hfData?.forecastsDaily?.dailyForecasts?.subList(0, 1))
                    // Each entry is built with new values only, so nothing carries over from an
                    // earlier save.
                    forecastList?.forEach { it ->
                        val forecastBean = ForecastBean()

                        //天气状况
                        forecastBean.weatherIcon = getHFWeatherIcon(
                            if (isDay(
                                    it.sun?.rise,
                                    it.sun?.set,
                                    it.date,
                                    "yyyy-MM-dd'T'HH:mm:ssXXX"
                                )
                            ) {
                                // This is the day icon, used when the forecast's date stamp falls
                                // between that day's sunrise and sunset; the night icon below is
                                // used otherwise, and also when any of the three values is empty.
                                it.day?.icon!!
                            } else {
                                it.night?.icon!!
                            }
                        )
                        //温度
                        forecastBean.temp =
                            "${((it.temperature?.minimum?.value!! - 32.0) / 1.80000).toInt()}～${((it.temperature?.maximum?.value!! - 32.0) / 1.80000).toInt()}°"
                        //时间
                        forecastBean.time =
                            SZDateUtil.getWeatherDate(it.date, "MM月dd日")

                        // The entry is added to the list reset at the start of this branch.
                        forecast?.add(forecastBean)
                    }
                }
            }
            //墨迹
            "moji" -> {
                //解析天气
                conditionBean = ConditionBean()
                // A non-null condition is enough to fill every condition field; the icon string
                // goes through toInt, so a non-numeric icon throws NumberFormatException.
                if (weather.mojiData?.condition != null) {
                    conditionBean?.address = address
                    conditionBean?.weatherIcon =
                        getMojiWeatherIcon(weather.mojiData?.condition?.icon!!.toInt())
                    // The temperature is copied as sent with "°" appended, with no rounding,
                    // unlike the hf branch.
                    conditionBean?.temp = "${weather.mojiData?.condition?.temp}°"
                    conditionBean?.weatherText = weather.mojiData?.condition?.condition
                    val month = SZDateUtil.getWeatherDate(
                        weather.mojiData?.condition?.updatetime,
                        "MM月dd日"
                    )
                    val weekDay = SZDateUtils.getWeekDay(weather.mojiData?.condition?.updatetime)
                    // This pattern has no zone offset, unlike the hf branch, so updatetime must
                    // match "yyyy-MM-dd HH:mm:ss" exactly.
                    val update = "${SZDateUtils.dateToStr(
                        SZDateUtils.strToDate(
                            weather.mojiData?.condition?.updatetime,
                            "yyyy-MM-dd HH:mm:ss"
                        ),
                        "HH:mm"
                    )}更新"
                    conditionBean?.time = "$month $weekDay $update"
                    //空气质量
                    if (weather.mojiData?.aqi != null) {
                        // The index is set only when aqi is present; otherwise the field keeps the
                        // value a new ConditionBean starts with.
                        conditionBean?.airQualityIndex = weather.mojiData?.aqi?.value!!.toInt()
                    }
                }

                //天气预报
                forecast = mutableListOf()
                // Only the entry at index 1 is used, so a list of one entry adds no forecast.
                if (weather.mojiData?.forecast != null && weather.mojiData?.forecast!!.size > 1) {
                    val forecastList =
                        (weather.mojiData?.forecast?.subList(1, 2))
                    // Each moji forecast temperature reads night then day. For example, tempNight
                    // "18" and tempDay "26" give "18～26°". An empty tempNight reads as "0", and an
                    // empty tempDay gives "18～0".
                    forecastList?.forEach { it ->
                        val forecastBean = ForecastBean()

                        //天气状况
                        if (isDay(
                                weather.mojiData?.condition!!.sunRise,
                                weather.mojiData?.condition!!.sunSet,
                                it.updatetime,
                                "yyyy-MM-dd HH:mm:ss"
                            )
                        ) {
                            // The day id is used when the forecast entry's updatetime lies between
                            // today's sunrise and sunset, taken from the current condition rather
                            // than from the forecast entry.
                            forecastBean.weatherIcon = getMojiWeatherIcon(
                                if (TextUtils.isEmpty(it.conditionIdDay)) {
                                    // An empty id falls back to code 0, which getMojiWeatherIcon
                                    // maps to ic_weather_icon_1.
                                    0
                                } else {
                                    it.conditionIdDay!!.toInt()
                                }
                            )
                        } else {
                            forecastBean.weatherIcon = getMojiWeatherIcon(
                                if (TextUtils.isEmpty(it.conditionIdNight)) {
                                    0
                                } else {
                                    it.conditionIdNight!!.toInt()
                                }
                            )
                        }
                        //温度
                        forecastBean.temp =
                                "${if (TextUtils.isEmpty(it.tempNight)) "0" else it.tempNight}～${
                                    if (TextUtils.isEmpty(it.tempDay)) {
                                        "0"
                                    } else {
                                        "${it.tempDay}°"
                                    }
                                }"
                        //时间
                        forecastBean.time =
                            SZDateUtil.getWeatherDate(it.predictDate, "MM月dd日")

                        // Adds the entry to the list reset just before this branch's forecast
                        // check.
                        forecast?.add(forecastBean)
                    }
                }
            }
            else -> {

            }
        }
        // Sets the flag on whatever bean the chosen branch left in conditionBean, just before it
        // is wrapped and saved.
        conditionBean!!.location = isLocation

        // The wrapper is created new on each save and holds the same condition and list objects as
        // the two fields.
        val desktopWeatherBean = DesktopWeatherBean()
        desktopWeatherBean.condition = conditionBean
        desktopWeatherBean.forecast = forecast

        //保存桌面数据
        val gson = Gson()
        // Serializes the condition and forecast list, and overwrites any earlier value under the
        // key that getDesktopWeather reads.
        val data = gson.toJson(desktopWeatherBean)
        SZMmkvUtil.set("weather_manager", data)
    }
}
