/*
 * Shows one swipeable weather page per selected city, keeping the header title, page indicator and
 * toolbar background in step with the city list. The list is loaded from SZCityUtils in initView.
 * It is reloaded when a location fix changes it or when an EventBus message reports a selection
 * change, and each reload calls notifyDataSetChanged so the adapter rebuilds every page. The page
 * listener records the current index, which toCityManager reads, and posts an "up" event carrying
 * the city id. initView registers with EventBus and onDestroy unregisters. Callers outside the
 * fragment drive toolbar opacity, hiding and scroll locking through change, setTrans and hidden.
 */
package com.jx.china.weather.ui.home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jx.china.weather.R
import com.jx.china.weather.app.SZMyApplication
import com.jx.china.weather.bean.SZAdressManagerBean
import com.jx.china.weather.bean.SZMessageEvent
import com.jx.china.weather.ui.adress.SZCityManagerActivity
import com.jx.china.weather.ui.base.BaseFragment
import com.jx.china.weather.util.SZCityUtils
import com.jx.china.weather.util.SZLocationUtils
import com.jx.china.weather.util.SZRxUtils
import com.jx.china.weather.util.SZStatusBarUtil
import com.jx.china.weather.view.SZCustomViewPager
import java.util.Observable
import java.util.Observer
import me.relex.circleindicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SZHomeFragment : BaseFragment() {

    /**
     * Reported by isTop(); hidden sets it true when the toolbar is hidden and false when it is
     * shown.
     */
    private var isTop: Boolean = false

    /**
     * Assigned only in onPageSelected, so it keeps its old value when the list is reloaded.
     */
    private var mPosition = 0

    /**
     * The mask clears the alpha byte of the color, so change can OR in its own alpha, for example
     * alpha 128 gives a top byte of 0x80.
     */
    private var color = ContextCompat.getColor(SZMyApplication.CONTEXT, R.color.color_ff497BFF) and 0x00ffffff

    private lateinit var viewpagerAdapter: MyViewPagerAdapter

    /**
     * Null until initView loads it; every !! below relies on initView having run first.
     */
    private var citys: List<SZAdressManagerBean>? = null

    override fun setLayoutResId(): Int {
        return R.layout.sz_fragment_home
    }

    override fun initData() {
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // The list must be loaded before the adapter is attached, because getCount reads it.
        citys = SZCityUtils.getSelectCitys()
        SZStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<Toolbar>(R.id.toolbar))
        viewpagerAdapter = MyViewPagerAdapter(childFragmentManager)
        requireView().findViewById<SZCustomViewPager>(R.id.viewpager).adapter = viewpagerAdapter
        requireView().findViewById<CircleIndicator>(R.id.indicator).setViewPager(requireView().findViewById<SZCustomViewPager>(R.id.viewpager))
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE

        // Runs before the empty check, so the error panel is hidden here as soon as the list has
        // at least one city.
        setIndicatorVisibility()

        if (citys!!.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = getString(R.string.app_name)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
            requireView().findViewById<SZCustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
            // The title falls back from district to city to province, for example an empty
            // district with city "X" shows "X".
            requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else (citys!![0].province ?: "")
            // A location fix is requested only when at least one city is already selected.
            requestLocation()
        }

        // Registering the indicator's observer lets its dots follow each notifyDataSetChanged
        // call.
        viewpagerAdapter.registerDataSetObserver(requireView().findViewById<CircleIndicator>(R.id.indicator).dataSetObserver)

        requireView().findViewById<SZCustomViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mPosition = position
                // The same district, city, province fallback is used, for the newly selected page.
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(citys!![position].district)) citys!![position].district else if (!TextUtils.isEmpty(citys!![position].city)) citys!![position].city else (citys!![position].province ?: "")
                EventBus.getDefault().post(SZMessageEvent(citys!![position].cityId, "up"))
            }

        })

        // The add icon and the address area both open the city manager, each through
        // SZRxUtils.doubleClick.
        SZRxUtils.doubleClick(requireView().findViewById<AppCompatImageView>(R.id.ivHomeAddAddress), object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })

        SZRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.llAddress), object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })
    }

    /**
     * This never shows the error panel again once a city exists. The indicator is visible only
     * with two or more cities.
     */
    private fun setIndicatorVisibility() {
        if (citys!!.size > 0) {
            requireView().findViewById<RelativeLayout>(R.id.ll_net_error).visibility = View.GONE
        }
        if (citys!!.size == 0 || citys!!.size == 1) requireView().findViewById<CircleIndicator>(R.id.indicator).visibility = View.GONE else requireView().findViewById<CircleIndicator>(R.id.indicator).visibility = View.VISIBLE
    }

    /**
     * The update is acted on only when the location state is 1 and SZCityUtils.updateLocation
     * returns 1. The list is then reloaded, the pager returns to the first page, and the title and
     * indicator are refreshed.
     */
    private fun requestLocation() {
        SZLocationUtils.instance.setObserver(object : Observer {
            override fun update(o: Observable?, arg: Any?) {
                val city = (o as SZLocationUtils).city
                val state = city.state
                if (state != null && state == 1) {
                    val result = SZCityUtils.updateLocation(city)
                    if (result == 1) {
                        citys = ArrayList()
                        citys = SZCityUtils.getSelectCitys()
                        viewpagerAdapter.notifyDataSetChanged()
                        requireView().findViewById<SZCustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                        requireView().findViewById<SZCustomViewPager>(R.id.viewpager).currentItem = 0
                        requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else (citys!![0].province
                                ?: "")
                        setIndicatorVisibility()
                    }
                }
            }
        })
        SZLocationUtils.instance.startLocation()

    }

    /**
     * The city is marked only when mPosition is within the current list, since the list may have
     * shrunk since the last page change.
     */
    private fun toCityManager() {
        if (citys != null) {
            if (citys!!.size > mPosition) {
                SZCityUtils.updateCityBean(citys!![mPosition], true)
            }
        }
        val intent = Intent(activity!!, SZCityManagerActivity::class.java)
        startActivity(intent)
    }

    /**
     * Delivered on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SZMessageEvent) {
        when (event.name) {
            "city_select" -> {
                // For "city_select", the event code is compared against each cityId.
                val cityId = event.code
                Log.i("HomeFragment", "===$cityId")
                citys = ArrayList()
                citys = SZCityUtils.getSelectCitys()
                viewpagerAdapter.notifyDataSetChanged()
                requireView().findViewById<SZCustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                // If no city matches, index stays 0 and the title shows the first city.
                var index = 0
                for (cityBean in citys!!) {
                    if (cityBean.cityId == cityId) {
                        index = citys!!.indexOf(cityBean)
                        // Jumps to the match without animation and makes the toolbar transparent.
                        requireView().findViewById<SZCustomViewPager>(R.id.viewpager).setCurrentItem(index, false)
                        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
                        Log.i("HomeFragment", "===to" + citys!!.indexOf(cityBean))
                    }
                }
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (!TextUtils.isEmpty(citys!![index].district)) citys!![index].district else if (!TextUtils.isEmpty(citys!![index].city)) citys!![index].city else (citys!![index].province
                        ?: "")
                setIndicatorVisibility()

            }
            "city_select_change" -> {
                // Reloads the list and goes back to the first page; unlike "city_select", it
                // handles an empty list.
                Log.i("HomeFragment", "===city_select_change")

                citys = ArrayList()
                citys = SZCityUtils.getSelectCitys()
                viewpagerAdapter.notifyDataSetChanged()
                requireView().findViewById<SZCustomViewPager>(R.id.viewpager).offscreenPageLimit = 1
                requireView().findViewById<SZCustomViewPager>(R.id.viewpager).currentItem = 0
                // With no city left the title shows the app name, as initView does.
                requireView().findViewById<AppCompatTextView>(R.id.tvHeadAddress).text = if (citys!!.isEmpty()) getString(R.string.app_name) else if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else (citys!![0].province
                        ?: "")
                setIndicatorVisibility()

            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this)
    }

    fun getColor(): Int {
        return color
    }

    fun setColor(color: Int) {
        // change ORs alpha into the top byte, so any alpha bits already in this value stay set.
        this.color = color
    }

    // Toolbar alpha grows with the scroll offset, fully opaque at h
    fun change(h: Int, scrollY: Int) {
        var scrollY = scrollY
        // Clamps the offset to h, so the alpha never exceeds 255.
        scrollY = Math.min(h, scrollY)
        scrollY = if (scrollY > h) h else scrollY
        // Integer math truncates, for example h 400 and scrollY 200 give 255 * 200 / 400 = 127,
        // and scrollY 600 clamps to 400 and gives 255.
        val alpha = 255 * scrollY / h
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(color or (alpha shl 24))
    }

    fun setTrans() {
        // Drops any alpha set by change back to full transparency.
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.transparent))
    }

    fun isTop(): Boolean {
        return isTop
    }

    fun setTop(top: Boolean) {
        isTop = top
    }

    /**
     * Reads the fragment's citys directly, so it must be notified after every reassignment of that
     * list.
     */
    inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Each page is a new SZHomeCityWeatherFragment built with 1 and the city at that
            // position.
            return SZHomeCityWeatherFragment.getInstance(1, citys!![position])
        }

        override fun getCount(): Int {
            return citys!!.size
        }

        // Rebuild every page when the city list changes
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * true hides the toolbar, sets isTop and locks pager swiping; false reverses all three.
     */
    fun hidden(b: Boolean) {
        if (b) {
            requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            isTop = true
            requireView().findViewById<SZCustomViewPager>(R.id.viewpager).setScroll(false)
        } else {
            requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
            requireView().findViewById<SZCustomViewPager>(R.id.viewpager).setScroll(true)
            isTop = false
        }
    }

}
