/*
 * Shows the user's saved cities from SZCityUtils and lets them delete a city, pick one with
 * tv_select_city, reorder rows by dragging in edit mode, or open a city. Each change goes to
 * SZCityUtils first, and setData then reloads the adapter from there. Leaving the screen can post
 * an SZMessageEvent through EventBus after 100 ms, with the flags change, isDefaultChange and
 * isClick, which the click handlers set, deciding which event is sent. The screen also links to
 * settings, feedback and an update check that runs as a coroutine tracked in updateCheckJob and
 * cancelled in onDestroy.
 */
package com.jx.china.weather.ui.adress

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jljz.ok.utils.AppUtils
import com.jljz.ok.utils.ToastUtils
import com.jx.china.weather.R
import com.jx.china.weather.api.SZRetrofitClient
import com.jx.china.weather.bean.SZMessageEvent
import com.jx.china.weather.bean.SZUpdateInfoBean
import com.jx.china.weather.bean.SZUpdateRequest
import com.jx.china.weather.dialog.SZNewVersionDialog
import com.jx.china.weather.ui.base.BaseVMActivity
import com.jx.china.weather.ui.mine.SZFeedbackActivity
import com.jx.china.weather.ui.mine.SZProtectActivity
import com.jx.china.weather.util.SZAppVersionUtils
import com.jx.china.weather.util.SZChannelUtil
import com.jx.china.weather.util.SZCityUtils
import com.jx.china.weather.util.SZRxUtils
import com.jx.china.weather.util.SZStatusBarUtil
import com.jx.china.weather.vm.SZWeatherViewModel
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import java.util.Collections
import kotlinx.android.synthetic.main.sz_activity_city_manager.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

//城市管理
class SZCityManagerActivity : BaseVMActivity<SZWeatherViewModel>() {

    /**
     * Holds the rows on screen; setData replaces its list with the stored cities after every
     * delete or update.
     */
    private val adapter : SZCityManagerAdapter by lazy { SZCityManagerAdapter() }
    /**
     * Set only when edit mode is entered; together with an empty city list it decides whether
     * onBackPressed posts any event.
     */
    private var change = false
    /**
     * Main-looper handler that runs the delayed EventBus posts after finish() has already been
     * called.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set after a successful SZCityUtils.updateCity from tv_select_city; onBackPressed reads it to
     * choose between the two events.
     */
    var isDefaultChange = false

