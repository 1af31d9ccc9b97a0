/*
 * Lets the user pick a city in one of three ways: by starting a location fix, by browsing the two
 * pages in the ViewPager2 (hot cities and level query), or by typing a name into the search box.
 * Location results arrive through a java.util.Observer that is registered on the shared
 * SZLocationUtils.instance in initView and removed in onBackPressed and onDestroy. Those results
 * are acted on only after requestLocation has set isRequLocation. After a successful location or a
 * search pick, the city is stored through SZCityUtils and a SZMessageEvent is posted through
 * EventBus after 100 ms. MainActivity is then brought to the top and this screen finishes. The
 * fromType extra decides where back navigation leads.
 */
package com.jx.china.weather.ui.adress

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.jljz.ok.utils.LogUtils
import com.jljz.ok.utils.ToastUtils
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZAdressManagerBean
import com.jx.china.weather.bean.SZMessageEvent
import com.jx.china.weather.ext.hideSoftInput
import com.jx.china.weather.ui.MainActivity
import com.jx.china.weather.ui.adress.dialog.SZLocationDialog
import com.jx.china.weather.ui.adress.dialog.SZRequestLocationPermissionDialog
import com.jx.china.weather.ui.base.BaseVMActivity
import com.jx.china.weather.util.SZCityUtils
import com.jx.china.weather.util.SZLocationUtils
import com.jx.china.weather.util.SZRxUtils
import com.jx.china.weather.util.SZStatusBarUtil
import com.jx.china.weather.util.isInternetAvailable
import com.jx.china.weather.vm.SZWeatherViewModel
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.util.Observable
import java.util.Observer
import kotlinx.android.synthetic.main.sz_activity_address_select.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * city选择
 */
class SZCitySelectActivity : BaseVMActivity<SZWeatherViewModel>() {

    companion object {

        /**
         * 从启动页进来
         */
        const val TYPE_FROM_SPLASH = 0
        /**
         * 从主页进来
         */
        const val TYPE_FROM_HOME = 1

        /**
         * Passes the entry type as an extra, and initView reads it back. A missing extra is
         * treated as TYPE_FROM_HOME.
         */
        fun show(context: Context,type: Int) {
            val intent = Intent(context, SZCitySelectActivity::class.java)
            intent.putExtra(KEY_TYPE,type)
            context.startActivity(intent)
        }

        private const val KEY_TYPE = "keyType"
    }


    /**
     * Time in milliseconds of the last accepted search-result click. It starts at 0, so the first
     * click always passes the 2-second throttle.
     */
    private var clickTime = 0L
    private var isClick = false
    /**
     * Set whenever the permission dialog is shown, and checked in initView before prompting.
     */
    private var isShowPermissionDialog = false

    private lateinit var viewpagerAdapter: SZBaseFragmentAdapter
    private var locationDialog: SZLocationDialog? = null
    /**
     * Stays false until requestLocation runs, so the observer ignores location results that this
     * screen did not ask for. Nothing here sets it back to false.
     */
    private var isRequLocation = false
    private var fromType = TYPE_FROM_HOME

    /**
     * Runs on the main looper so the delayed EventBus posts fire on the UI thread. onDestroy
     * clears it only when the activity is not finishing.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val searchAddressAdapter: SZSearchCityAdapter by lazy {
        SZSearchCityAdapter(R.layout.sz_item_search_address)
    }

    override fun initVM(): SZWeatherViewModel = getViewModel()

    override fun setLayoutId() = R.layout.sz_activity_address_select

    /**
     * 请求定位的回调
     */
    private val observer: Observer = object : Observer {
        // Reads the fix from the observable and treats any state other than 1 as a failure. For a
        // valid fix it labels the district, or the city when the district is empty. It then acts
        // on SZCityUtils.updateLocation's code: 0 means failure, 1 shows success and leaves the
        // screen, and 2 only moves the dialog to its success state and stays here. Any other code
        // does nothing.
        override fun update(o: Observable?, arg: Any?) {
            if (!isRequLocation) {
                return
            }

            val cityBean = (o as SZLocationUtils).city
            // A null state and a state other than 1 both take the failure path, for example state
            // 0 or 2.
            if (cityBean.state == null || cityBean.state!! != 1) {
                updateLocationFailed()
                return
            }
            // Read before updateLocation so that it reflects whether a location city existed
            // before this fix was stored.
            val oldLocation = SZCityUtils.queryLocationCity()
            // 设置定位的城市
            if (TextUtils.isEmpty(cityBean.district)) {
                tvLocationFailed.text = cityBean.city
            } else {
                tvLocationFailed.text = cityBean.district
            }
            // 修改城市
            val updateResult = SZCityUtils.updateLocation(cityBean)
            when (updateResult) {
                0 -> {
                    // 失败
                    updateLocationFailed()
                }
                1 -> {
                    // This falls back to the city only when district is null. So an empty district
                    // that passed the isEmpty branch above sets the label to an empty string here.
                    tvLocationFailed.text = cityBean.district ?: cityBean.city ?: ""
                    // 成功
                    showLocationSuccessDialog(cityBean.district
                            ?: cityBean.city ?: "", oldLocation != null)
                }
                2 -> {
                    locationDialog?.setState(SZLocationDialog.TYPE_SUCCESS)
                }

            }
        }
    }

