/*
 * Shows one air pollutant's reading on a detail screen: a title, an icon, the pollutant's source
 * and health-effect texts, six labelled band bars, and a value tag moved along the bars to where
 * the reading falls. The reading comes in through a static field that actionStart fills before the
 * activity starts, not through the Intent. initView waits for the first global layout so the six
 * bar widths are known, stores them in fields, then calls init. init picks a branch by pollutant
 * type and passes that pollutant's limits to airQualityIndex. airQualityIndex sizes the bars from
 * the gaps between limits, finds the band that holds the value, and shifts the tag by the widths
 * of the earlier bars plus part of its own.
 */
package com.jx.china.weather.ui.air

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.jljz.ok.utils.LogUtils
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZQualityParameterBean
import com.jx.china.weather.ui.base.BaseActivity
import com.jx.china.weather.util.SZArithUtil
import com.jx.china.weather.util.SZStatusBarUtil
import com.jx.china.weather.util.SZWeatherTools

/**
 * 污染物详情Activity
 */
class SZAirQualityDetailActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.sz_activity_air_quality_detail
    }
    /**
     * The bean lives in a companion field shared by every instance, so each actionStart call
     * replaces the previous one. An activity reads whatever bean is stored at the time its layout
     * finishes, not at the time it was launched.
     */
    companion object{
        private var mQualityParameterBean: SZQualityParameterBean? = null
        fun actionStart(context: Context, qualityParameterBean: SZQualityParameterBean?) {
            val intent = Intent(context, SZAirQualityDetailActivity::class.java)
            mQualityParameterBean = qualityParameterBean
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        SZStatusBarUtil.setPaddingSmart(this,findViewById(R.id.rl_air_detail_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // init runs only from this callback because the tag's offsets use the measured bar widths.
        // Before layout those widths are 0, which would leave the tag at the start in every band.
        findViewById<ProgressBar>(R.id.progressBar_air_detail_1).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                //注意不能缺少
                findViewById<ProgressBar>(R.id.progressBar_air_detail_1).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // These writes go to the class fields, and they must come before init() below so
                // airQualityIndex reads real pixel widths.
                width_1 = findViewById<ProgressBar>(R.id.progressBar_air_detail_1).width
                width_2 = findViewById<ProgressBar>(R.id.progressBar_air_detail_2).width
                width_3 = findViewById<ProgressBar>(R.id.progressBar_air_detail_3).width
                width_4 = findViewById<ProgressBar>(R.id.progressBar_air_detail_4).width
                width_5 = findViewById<ProgressBar>(R.id.progressBar_air_detail_5).width
                width_6 = findViewById<ProgressBar>(R.id.progressBar_air_detail_6).width
                // These locals shadow the fields of the same name and only feed the log lines
                // below. The fields set above are what airQualityIndex reads.
                var width_1 =  findViewById<ProgressBar>(R.id.progressBar_air_detail_1).width
                var width_2 =  findViewById<ProgressBar>(R.id.progressBar_air_detail_2).width
                LogUtils.e("air detail 1 ${width_1} ---${width_2}")
                var width_3 =  findViewById<ProgressBar>(R.id.progressBar_air_detail_3).width
                var width_4 =  findViewById<ProgressBar>(R.id.progressBar_air_detail_4).width
                LogUtils.e("air detail 2 ${width_3} ---${width_4}")
                var width_5 =  findViewById<ProgressBar>(R.id.progressBar_air_detail_5).width
                var width_6 =  findViewById<ProgressBar>(R.id.progressBar_air_detail_6).width
                LogUtils.e("air detail 3 ${width_5} ---${width_6}")
                // This runs at most once per activity, because the listener removes itself above
                // before this call.
                init()
            }
        })
    }

    /**
     * Pixel widths of the six band bars, in order. They stay 0 until the first global layout, and
     * airQualityIndex sums them to find where each band starts.
     */
    private var width_1: Int = 0
    private var width_2: Int = 0
    private var width_3: Int = 0
    private var width_4: Int = 0
    private var width_5: Int = 0
    private var width_6: Int = 0
    private fun init() {
        // The branch is chosen by exact match on the Chinese pollutant name in type. A null bean,
        // a null type or any other string matches no branch, so the title, texts, bars and tag
        // keep their layout defaults.
        when (mQualityParameterBean?.type) {
            "臭氧" -> {
                findViewById<TextView>(R.id.tv_title).setText(mQualityParameterBean?.type)
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_cy)
                findViewById<TextView>(R.id.tv_source).setText(resources.getString(R.string.air_o3_source))
                findViewById<TextView>(R.id.tv_health_impact).setText(resources.getString(R.string.air_o3_effect))
                // Six ascending band limits for this pollutant. airQualityIndex labels the bars,
                // sizes them and places the marker from these.
                airQualityIndex(intArrayOf(160, 200, 300, 400, 800, 1200))
                // The tag text is the raw value followed by the status from SZWeatherTools for
                // this pollutant. The value is force-unwrapped here, but airQualityIndex has
                // already force-unwrapped it a few lines earlier.
                findViewById<TextView>(R.id.tv_air_value).setText(
                        String.format(
                                mQualityParameterBean?.value.toString()
                                        + SZWeatherTools.getO3Status(mQualityParameterBean?.value!!, 1).toString()
                        )
                )
            }
            "二氧化氮" -> {
                findViewById<TextView>(R.id.tv_title).setText(mQualityParameterBean?.type)
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_eyhd)
                findViewById<TextView>(R.id.tv_source).setText(resources.getString(R.string.air_no2_source))
                findViewById<TextView>(R.id.tv_health_impact).setText(resources.getString(R.string.air_no2_effect))
                airQualityIndex(intArrayOf(100, 200, 700, 1200, 2340, 3840))
                findViewById<TextView>(R.id.tv_air_value).setText(
                        String.format(
                                mQualityParameterBean?.value.toString()
                                        + SZWeatherTools.getNo2Status(mQualityParameterBean?.value!!, 1).toString()
                        )
                )
            }
            "二氧化硫" -> {
                findViewById<TextView>(R.id.tv_title).setText(mQualityParameterBean?.type)
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_eyhl)
                findViewById<TextView>(R.id.tv_source).setText(resources.getString(R.string.air_so2_source))
                findViewById<TextView>(R.id.tv_health_impact).setText(resources.getString(R.string.air_so2_effect))
                airQualityIndex(intArrayOf(50, 150, 475, 800, 1600, 2100))
                findViewById<TextView>(R.id.tv_air_value).setText(
                        String.format(
                                mQualityParameterBean?.value.toString()
                                        + SZWeatherTools.getSo2Status(mQualityParameterBean?.value!!, 1).toString()
                        )
                )
            }
            "粗颗粒物" -> {
                // Only the coarse and fine particle branches build the title from type plus name.
                // The other four show type alone.
                findViewById<TextView>(R.id.tv_title).setText(
                        mQualityParameterBean?.type + mQualityParameterBean?.name
                )
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_cklw)
                findViewById<TextView>(R.id.tv_source).setText(resources.getString(R.string.air_cklw_source))
                findViewById<TextView>(R.id.tv_health_impact).setText(resources.getString(R.string.air_cklw_effect))
                airQualityIndex(intArrayOf(50, 150, 250, 350, 420, 600))
                findViewById<TextView>(R.id.tv_air_value).setText(
                        String.format(
                                mQualityParameterBean?.value.toString()
                                        + SZWeatherTools.getPM10Status(mQualityParameterBean?.value!!, 1).toString()
                        )
                )
            }
            "细颗粒物" -> {
                findViewById<TextView>(R.id.tv_title).setText(
                        String.format(
                                mQualityParameterBean?.type
                                        + mQualityParameterBean?.name
                        )
                )
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_xklw)
                findViewById<TextView>(R.id.tv_source).setText(resources.getString(R.string.air_xklw_source))
                findViewById<TextView>(R.id.tv_health_impact).setText(resources.getString(R.string.air_xklw_effect))
                airQualityIndex(intArrayOf(35, 75, 115, 150, 250, 500))
                findViewById<TextView>(R.id.tv_air_value).setText(
                        String.format(
                                mQualityParameterBean?.value.toString()
                                        + SZWeatherTools.getPM2_5Status(mQualityParameterBean?.value!!, 1).toString()
                        )
                )
            }
            "一氧化碳" -> {
                findViewById<TextView>(R.id.tv_title).setText(mQualityParameterBean?.type)
                findViewById<ImageView>(R.id.iv_standard_ld).setImageResource(R.mipmap.ic_air_yyht)
                findViewById<TextView>(R.id.tv_source).setText(resources.getString(R.string.air_co_source))
                findViewById<TextView>(R.id.tv_health_impact).setText(resources.getString(R.string.air_co_effect))
                airQualityIndex(intArrayOf(5, 10, 35, 60, 90, 150))
                findViewById<TextView>(R.id.tv_air_value).setText(
                        String.format(
                                mQualityParameterBean?.value.toString()
                                        + SZWeatherTools.getCOStatus(mQualityParameterBean?.value!!, 1).toString()
                        )
                )
            }
        }
    }

    /**
     * 空气质量指数传入0-5分级临界值
     */
    private fun airQualityIndex(thresholds: IntArray) {
        // The six labels show the upper limit of each band, in order from left to right.
        findViewById<TextView>(R.id.tv_air_detail_1).setText(thresholds[0].toString())
        findViewById<TextView>(R.id.tv_air_detail_2).setText(thresholds[1].toString())
        findViewById<TextView>(R.id.tv_air_detail_3).setText(thresholds[2].toString())
        findViewById<TextView>(R.id.tv_air_detail_4).setText(thresholds[3].toString())
        findViewById<TextView>(R.id.tv_air_detail_5).setText(thresholds[4].toString())
        findViewById<TextView>(R.id.tv_air_detail_6).setText(thresholds[5].toString())

        // Each bar's max is the width of its band in value units. For fine particles (35, 75, 115,
        // 150, 250, 500) the maxima are 35, 40, 40, 35, 100 and 250.
        findViewById<ProgressBar>(R.id.progressBar_air_detail_1).max = thresholds[0]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_2).max = thresholds[1] - thresholds[0]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_3).max = thresholds[2] - thresholds[1]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_4).max = thresholds[3] - thresholds[2]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_5).max = thresholds[4] - thresholds[3]
        findViewById<ProgressBar>(R.id.progressBar_air_detail_6).max = thresholds[5] - thresholds[4]

        // Band 1 covers values up to and including thresholds[0]. For example, fine particles at
        // 20 give a rate from SZArithUtil.div(20, 35), and the tag moves width_1 * rate pixels.
        if (mQualityParameterBean?.value!! <= thresholds[0]) {
            findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_one)
            var rate = SZArithUtil.div(mQualityParameterBean?.value!!,
                    findViewById<ProgressBar>(R.id.progressBar_air_detail_1).max)
            LogUtils.e("air detail  rate ${rate}")
           findViewById<TextView>(R.id.tv_air_value).setTranslationX((width_1* rate).toFloat())
        } else {
            // The bands are tested in order, and each upper test is inclusive, so a value equal to
            // a limit falls in the lower band. For example, ozone at 180 is above 160 and at most
            // 200, so it lands here. Its rate comes from div(180 - 160, 40), and the tag sits at
            // width_1 + width_2 * rate.
            if (thresholds[0] <= mQualityParameterBean?.value!! && thresholds[1] >= mQualityParameterBean?.value!!) {
                findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_two)
                var rate = SZArithUtil.div(mQualityParameterBean?.value!! - thresholds[0],
                        findViewById<ProgressBar>(R.id.progressBar_air_detail_2).max)
            findViewById<TextView>(R.id.tv_air_value).setTranslationX(width_1.toFloat() + (width_2 * rate).toFloat())
            }else  if (thresholds[1] <= mQualityParameterBean?.value!! && thresholds[2] >= mQualityParameterBean?.value!!) {
                findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_three)
                var rate = SZArithUtil.div(mQualityParameterBean?.value!! - thresholds[1],
                        findViewById<ProgressBar>(R.id.progressBar_air_detail_3).max)
                findViewById<TextView>(R.id.tv_air_value).setTranslationX((width_1 + width_2).toFloat() + (width_3 * rate).toFloat())
            }else if (thresholds[2] <= mQualityParameterBean?.value!! && thresholds[3] >= mQualityParameterBean?.value!!) {
                findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_four)
                var rate = SZArithUtil.div(mQualityParameterBean?.value!! - thresholds[2],
                        findViewById<ProgressBar>(R.id.progressBar_air_detail_4).max)
                findViewById<TextView>(R.id.tv_air_value).setTranslationX((width_1 + width_2 + width_3).toFloat() + (width_4 * rate).toFloat())
            }else if (thresholds[3] <= mQualityParameterBean?.value!! && thresholds[4] >= mQualityParameterBean?.value!!) {
                findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_five)
                var rate = SZArithUtil.div(mQualityParameterBean?.value!! - thresholds[3],
                        findViewById<ProgressBar>(R.id.progressBar_air_detail_5).max)
                findViewById<TextView>(R.id.tv_air_value).setTranslationX((width_1 + width_2 + width_3 + width_4).toFloat() + (width_5 * rate).toFloat())
            }else if (thresholds[4] <= mQualityParameterBean?.value!!) {
                // A reading above the last limit stays in this band, at the right end of its bar.
                findViewById<TextView>(R.id.tv_air_value).setBackgroundResource(R.mipmap.air_ts_six)
                // A value equal to thresholds[4] was already caught by band 5, so only larger
                // values reach here. For example, carbon monoxide at 200 is clamped to 150, giving
                // div(150 - 90, 60). The tag then sits at the sum of the first five widths plus
                // width_6 * rate.
                var rate = SZArithUtil.div(minOf(mQualityParameterBean?.value!!, thresholds[5]) - thresholds[4],
                        findViewById<ProgressBar>(R.id.progressBar_air_detail_6).max)
                findViewById<TextView>(R.id.tv_air_value).setTranslationX((width_1 + width_2 + width_3 + width_4+width_5).toFloat() + (width_6 * rate).toFloat())
            }
        }
    }

    /**
     * Left empty: all content comes from the stored bean and is filled in by init once layout
     * completes.
     */
    override fun initData() {

    }
}
