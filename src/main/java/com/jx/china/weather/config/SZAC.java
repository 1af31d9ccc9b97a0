/*
 * Holds app-wide settings in one lazily created singleton: ad slot and ad source codes, ad and
 * popup switches and intervals, tag flags, display and calculator preferences, and a few lists and
 * text fields. Some values live only in instance fields and return to their initial values
 * whenever a new instance is built. Others are read or written through SPUtils, SZMmkvUtil or MMKV
 * on every call, with no copy kept in a field. getAList joins the two kinds: on first use it fills
 * its in-memory list from a JSON string stored under ad_list. The isTag* checks pair the isMarker
 * value with one of two stored flags each.
 */
package com.jx.china.weather.config;

import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jljz.ok.utils.SPUtils;
import com.jx.china.weather.bean.PriceBean;
import com.jx.china.weather.bean.SZABean;
import com.jx.china.weather.bean.SZAdressProvince;
import com.jx.china.weather.bean.SZCurrency;
import com.jx.china.weather.util.SZMmkvUtil;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers reach the shared object through getInstance. No constructor is declared, so the implicit
 * public one still allows new SZAC(), and such an instance would have its own in-memory fields.
 */
public class SZAC {
    /**
     * Marked volatile so that a thread seeing a non-null value also sees the fully built object,
     * which the unlocked first check in getInstance depends on.
     */
    private static volatile SZAC instance = null;


    /**
     * Uses double-checked locking. The outer check skips the lock once the instance exists. The
     * inner check, made while holding the lock, keeps two threads that both saw null from each
     * creating an instance.
     */
    public static SZAC getInstance() {
        if (instance == null) {
            synchronized (SZAC.class) {
                if (instance == null) {
                    instance = new SZAC();
                }
            }
        }
        return instance;
    }

    private boolean showA = false;
    private boolean showC = true;
    /**
     * Ad slot type codes. The values are not in declaration order and some numbers in the range
     * are not used, so compare by constant rather than by range.
     */
    public static final int TYPE_C_SPLASH = 0;
    public static final int TYPE_C_BANNER = 1;
    public static final int TYPE_C_FULL_VIDEO = 2;
    public static final int TYPE_C_VIDEO = 3;
    public static final int TYPE_C_INTER = 5;
    public static final int TYPE_G_CUSTOM_BANNER = 29;
    public static final int TYPE_G_CUSTOM_BANNER2 = 30;
    public static final int TYPE_G_CUSTOM_FULL1 = 23;
    public static final int TYPE_G_CUSTOM_FULL2 = 24;
    public static final int TYPE_G_CUSTOM_FULL3 = 27;
    public static final int TYPE_G_CUSTOM_FULL4 = 28;
    public static final int TYPE_G_CUSTOM_INTER = 21;
    public static final int TYPE_G_CUSTOM_INTER2 = 22;
    public static final int TYPE_C_CUSTOM_FULL = 25;
    public static final int TYPE_C_CUSTOM_INTER = 26;
    public static final int TYPE_G_INTER = 17;
    public static final int TYPE_C_FULL_INTER = 19;
    public static final int TYPE_G_NATIVE = 7;
    public static final int TYPE_G_NATIVE2 = 10;
    public static final int TYPE_DRAW_INFORMATION_FLOW = 11;
    public static final int TYPE_G_SPLASH = 6;
    public static final int TYPE_INFORMATION_FLOW = 4;
    public static final int TYPE_G_BANNER = 13;
    public static final int TYPE_G_BANNER2 = 9;
    public static final int TYPE_G_INTER_VIDEO = 8;
    public static final int TYPE_G_VIDEO = 12;
    public static final int TYPE_K_SPLASH = 31;
    public static final int TYPE_K_BANNER = 33;
    public static final int TYPE_K_FULL_VIDEO = 32;
    public static final int TYPE_K_CUSTOM_FULL1 = 34;
    public static final int TYPE_K_CUSTOM_INTER = 36;
    public static final int TYPE_K_VIDEO = 38;

