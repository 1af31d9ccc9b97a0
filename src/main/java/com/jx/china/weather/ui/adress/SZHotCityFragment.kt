/*
 * Shows a three-column grid of hot cities and adds a tapped city to the saved city list. initView
 * sets up the grid, its spacing and the tap handling, then fills the adapter from
 * SZCityUtils.getHotCities. A tap must pass a two-second debounce, a ten-city limit and a
 * duplicate-code check before SZCityUtils.insertCity is called. On success it schedules an
 * EventBus message on mHandler, restarts MainActivity with CLEAR_TOP and NEW_TASK, and finishes
 * the host. onDestroy decides whether that pending message still goes out.
 */
package com.jx.china.weather.ui.adress

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jljz.ok.utils.SizeUtils
import com.jljz.ok.utils.StringUtils
import com.jljz.ok.utils.ToastUtils
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZAdressManagerBean
import com.jx.china.weather.bean.SZMessageEvent
import com.jx.china.weather.ui.MainActivity
import com.jx.china.weather.ui.base.BaseFragment
import com.jx.china.weather.util.SZCityUtils
import com.jx.china.weather.view.SZSpaceDecoration
import org.greenrobot.eventbus.EventBus

class SZHotCityFragment : BaseFragment() {
    private val adapter by lazy { HotCityAdapter(R.layout.sz_item_hot_city) }
    private var isClick = false
    /**
     * Epoch milliseconds of the last accepted tap; its starting value of 0 lets the first tap
     * through.
     */
    private var clickTime: Long = 0
    /**
     * Bound to the main looper, so the delayed EventBus post runs on the UI thread and onDestroy
     * can cancel it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    var fromType = 0
    override fun setLayoutResId(): Int {
        return R.layout.sz_fragment_hot_city
    }

    override fun initView() {
        // Three columns per row; SZSpaceDecoration adds an 8 dp gap converted to pixels.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SZSpaceDecoration(
                SizeUtils.dp2px(8f)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (isClick) {
                return@setOnItemClickListener
            }
            isClick = true
            // A tap within 2000 ms of the last accepted one is dropped and clickTime stays
            // unchanged, so a tap accepted at t=10000 blocks all taps until t=12000.
            if (System.currentTimeMillis() - clickTime < 2000) {
                isClick = false
                return@setOnItemClickListener
            } else {
                clickTime = System.currentTimeMillis()
                isClick = false
            }
            val cityEntity = adapter.data[position] as SZAdressManagerBean
            val cityEntities = SZCityUtils.getSelectCitys()
            // The count is checked before inserting: with 10 saved cities the tap stops here, and
            // a false result from insertCity shows the same message.
            if (cityEntities.size == 10) {
                ToastUtils.showLong("最多只能添加10个城市")
                return@setOnItemClickListener
            }
            var containerAddress = false
            // Duplicates are matched by code, not by name, and the loop keeps scanning after a
            // match.
            for (city in cityEntities) {
                if (TextUtils.equals(cityEntity.code, city.code)) containerAddress = true
            }
            if (containerAddress) {
                ToastUtils.showLong("当前城市已存在")
                return@setOnItemClickListener
            }
            val inserted = SZCityUtils.insertCity(cityEntity)
            if (inserted) {
                // The selection event is posted 100 ms later. It still fires when the finishing
                // host destroys this fragment first.
                mHandler.postDelayed({
                    EventBus.getDefault().post(
                        SZMessageEvent(
                            cityEntity.cityId,
                            "city_select"
                        )
                    )
                }, 100)
                val intent = Intent(activity, MainActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                if (activity != null) {
                    activity!!.finish()
                }
            } else {
                ToastUtils.showLong("最多只能添加10个城市")
            }
        }
        // If the hot list is null or empty, the adapter keeps its current data, which starts out
        // empty.
        val cityEntities = SZCityUtils.getHotCities()
        if (cityEntities != null && cityEntities.size > 0) {
            adapter.setNewInstance(cityEntities.toMutableList())
        }
    }

    override fun initData() {}
    override fun onDestroy() {
        super.onDestroy()
        // A finishing host keeps the pending posts: they carry the city event to the main screen.
        if (activity?.isFinishing != true) mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Binds each hot city to one text label and marks whether that city is already saved.
     */
    class HotCityAdapter(layoutResId: Int) :
        BaseQuickAdapter<SZAdressManagerBean, BaseViewHolder>(layoutResId) {
        protected override fun convert(helper: BaseViewHolder, item: SZAdressManagerBean) {
            if (!StringUtils.isEmpty(item.city)) {
                // Names longer than 5 characters are cut to their first 2, so a 6-character name
                // shows only two characters while a 5-character name shows in full.
                if (item.city!!.length > 5) {
                    helper.setText(
                        R.id.textView,
                        item.city!!.substring(0, 2)
                    )
                } else {
                    helper.setText(R.id.textView, item.city)
                }
            }
            // Selected is true when findCityManagerById returns a non-empty result for this code,
            // so the label state follows whether the city is already in the saved list.
            helper.getView<TextView>(R.id.textView).setSelected(
                !TextUtils.isEmpty(
                    SZCityUtils.findCityManagerById(
                        item.code
                    )
                )
            )
        }
    }
}