    override fun initData() {

    }

    /**
     * The order matters. First the label is restored from the stored location city. Then the
     * observer is registered, before any location request can fire. Then permissions decide
     * whether to prompt or to locate. Finally the pages, tab clicks, search list and search box
     * are wired up.
     */
    override fun initView(savedInstanceState: Bundle?) {
        SZStatusBarUtil.setPaddingSmart(this, toolbar)
        fromType = intent.getIntExtra(KEY_TYPE, TYPE_FROM_HOME)
        // 设置定位数据
        val oldLocation = SZCityUtils.getSelectCitys()?.firstOrNull { it.isLocation == true }?.also {
            if (TextUtils.isEmpty(it.district)) {
                tvLocationFailed.text = it.city
            } else {
                tvLocationFailed.text = it.district
            }
        }

        SZLocationUtils.instance.setObserver(observer)

        // fragment
        val fragments = arrayListOf<Fragment>()
        // Without permission, the prompt appears only when no location city is stored yet. With
        // permission, a fix starts automatically only when the screen was opened from splash.
        if (!checkPermission()) {
            // 请求权限
            if (!isShowPermissionDialog && oldLocation == null) {
                showLocationPermissionDialog()
            }
        } else {
            if (fromType == TYPE_FROM_SPLASH) {
                requestLocation()
            }
        }
        // Styles the first tab at once, since the page callback below is registered afterwards.
        switchTab(0)
        val hotCityFragment = SZHotCityFragment()
        hotCityFragment.fromType = fromType
        fragments.add(hotCityFragment)

        val levelQueryFragment = SZCityLevelQueryFragment()
        levelQueryFragment.fromType = fromType
        fragments.add(levelQueryFragment)
        viewpagerAdapter = SZBaseFragmentAdapter(this, supportFragmentManager, fragments)
        vpSelectAddress.adapter = viewpagerAdapter
        // Keeps the tab styling in step with swipes. The tab handlers below only set currentItem
        // and rely on this callback for the restyle.
        vpSelectAddress.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                switchTab(position)
            }

        })
        SZRxUtils.doubleClick(tvHotCity, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                vpSelectAddress.currentItem = 0
            }
        })
        SZRxUtils.doubleClick(tvLevelQuery, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                vpSelectAddress.currentItem = 1
            }
        })
        // 取消
        SZRxUtils.doubleClick(tvCancel, object : SZRxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // 开始定位
        SZRxUtils.doubleClick(tvStartLocation, object : SZRxUtils.OnEvent {
            // Locates directly when all three location permissions are held; otherwise it shows
            // the prompt that leads to the permission request.
            override fun onEventClick() {
                if (checkPermission()){
                    requestLocation()
                }else{
                    showLocationPermissionDialog()
                }
            }
        })
        rvSearchAddress.layoutManager = LinearLayoutManager(this)
        rvSearchAddress.adapter = searchAddressAdapter
        searchAddressAdapter.setEmptyView(R.layout.sz_layout_search_empty_view)
        // Drops clicks within 2000 ms of the last accepted one. For example, after an accepted
        // click at t=10000, a click at 11500 is dropped (1500 < 2000) and one at 12100 is
        // accepted. It then enforces the 10-city cap and duplicate codes, stores the city, and
        // jumps to MainActivity.
        searchAddressAdapter.setOnItemClickListener { adapter, view, position ->
            //防止连续双击
            if (isClick) {
                return@setOnItemClickListener
            }
            isClick = true
            if (System.currentTimeMillis() - clickTime < 2 * 1000L) {
                isClick = false
                return@setOnItemClickListener
            }
            clickTime = System.currentTimeMillis()
            isClick = false
            val selectAddress = adapter.data[position] as SZAdressManagerBean

            // 每个城市选择的时候有限制
            // 1. 不可超过10个
            val allAddress = SZCityUtils.getSelectCitys()
            // Only a count of exactly 10 blocks the addition.
            if (allAddress.size == 10) {
                ToastUtils.showLong("最多只能添加10个城市")
                return@setOnItemClickListener
            }
            // 2. 不可重复添加
            var containerAddress = false
            // A city counts as a duplicate when its code matches any stored city's code.
            // TextUtils.equals treats two null codes as equal.
            allAddress.forEach {
                if (TextUtils.equals(selectAddress.code, it.code)) {
                    containerAddress = true
                }
            }
            if (containerAddress) {
                ToastUtils.showLong("当前城市已存在")
                return@setOnItemClickListener
            }

            // The city is inserted before navigating. The event carrying its cityId is posted 100
            // ms later, after finish, and onDestroy leaves it pending because the activity is
            // finishing.
            SZCityUtils.insertCity(selectAddress)
            mHandler.postDelayed({
                EventBus.getDefault().post(SZMessageEvent(selectAddress.cityId, "city_select"))
            }, 100)
            val intent = Intent(this@SZCitySelectActivity, MainActivity::class.java)
            // CLEAR_TOP brings an existing MainActivity forward and removes the activities above
            // it, including this one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        etAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Empty input hides the results. A bare generic word such as "市" only raises a toast
            // and returns, so the previous results stay on screen. Any other text sets the
            // highlight text, shows the list, and replaces its data with
            // SZCityUtils.getCitiesByName.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = s.toString()
                if (TextUtils.isEmpty(str)) {
                    rvSearchAddress.visibility = View.GONE
                    return
                }
                //输入框输入内容
                if (str == "中国" || str == "省" || str == "市" || str == "区" || str == "县") {
                    ToastUtils.showLong("请输入具体城市名称")
                    return
                }

                searchAddressAdapter.setSearchText(str)
                rvSearchAddress.visibility = View.VISIBLE
                val citys = SZCityUtils.getCitiesByName(str)
                setNewAddressList(citys)
            }

        })
    }

    /**
     * Handles positions 0 and 1. The selected tab gets blue text, full alpha, 17sp and a visible
     * underline view; the other gets grey text, half alpha, 16sp and a hidden underline.
     */
    private fun switchTab(position: Int) {
        tvHotCity.setTextColor(if (position == 0) Color.parseColor("#52BAFF") else Color.parseColor("#888888"))
        tvHotCity.alpha = if (position == 0) 1f else 0.5f
        tvHotCity.textSize = if (position == 0) 17f else 16f
        viewHotCity.visibility = if (position == 0) View.VISIBLE else View.GONE
        tvLevelQuery.setTextColor(if (position == 1) Color.parseColor("#52BAFF") else Color.parseColor("#888888"))
        tvLevelQuery.alpha = if (position == 1) 1f else 0.5f
        tvLevelQuery.textSize = if (position == 1) 17f else 16f
        viewLevelQuery.visibility = if (position == 1) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the adapter data with a mutable copy. An empty list shows the empty view set in
     * initView.
     */
    fun setNewAddressList(address: List<SZAdressManagerBean>) {
        searchAddressAdapter.setNewInstance(address.toMutableList())
    }

    /**
     * 开始定位 Dialog
     */
    fun showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = SZLocationDialog()
        }
        locationDialog?.show(supportFragmentManager, "")
    }

    /**
     * 定位成功
     */
    fun showLocationSuccessDialog(address: String, hasLocationCityEntity: Boolean) {
        // Updates the dialog only if it was created. The event carries 1 rather than a cityId, and
        // navigation follows the same CLEAR_TOP path as a search pick.
        locationDialog?.setState(SZLocationDialog.TYPE_SUCCESS, address)

        mHandler.postDelayed({
            EventBus.getDefault().post(SZMessageEvent(1, "city_select"))
        }, 100)

        // 定位完成，关闭显示
        val intent = Intent(this@SZCitySelectActivity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)

        // 跳转之后关闭
        finish()
    }

    /**
     * 定位失败
     */
    fun updateLocationFailed() {

        LogUtils.e("test 0000")
        if (isInternetAvailable()) {
            if (isGps()) {
                tvLocationFailed.text = "定位失败"
            } else {
                tvLocationFailed.text = "GPS未打开"
                toSystemGPS()
            }
        } else {
            tvLocationFailed.text = "无网络连接"
            ToastUtils.showLong("请连接网络")
        }

        // 更新view
        locationDialog?.setState(SZLocationDialog.TYPE_FAILED)
    }

    /**
     * Reuses the permission-dialog class as a prompt. Confirming opens the system location
     * settings with request code 999, which onActivityResult matches.
     */
    private fun toSystemGPS() {
        val locationDialog = SZRequestLocationPermissionDialog()
        locationDialog.onLocationDialogClickListener = object : SZRequestLocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }

            override fun onLocationDialogCancel() {
                ToastUtils.showLong("请手动选择城市")
            }
        }
        locationDialog.show(supportFragmentManager, "")
    }

    /**
     * resultCode is not examined. Only whether GPS is enabled on return decides whether a new fix
     * starts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999 && isGps()) {
            // 开始定位
            requestLocation()
        }
    }

    /**
     * Checks only the GPS provider; the network provider is not considered.
     */
    private fun isGps(): Boolean {
        val lm = getSystemService(LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun startObserve() {
    }

    /**
     * 授权成功
     */
    private fun onPermissionSuccess() {
        requestLocation()
    }

    /**
     * The flag must be true before startLocation, or the observer would drop a result that arrives
     * for this request.
     */
    private fun requestLocation() {
        // 开始定位
        showLocationDialog()
        isRequLocation = true
        SZLocationUtils.instance.startLocation()
    }

    /**
     * Detaches the observer first, then routes by entry type. Splash entries go to MainActivity
     * with the "tag" and "fromTag" extras; home entries go to SZCityManagerActivity. super is not
     * called, so this screen leaves only through finish().
     */
    override fun onBackPressed() {
        SZLocationUtils.instance.deleteObserver(observer)
        // 不同的type，要返回至不同页面
        if (fromType == TYPE_FROM_SPLASH) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } else {
            startActivity(Intent(this, SZCityManagerActivity::class.java))
            finish()
        }
    }

    /**
     * 授权失败
     */
    private fun onPermissionFail() {
        ToastUtils.showLong("您已取消自动定位，请手动选择城市")
    }

    /**
     * Confirming requests the location permissions; cancelling only raises a toast, and the user
     * picks a city by hand.
     */
    private fun showLocationPermissionDialog() {
        isShowPermissionDialog = true
        val locationDialog = SZRequestLocationPermissionDialog()
        locationDialog.onLocationDialogClickListener = object : SZRequestLocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
            }

            override fun onLocationDialogCancel() {
                ToastUtils.showLong("您已取消自动定位，请手动选择城市")
            }
        }
        locationDialog.show(supportFragmentManager, "")
    }

    /**
     * 请求当前Activity需要的权限
     *
     * @param permissions 需要请求的权限
     */
    protected fun requestPermission(vararg permissions: String) {
        // requestEachCombined emits one combined Permission for the three location permissions. It
        // counts as granted only when all are granted. shouldShowRequestPermissionRationale is
        // true when any was denied without "never ask again". Otherwise the app settings page is
        // opened.
        RxPermissions(this)
                .requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(object : Consumer<Permission> {
                    override fun accept(permission: Permission) {
                        when {
                            permission.granted -> // 用户已经同意该权限
                                // 授权成功
                                onPermissionSuccess()
                            permission.shouldShowRequestPermissionRationale -> // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                // 授权失败
                                onPermissionFail()
                            else -> {
                                /**
                                 * 用户拒绝了该权限，并且选中『不再询问』
                                 */
                                toSetting()
                            }
                        }
                    }

                })
    }

    /**
     * 跳转到设置页
     */
    private fun toSetting() {
        // Opens this app's details page in system settings, identified by a package: URI built
        // from packageName.
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * 检测定位权限
     *
     * @return
     */
    private fun checkPermission(): Boolean {
        // True only when coarse, fine and extra-commands location permissions are all granted.
        return hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
    }

    /**
     * 判断权限是否被拒绝
     *
     * @param permission
     * @return 权限未授予，为true；否则为false
     */
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
    }

    /**
     * 判断是否有权限
     *
     * @param permissions
     * @return 权限都已经授予了，为true；否则为false
     */
    protected fun hasPermissions(vararg permissions: String): Boolean {
        // Returns false at the first denied permission. An empty argument list returns true.
        for (perm in permissions) {
            // 有一个没获取到，直接返回 false
            if (isPermissionDenied(perm)) {
                return false
            }
        }
        return true
    }

    override fun finish() {
        // When nothing has focus, a new View is passed to hideSoftInput in place of the focused
        // one.
        hideSoftInput(currentFocus ?: View(this))
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // SZLocationUtils.instance is shared and holds this observer, which refers to this
        // activity, so it is removed here as well as in onBackPressed.
        SZLocationUtils.instance.deleteObserver(observer)
        // A finishing screen keeps its pending posts: they carry the city event to the main screen.
        if (!isFinishing) mHandler.removeCallbacksAndMessages(null)
    }
}