    /**
     * Ad source codes 0 to 5. aFrom uses 0 for C and 1 for G, the same values as AV_SOURCE_INT_C
     * and AV_SOURCE_INT_G.
     */
    public static final int AV_SOURCE_INT_C = 0;
    public static final int AV_SOURCE_INT_G = 1;
    public static final int AV_SOURCE_INT_K = 2;
    public static final int AV_SOURCE_INT_X = 3;
    public static final int AV_SOURCE_INT_B = 4;
    public static final int AV_SOURCE_INT_T = 5;

    /**
     * 模版广告
     */
    public static final int TYPE_BAN = 1;

    /**
     * 视频广告
     */
    public static final int TYPE_VID = 2;
    /** 原生广告 */
    public static final int TYPE_SPL = 3;

    /**
     * Starts empty, so the first getAList call looks for stored JSON.
     */
    private List<SZABean> aList = new ArrayList<>();
    /**
     * 气温
     */
    private double tem0 = 35;
    /**
     * The starting values 35 and 26 last only until a setter runs, and neither value is written to
     * storage.
     */
    private double tem = 26;

    /**
     * 1次进入PY，多少秒之后无广告显示
     */
    private int saveTime = 30;
    /**
     * 微信专清的倍数
     */
    private double wxSize = 1.1;
    /**
     * 深度清理
     */
    private double clearSize = 1.2;

    /**
     * Like wxSize and clearSize, this multiplier lives only in memory and starts at 1.4 in each
     * instance.
     */
    private double deepSize = 1.4;
    /**
     * 提升增速清理
     */
    private int netPer = 20;

    /**
     * 测网微速度
     */
    private float testNet = 5.0f;

    /**
     * 文章调链
     */
    private String url, img, title, text, callback;

    //我的收益的激活码
    public String code = "0";

    /**
     * Returns the cached list when it has entries. Otherwise, if SPUtils holds a non-empty ad_list
     * string, it parses the string with Gson, caches the result and returns it. If there is no
     * such string, it returns the current list unchanged. An empty cached list counts as missing,
     * so a stored "[]" is parsed again on every call. A Gson parse error is not caught here and
     * reaches the caller.
     */
    public List<SZABean> getAList() {
        if (aList == null || aList.size() == 0) {
            if (!TextUtils.isEmpty(SPUtils.getInstance().getString("ad_list"))) {
                String spList = SPUtils.getInstance().getString("ad_list");
                // The anonymous TypeToken subclass keeps the generic element type, which a plain
                // List.class would lose, so Gson builds SZABean objects rather than generic maps.
                Type listType = new TypeToken<List<SZABean>>() {
                }.getType();
                Gson gson = new Gson();
                aList = gson.fromJson(spList, listType);
                return aList;
            }else{
                return aList;
            }
        }else{
            return aList;
        }
    }

    public double getTem0() {
        return tem0;
    }

    public void setTem0(double tem0) {
        this.tem0 = tem0;
    }

    public double getTem() {
        return tem;
    }