    /**
     * With no edit and a non-empty list, this only finishes. Otherwise it finds the first city
     * with isDefault. For example, if the user opened edit mode and picked city 101 through
     * tv_select_city, it posts (101, "city_select"). If no default change was made, or the default
     * has cityId 0 or is missing, it posts (-1, "city_select_change").
     */
    override fun onBackPressed() {
        val citys = SZCityUtils.getSelectCitys()
        if (change||citys.isEmpty()){
            val defaultCity = citys.firstOrNull {
                it.isDefault
            }
            if (isDefaultChange&&defaultCity!=null&&defaultCity.cityId!=0){
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        EventBus.getDefault().post(SZMessageEvent(defaultCity.cityId,"city_select"))
                    }
                }, 100)
            }else{
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        EventBus.getDefault().post(SZMessageEvent(-1,"city_select_change"))
                    }
                }, 100)
            }
        }
        finish()
    }


    /**
     * 初始化ViewModel
     */
    override fun initVM(): SZWeatherViewModel  = getViewModel()


    /**
     * Nothing is observed here, because the list is read directly from SZCityUtils.
     */
    override fun startObserve() {
    }

    override fun setLayoutId(): Int = R.layout.sz_activity_city_manager

    override fun initView(savedInstanceState: Bundle?) {
        // Adds status bar padding to the top bar.
        SZStatusBarUtil.setPaddingSmart(this, ll_top)
        // Starts out of edit mode, with add and edit shown and the done button hidden; the edit
        // and done handlers swap these three.
        iv_city_add.visibility = View.VISIBLE
        iv_city_edit.visibility = View.VISIBLE
        iv_city_edit_ok.visibility = View.GONE
        recycler_city.layoutManager = LinearLayoutManager(this)
        recycler_city.adapter = adapter
        val animation : DefaultItemAnimator = DefaultItemAnimator()
        animation.setAddDuration(1000)
        animation.setRemoveDuration(1000)
        recycler_city.setItemAnimator(animation)
        // This layout shows whenever the adapter list is empty.
        adapter.setEmptyView(R.layout.sz_layout_city_empty_view)
        adapter.setOnItemChildClickListener { _, view, position ->
            val data = adapter.data[position]
            when(view.id){
                // The guards run in order: a location city is refused first, then the default
                // city, then the last remaining city. The list is reloaded only if the delete
                // succeeds.
                R.id.ibn_delete->{
                    if(data.isLocation){
                        ToastUtils.showLong("不能删除定位城市")
                        return@setOnItemChildClickListener
                    }
                    if(data.isDefault){
                        ToastUtils.showLong("不能删除默认城市")
                        return@setOnItemChildClickListener
                    }

                    // The count comes from the stored cities, not from the adapter rows.
                    if (SZCityUtils.getSelectCitys().size==1){
                        ToastUtils.showLong("城市不能为空")
                        return@setOnItemChildClickListener
                    }
                    val deleteCity = SZCityUtils.deleteCity(data)
                    if (deleteCity){
                        setData()
                    }
                }

                R.id.tv_select_city->{
                    // When nothing changes, neither the flag nor the list is touched.
                    val update = SZCityUtils.updateCity(data)
                    if (update){
                        isDefaultChange = true
                        setData()
                    }
                }

                // Opening a city is ignored in edit mode. isClick accepts only the first tap,
                // since the screen finishes right after and the city id is posted 100 ms later.
                R.id.ll_content->{
                    if (adapter.isEditMode()){
                        return@setOnItemChildClickListener
                    }

                    if (isClick){
                        return@setOnItemChildClickListener
                    }
                    isClick = true
                    mHandler.postDelayed(object : Runnable {
                        override fun run() {
                            EventBus.getDefault().post(SZMessageEvent(data.cityId,"city_select"))
                        }
                    }, 100)
                    finish()
                }
            }
        }

        recycler_city.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
            }

            /**
             * Called when an item is moved.
             */
            override fun onItemMove(
                srcHolder: RecyclerView.ViewHolder,
                targetHolder: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = srcHolder.adapterPosition
                val toPosition = targetHolder.adapterPosition
                // Row 0 stays fixed: a move from it or onto it is refused. Dragging row 3 onto row
                // 2 swaps them, but dragging row 1 onto row 0 returns false and nothing moves.
                if (fromPosition == 0 || toPosition == 0) {
                    return false
                } else{
                    Collections.swap(adapter.data, fromPosition, toPosition)
                    // The new order is saved after every single swap, so a drag that stops partway
                    // still keeps the steps already made.
                    SZCityUtils.setCitys(adapter.data)
                    adapter.notifyItemMoved(fromPosition,toPosition)
                    return true
                }
            }
        })
        // The back button goes through onBackPressed, so it sends the same event as the system
        // back key.
        SZRxUtils.doubleClick(ibn_back, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }

        })
        // Search and add both open SZCitySelectActivity with TYPE_FROM_HOME and close this screen
        // without posting a city event.
        SZRxUtils.doubleClick(ll_search, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                SZCitySelectActivity.show(this@SZCityManagerActivity,SZCitySelectActivity.TYPE_FROM_HOME)
                finish()
            }
        })

        SZRxUtils.doubleClick(iv_city_add, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SZCityManagerActivity,"sztq_tjcs")
                SZCitySelectActivity.show(this@SZCityManagerActivity,SZCitySelectActivity.TYPE_FROM_HOME)
                finish()
            }

        })
        // Entering edit mode sets change, redraws every row in edit style and enables long-press
        // dragging.
        SZRxUtils.doubleClick(iv_city_edit, object : SZRxUtils.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SZCityManagerActivity,"sztq_bjcs")
                change = true
                adapter.setEditMode(true)
                adapter.notifyDataSetChanged()
                iv_city_add.visibility = View.GONE
                iv_city_edit.visibility = View.GONE
                iv_city_edit_ok.visibility = View.VISIBLE


                recycler_city.setLongPressDragEnabled(true)


            }

        })
        // Leaving edit mode turns dragging off again but leaves change set, so back still posts an
        // event.
        SZRxUtils.doubleClick(iv_city_edit_ok, object : SZRxUtils.OnEvent{
            override fun onEventClick() {
                adapter.setEditMode(false)
                adapter.notifyDataSetChanged()
                iv_city_add.visibility = View.VISIBLE
                iv_city_edit.visibility = View.VISIBLE
                iv_city_edit_ok.visibility = View.GONE

                recycler_city.setLongPressDragEnabled(false)

            }

        })
        SZRxUtils.doubleClick(ll_setting, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SZCityManagerActivity,"setting")
                startActivity(Intent(this@SZCityManagerActivity, SZProtectActivity::class.java))
            }
        })

        SZRxUtils.doubleClick(ll_feedback, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SZCityManagerActivity,"yjfk")
                startActivity<SZFeedbackActivity>()
            }
        })
        SZRxUtils.doubleClick(ll_updateVersion, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SZCityManagerActivity,"jcgx")
                updateVersion()
            }

        })
        setData()
    }


    /**
     * Reloads from storage, so the rows always match SZCityUtils after any change.
     */
    private fun setData(){
        val selectCitys = SZCityUtils.getSelectCitys()
        adapter.setNewInstance(selectCitys)

    }
    override fun initData() {
    }

    /**
     * Set when the first item tap is accepted; the screen then finishes.
     */
    var isClick = false

    private var versionDialog : SZNewVersionDialog?=null
    /**
     * Held so onDestroy can cancel a check that is still running.
     */
    private var updateCheckJob: Job? = null

    /**
     * Builds the request from the app source, channel and config key, then asks the server for the
     * version config. A reply that is not 200 counts as up to date. When status is 1, configValue
     * is parsed as SZUpdateInfoBean and its versionId is compared with the installed version name,
     * and the dialog shows only if SZAppVersionUtils.isUpdate agrees. Any exception shows the
     * failure toast instead.
     */
    fun updateVersion() {        //接入检查更新接口

        val config = SZUpdateRequest()
        config.appSource = "tqsk"
        config.channelName = SZChannelUtil.getChannel(this)
        config.configKey = "version_message_info"

        // Runs on the main dispatcher, so the toasts and the dialog are created on the UI thread.
        updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = SZRetrofitClient(2).getService()
                val listResult = service.getUpdate(config)
                if (listResult.code != 200) {
                    ToastUtils.showShort("您已是最新版本")
                    return@launch
                }

                val configValue = listResult.data?.configValue
                if (!configValue.isNullOrEmpty()) {

                    val updateInfo = Gson().fromJson(
                        listResult.data!!.configValue,
                        SZUpdateInfoBean::class.java
                    )
                    // Any status other than 1 reports up to date. With status 1 but no parsed bean
                    // or no versionId, it returns without any toast.
                    if (listResult.data?.status == 1) {
                        if (updateInfo != null) {
                            if (updateInfo.versionId != null) {
                                val isUpdate = SZAppVersionUtils.isUpdate(
                                    AppUtils.getAppVersionName(),
                                    updateInfo.versionId!!
                                )
                                if (isUpdate) {

                                    // A null body, URL or mustUpdate flag throws here and is
                                    // caught below, which reports a failed check.
                                    versionDialog = SZNewVersionDialog(this@SZCityManagerActivity,updateInfo.versionId!!,updateInfo.versionBody!!,updateInfo.downloadUrl!!, updateInfo.mustUpdate!!)
                                    versionDialog!!.show()

                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            }
                        }
                        return@launch
                    } else {
                        ToastUtils.showShort("您已是最新版本")
                        return@launch
                    }
                }
                // Reached only when configValue is null or empty.
                ToastUtils.showShort("您已是最新版本")
            } catch (e: Exception) {
                ToastUtils.showShort("检查更新失败，请稍后重试")
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // A finishing screen keeps its pending posts: they carry the city event to the main screen.
        if (!isFinishing) mHandler.removeCallbacksAndMessages(null)
        // Cancels an update check still in progress when the screen is destroyed.
        updateCheckJob?.cancel()

    }

}
