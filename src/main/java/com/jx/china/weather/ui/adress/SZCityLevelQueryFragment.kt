/*
 * A drill-down picker walks from provinces to the cities of a province, then to that city's
 * districts, all in one three-column grid. The province and city fields record the current level.
 * Each item tap goes one level deeper, and the back arrow clears the deepest field and reloads the
 * list above it. Tapping a district saves it through SZCityUtils after a size check and a
 * duplicate check. It then posts a selection event and returns to MainActivity.
 */
package com.jx.china.weather.ui.adress

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jljz.ok.utils.ObjectUtils
import com.jljz.ok.utils.SizeUtils
import com.jljz.ok.utils.ToastUtils
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZAdressBean
import com.jx.china.weather.bean.SZAdressManagerBean
import com.jx.china.weather.bean.SZMessageEvent
import com.jx.china.weather.ui.MainActivity
import com.jx.china.weather.ui.base.BaseFragment
import com.jx.china.weather.util.SZCityUtils
import com.jx.china.weather.util.SZRxUtils
import com.jx.china.weather.view.SZSpaceDecoration

import org.greenrobot.eventbus.EventBus

/**
 * title :  城市级联查询
 */
class SZCityLevelQueryFragment : BaseFragment() {

    /**
     * Runs the delayed selection event on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())//主线程Handler

    /**
     * 来自那一个界面
     */
    var fromType = 0

    private val adapter: SZCityLevelQueryAdapter by lazy { SZCityLevelQueryAdapter(R.layout.sz_item_hot_city) }

    /**
     * Both null means the province list is shown. Only province set means its cities are shown.
     * Both set means the chosen city's districts are shown.
     */
    private var province: SZAdressBean? = null
    private var city: SZAdressBean? = null
    private var isClick = false
    /**
     * Time of the last accepted tap; a tap within 1000 ms of it is ignored.
     */
    private var clickTime = 0L

    private fun backupOneLevel() {
        Log.i("LocationUtils", "" + (province!!.name ?: ""))
        if (ObjectUtils.isEmpty(province)) {
            return
        }
        // With a city chosen, clearing it and reloading the province's cities goes from districts
        // back to cities. With only a province chosen, clearing it goes back to provinces.
        if (ObjectUtils.isNotEmpty(city)) {
            city = null
            getCityList(province!!)
        } else if (ObjectUtils.isNotEmpty(province)) {
            province = null
            getProvince()
        }
    }

    /**
     * The header is hidden at province level. Otherwise it reads "province、city", for example
     * "A、B" when the province is named A and the city B.
     */
    private fun setTitleInfo() {
        if (ObjectUtils.isEmpty(province)) {
            requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel).visibility =
                View.VISIBLE
            var name = province?.name ?: ""
            if (city != null) name += "、" + (city?.name ?: "")
            requireView().findViewById<TextView>(R.id.tvAddressInfo).text = name
        }
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel).visibility =
            View.GONE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 3)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SZSpaceDecoration(
                SizeUtils.dp2px(6f)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, _, position ->
            if (isClick) {
                return@setOnItemClickListener
            }
            isClick = true
            // isClick is set and cleared within the same call, so the 1000 ms check is what
            // throttles taps. A tap 400 ms after the last accepted one is dropped and does not
            // move clickTime.
            if (System.currentTimeMillis() - clickTime < 1000) {
                isClick = false
                return@setOnItemClickListener
            }
            clickTime = System.currentTimeMillis()
            isClick = false
            val cityEntity = adapter.data[position] as SZAdressBean
            // Which field is still empty decides whether the tapped item is treated as a province,
            // a city or a district.
            if (ObjectUtils.isEmpty(province)) {
                getCityList(cityEntity)
            } else if (ObjectUtils.isEmpty(city)) {
                getDistrict(cityEntity)
            } else {
                val cityManagers = SZCityUtils.getSelectCitys()
                // Ten saved cities is the limit. If insertCity still returns false, the same
                // message is shown.
                if (cityManagers.size == 10) {
                    ToastUtils.showLong("最多只能添加10个城市")
                    return@setOnItemClickListener
                }
                // A district counts as already saved when its code matches the code of any stored
                // entry.
                var isContainer = false
                cityManagers.forEach {
                    if (TextUtils.equals(cityEntity.code, it.code)) {
                        isContainer = true
                    }
                }
                if (isContainer) {
                    ToastUtils.showLong("当前城市已存在")
                    return@setOnItemClickListener
                }
                // The saved entry pairs the chosen city's name with the district's code, and also
                // carries the province and district names.
                val adressManagerBean = SZAdressManagerBean(city!!.name!!, cityEntity.code!!)
                adressManagerBean.province = province!!.name
                adressManagerBean.district = cityEntity.name!!
                val isInsert = SZCityUtils.insertCity(adressManagerBean)
                if (isInsert) {
                    // The event carries the new cityId with the "city_select" tag and is posted
                    // 100 ms later, after the MainActivity start has been requested.
                    mHandler.postDelayed(
                        {
                            EventBus.getDefault()
                                .post(
                                    SZMessageEvent(
                                        adressManagerBean.cityId,
                                        "city_select"
                                    )
                                )
                        },
                        100
                    )
                    val intent = Intent(activity, MainActivity::class.java)
                    // CLEAR_TOP brings an existing MainActivity to the front and drops the
                    // activities above it, and this host activity is finished as well.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    activity?.finish()
                } else {
                    ToastUtils.showLong("最多只能添加10个城市")
                }
            }
        }
        // The back arrow is wired through SZRxUtils.doubleClick with the argument 1L and goes up
        // one level.
        SZRxUtils.doubleClick(
            requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel)!!,
            object : SZRxUtils.OnEvent {
                override fun onEventClick() {
                    backupOneLevel()
                }
            }, 1L)
        // The picker starts at the province level, since both fields start as null.
        getProvince()
    }

    override fun setLayoutResId() = R.layout.sz_fragment_level_query

    override fun initData() {}

    private fun getCityList(cityEntity: SZAdressBean) {
        val cityList = SZCityUtils.getCitys(cityEntity.code!!)
        // province is set before setTitleInfo runs, so the header already shows the new name.
        province = cityEntity
        adapter.setNewInstance(cityList.toMutableList())
        setTitleInfo()
    }


    private fun getDistrict(cityEntity: SZAdressBean) {
        val cityList = SZCityUtils.getDistricts(cityEntity.code!!)
        city = cityEntity
        adapter.setNewInstance(cityList.toMutableList())
        setTitleInfo()
    }

    /**
     * This method does not clear province itself, so callers must null it first, as backupOneLevel
     * does.
     */
    private fun getProvince() {
        val cityList = SZCityUtils.getProvince()
        adapter.setNewInstance(cityList.toMutableList())
        setTitleInfo()
    }


}