    public void setTem(double tem) {
        this.tem = tem;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * Reads the show_a key from SPUtils on each call and returns true when the key is absent. The
     * showA field takes no part in this.
     */
    public boolean isShowA() {
        return SPUtils.getInstance().getBoolean("show_a",true);
    }

    public void setShowA(boolean showA) {
        SPUtils.getInstance().put("show_a",showA);
    }

    /**
     * Uses its own key, show_a2, also with true as the default, so it can differ from isShowA.
     */
    public boolean isShowA2() {
        return SPUtils.getInstance().getBoolean("show_a2",true);
    }

    public void setShowA2(boolean showA) {
        SPUtils.getInstance().put("show_a2",showA);
    }
    /**
     * Reads the show_c key with true as the default, ignoring the showC field. setShowC writes the
     * same key.
     */
    public boolean isShowC() {
        return SPUtils.getInstance().getBoolean("show_c",true);
    }

    public void setShowC(boolean showC) {
        SPUtils.getInstance().put("show_c",showC);
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public double getWxSize() {
        return wxSize;
    }

    public void setWxSize(double wxSize) {
        this.wxSize = wxSize;
    }

    public double getClearSize() {
        return clearSize;
    }

    public void setClearSize(double clearSize) {
        this.clearSize = clearSize;
    }

    public double getDeepSize() {
        return deepSize;
    }

    public void setDeepSize(double deepSize) {
        this.deepSize = deepSize;
    }

    public int getNetPer() {
        return netPer;
    }

    public void setNetPer(int netPer) {
        this.netPer = netPer;
    }

    public float getTestNet() {
        return testNet;
    }

    public void setTestNet(float testNet) {
        this.testNet = testNet;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 壁纸弹窗广告间隔时间
     */
    public long getWallpaperPopIntervalTime() {
        // Returns 86400 (24*60*60) when nothing is stored under wallpaperPopIntervalTime. The
        // desktop icon and float interval getters use the same default.
        return SZMmkvUtil.getLong("wallpaperPopIntervalTime", 24*60*60);
    }

    public void setWallpaperPopIntervalTime(long wallpaperPopIntervalTime) {
        SZMmkvUtil.setLong("wallpaperPopIntervalTime", wallpaperPopIntervalTime);
    }

    public long getATimeOut() {
        // Returns 6 when no timeout value is stored. setATimeOut writes the same timeout key.
        return SZMmkvUtil.getLong("timeout", 6);
    }

    public void setATimeOut(long aTimeOut) {
        SZMmkvUtil.setLong("timeout", aTimeOut);
    }
    /**
     * 桌面icon弹窗广告间隔时间
     */
    public long getDesktopIocPopIntervalTime() {
        return SZMmkvUtil.getLong("desktopIocPopIntervalTime", 24*60*60);
    }

    public void setDesktopIocPopIntervalTime(long desktopIocPopIntervalTime) {
        SZMmkvUtil.setLong("desktopIocPopIntervalTime", desktopIocPopIntervalTime);
    }
    /**
     * 悬浮窗弹窗广告间隔时间
     */
    public long getFloatPopIntervalTime() {
        return SZMmkvUtil.getLong("floatPopIntervalTime", 24*60*60);
    }

    public void setFloatPopIntervalTime(long floatPopIntervalTime) {
        SZMmkvUtil.setLong("floatPopIntervalTime", floatPopIntervalTime);
    }
    /**
     * 0:C，1:G
     */
    public int aFrom = -1;

    /**
     * Read-and-clear: returns the current value and resets the field to -1. For example, after
     * setAFrom(1) the first call returns 1 and the next returns -1 until setAFrom runs again.
     * Reading the public field directly does not reset it.
     */
    public int getAFrom() {
        int i = aFrom;
        aFrom = -1;
        return i;
    }

    public void setAFrom(int aFrom) {
        this.aFrom = aFrom;
    }

    /**
     * Lives only in memory and starts at 37 in each instance.
     */
    public int uninstall = 37;

    public int getUninstall() {
        return uninstall;
    }

    public void setUninstall(int uninstall) {
        this.uninstall = uninstall;
    }
    /**
     * Despite the is prefix, this writes home_a. getHomeA reads the key back and returns 1 when it
     * is unset.
     */
    public void isHomeA( int toInt) {
        SZMmkvUtil.setInt("home_a", toInt);
    }
    public int getHomeA() {
        return SZMmkvUtil.getInt("home_a",1);
    }

    /**
     * Writes iconHideSwitch. getIsIconShow reads the same key and returns 0 when it is unset.
     */
    public void isIconShow( int toInt) {
        SZMmkvUtil.setInt("iconHideSwitch", toInt);
    }
    public int getIsIconShow() {
        return SZMmkvUtil.getInt("iconHideSwitch", 0);
    }

    /**
     * Writes lockSSwitch. getLSSwitch reads it back and returns 0 by default.
     */
    public void lockSwitch(int toInt) {
        SZMmkvUtil.setInt("lockSSwitch", toInt);
    }
    public int getLSSwitch() {
        return SZMmkvUtil.getInt("lockSSwitch", 0);
    }
    //天气设置页面是否保存
    public void isSave(boolean save) {
        // Unlike most flags here, save is a plain field. It starts false in each new instance and
        // is never written to storage.
        this.save = save;
    }

    public boolean getSave() {
        return this.save;
    }
    private boolean save = false;

    //安装应用间隔时间
    public void setInstallAppPopIntervalTime(long installAppPopIntervalTime) {
        SZMmkvUtil.setLong("installAppPopIntervalTime", installAppPopIntervalTime);
    }

    public long getInstallAppPopIntervalTime() {
        // Returns 3600 (60*60) when unset, a twenty-fourth of the wallpaper popup default.
        return SZMmkvUtil.getLong("installAppPopIntervalTime", 60*60);
    }
    //回到首页弹广告登录时间间隔设置
    public void setRegistPopIntervalTime(int registPopIntervalTime) {
        SZMmkvUtil.setInt("registPopIntervalTime", registPopIntervalTime);
    }

    public int getRegistPopIntervalTime() {
        // Returns 0 when registPopIntervalTime was never written.
        return SZMmkvUtil.getInt("registPopIntervalTime", 0);
    }

    //所有广告开关 0全部关闭 1全部打开
    public void allSwitch(int swicth) {
        SZMmkvUtil.setInt("allSwitch", swicth);
    }

    public int getSwitch() {
        // Returns 1 when allSwitch was never written, so ads count as on until a 0 is stored.
        return SZMmkvUtil.getInt("allSwitch", 1);
    }

    //充电弹广告开关 0关闭 1打开
    public void chargingASwitch(int swicth) {
        SZMmkvUtil.setInt("chargingASwitch", swicth);
    }

    public int getChargingASwitch() {
        // Like wifiSwitch and installUninstallSwitch, this defaults to 1 (on) when unset.
        return SZMmkvUtil.getInt("chargingASwitch", 1);
    }

    //wifi弹广告开关 0关闭 1打开
    public void wifiSwitch(int swicth) {
        SZMmkvUtil.setInt("wifiSwitch", swicth);
    }

    public int getWifiSwitch() {
        return SZMmkvUtil.getInt("wifiSwitch", 1);
    }

    //安装卸载弹窗广告开关 0关闭 1打开
    public void installUninstallSwitch(int swicth) {
        SZMmkvUtil.setInt("installUninstallSwitch", swicth);
    }

    public int getInstallUninstallSwitch() {
        return SZMmkvUtil.getInt("installUninstallSwitch", 1);
    }

    //充电弹广告间隔
    public void chargingAIntervalTime(long chargingAIntervalTime) {
        SZMmkvUtil.setLong("chargingAIntervalTime", chargingAIntervalTime);
    }

    public long getChargingAIntervalTime() {
        // Returns 7200 (2*60*60) when chargingAIntervalTime is unset.
        return SZMmkvUtil.getLong("chargingAIntervalTime", 2*60*60);
    }

    //亮屏弹窗开关
    public void setBrightScreenSwitch(int swicth) {
        SZMmkvUtil.setInt("BrightScreenSwitch", swicth);
    }

    public int getBrightScreenSwitch() {
        return SZMmkvUtil.getInt("BrightScreenSwitch", 1);
    }

    //亮屏弹窗间隔时间
    public void setBrightScreenIntervalTime(long time) {
        SZMmkvUtil.setLong("BrightScreenIntervalTime", time);
    }

    public long getBrightScreenIntervalTime() {
        // Defaults to 0 when unset, while the other interval getters here default to positive
        // values.
        return SZMmkvUtil.getLong("BrightScreenIntervalTime", 0);
    }

    //自定义壁纸弹窗广告间隔开关
    public void wallpaperPopSwitch(int swicth) {
        SZMmkvUtil.setInt("wallpaperPopSwitch", swicth);
    }

    public int getWallpaperPopSwitch() {
        return SZMmkvUtil.getInt("wallpaperPopSwitch", 1);
    }

    //配置
    public void setConfigs(Parcelable oc) {
        // MMKV encodes the Parcelable under configs. getConfigs decodes that key as PriceBean, so
        // the object stored here must be a PriceBean to be read back.
        MMKV.defaultMMKV().encode("configs", oc);
    }
    public PriceBean getConfigs() {
        // When no configs entry has been stored, MMKV returns null here, so callers need a null
        // check.
        return MMKV.defaultMMKV().decodeParcelable("configs", PriceBean.class);
    }

    //币种
    private List<SZCurrency.DataDTO> currencyList;
    /**
     * Memory only. The field has no initializer, so the getter returns null until this runs. The
     * list is kept by reference, so later changes the caller makes to it show through the getter.
     */
    public void setCurrencyList(List<SZCurrency.DataDTO> currencyList) {
        this.currencyList = currencyList;
    }
    public List<SZCurrency.DataDTO> getCurrencyList() {
        return this.currencyList;
    }

    //声音
    public void setVoice(boolean isOpen) {
        SZMmkvUtil.set("voice", isOpen);
    }
    public boolean getVoice() {
        // Reads with SZMmkvUtil.getBooleanNew, while getScience, getPush and getReport use
        // getBoolean. All of them read keys that were written with set.
        return SZMmkvUtil.getBooleanNew("voice");
    }

    //震动
    public void setVibration(boolean isSwitch) {
        SZMmkvUtil.set("vibration", isSwitch);
    }
    public boolean getVibration() {
        return SZMmkvUtil.getBooleanNew("vibration");
    }

    //科学计算
    public void setScience(boolean isDefault) {
        SZMmkvUtil.set("science", isDefault);
    }
    public boolean getScience() {
        return SZMmkvUtil.getBoolean("science");
    }

    //小数位数
    public void setDecimalPoint(int count) {
        SZMmkvUtil.setInt("point", count);
    }
    public int getDecimalPoint() {
        // Returns 0 decimal places when point is unset.
        return SZMmkvUtil.getInt("point", 0);
    }

    //自我展示方案
    public void setStyle(int type) {
        SZMmkvUtil.setInt("main_style", type);
    }

    public int getStyle() {
        // Returns 7 when main_style is unset.
        return SZMmkvUtil.getInt("main_style", 7);
    }
    //城市列表
    private List<SZAdressProvince> cityLists = new ArrayList<>();

    /**
     * Memory only. It starts as an empty list but holds whatever setCityLists passes, including
     * null.
     */
    public List<SZAdressProvince> getCityLists() {
        return cityLists;
    }

    public void setCityLists(List<SZAdressProvince> cityLists) {
        this.cityLists = cityLists;
    }


    //天气接口切换
    private int weatherApi = 0;

    /**
     * Memory only. It starts at 0 in each instance.
     */
    public int getWeatherApi() {
        return weatherApi;
    }

    public void setWeatherApi(int weatherApi) {
        this.weatherApi = weatherApi;
    }


    //消息推送
    public void setPush(boolean isSwitch) {
        SZMmkvUtil.set("person_push", isSwitch);
    }
    public boolean getPush() {
        return SZMmkvUtil.getBoolean("person_push");
    }
    //同天广佳信息
    public void setReport(boolean isReport) {
        SZMmkvUtil.set("ttgjxw_report", isReport);
    }
    public boolean getReport() {
        return SZMmkvUtil.getBoolean("ttgjxw_report");
    }

    //标记用户
    public int getIsMarker() {
        return SZMmkvUtil.getInt("isMarker");
    }
    public void setIsMarker(int isMarker) {
        SZMmkvUtil.set("isMarker", isMarker);
    }

    //激活弹窗
    public int getHasTagApp() {
        return SZMmkvUtil.getInt("hasTagApp");
    }
    public void setHasTagApp(int hasTagApp) {
        SZMmkvUtil.set("hasTagApp", hasTagApp);
    }
    public int getNoTagApp() {
        return SZMmkvUtil.getInt("noTagApp");
    }
    public void setNoTagApp(int noTagApp) {
        SZMmkvUtil.set("noTagApp", noTagApp);
    }
    /**
     * With isMarker equal to 1 the result is hasTagApp == 1; with any other isMarker it is
     * noTagApp == 1. For example, isMarker 0, hasTagApp 1 and noTagApp 0 gives false, because only
     * the noTag flag is checked.
     */
    public boolean isTagApp() {
        return (getInstance().getIsMarker() == 1 && getHasTagApp() == 1) || (getInstance().getIsMarker() != 1 && getNoTagApp() == 1);
    }


    //激活桌面
    public int getHasTagDesktop() {
        return SZMmkvUtil.getInt("hasTagDesktop");
    }
    public void setHasTagDesktop(int hasTagDesktop) {
        SZMmkvUtil.set("hasTagDesktop", hasTagDesktop);
    }
    public int getNoTagDesktop() {
        return SZMmkvUtil.getInt("noTagDesktop");
    }
    public void setNoTagDesktop(int noTagDesktop) {
        SZMmkvUtil.set("noTagDesktop", noTagDesktop);
    }
    public boolean isTagDesktop() {
        // Follows the same rule as isTagApp, using the hasTagDesktop/noTagDesktop pair.
        return (getInstance().getIsMarker() == 1 && getHasTagDesktop() == 1) || (getInstance().getIsMarker() != 1 && getNoTagDesktop() == 1);
    }

    //激活icon
    public int getHasTagIcon() {
        return SZMmkvUtil.getInt("hasTagIcon");
    }
    public void setHasTagIcon(int hasTagIcon) {
        SZMmkvUtil.set("hasTagIcon", hasTagIcon);
    }
    public int getNoTagIcon() {
        return SZMmkvUtil.getInt("noTagIcon");
    }
    public void setNoTagIcon(int noTagIcon) {
        SZMmkvUtil.set("noTagIcon", noTagIcon);
    }
    public boolean isTagIcon() {
        // Follows the same rule as isTagApp, using the hasTagIcon/noTagIcon pair.
        return (getInstance().getIsMarker() == 1 && getHasTagIcon() == 1) || (getInstance().getIsMarker() != 1 && getNoTagIcon() == 1);
    }


    //激活安装卸载
    public int getHasTagInstall() {
        return SZMmkvUtil.getInt("hasTagInstall");
    }
    public void setHasTagInstall(int hasTagInstall) {
        SZMmkvUtil.set("hasTagInstall", hasTagInstall);
    }
    public int getNoTagInstall() {
        return SZMmkvUtil.getInt("noTagInstall");
    }
    public void setNoTagInstall(int noTagInstall) {
        SZMmkvUtil.set("noTagInstall", noTagInstall);
    }
    public boolean isTagInstall() {
        // Follows the same rule as isTagApp, using the hasTagInstall/noTagInstall pair.
        return (getInstance().getIsMarker() == 1 && getHasTagInstall() == 1) || (getInstance().getIsMarker() != 1 && getNoTagInstall() == 1);
    }


    //设备管理
    public int getHasTagDeviceMag() {
        return SZMmkvUtil.getInt("hasTagDeviceMag");
    }

    public void setHasTagDeviceMag(int hasTagDeviceMag) {
        SZMmkvUtil.set("hasTagDeviceMag", hasTagDeviceMag);
    }

    public int getNoTagDeviceMag() {
        return SZMmkvUtil.getInt("noTagDeviceMag");
    }

    public void setNoTagDeviceMag(int noTagDeviceMag) {
        SZMmkvUtil.set("noTagDeviceMag", noTagDeviceMag);
    }

    public boolean isTagDeviceMag() {
        // Follows the same rule as isTagApp, using the hasTagDeviceMag/noTagDeviceMag pair.
        return (getInstance().getIsMarker() == 1 && getHasTagDeviceMag() == 1) || (getInstance().getIsMarker() != 1 && getNoTagDeviceMag() == 1);
    }
    public void setDeviceManageTime(long time) {
        SZMmkvUtil.setLong("DeviceManageTime", time);
    }
    public long getDeviceManageTime() {
        // Returns 86400 (60*60*24) when DeviceManageTime is unset, the same as the popup interval
        // defaults.
        return SZMmkvUtil.getLong("DeviceManageTime", 60*60*24);
    }
}
