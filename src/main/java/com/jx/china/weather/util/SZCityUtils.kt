/*
 * Manages two city sources: a read-only province, city and district tree parsed from a bundled
 * asset, and the user's own saved city list, kept as JSON under "city_manager" in SZMmkvUtil.
 * Reads go through getList, which caches the parsed tree in SZAC. Saved-city operations follow the
 * same pattern: getSelectCitys loads a fresh list, the caller edits it, and setCitys writes it
 * back. Inserts, location updates and default changes then rebuild the JPush tags from the
 * location city and the default city.
 */
package com.jx.china.weather.util

import android.text.TextUtils
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jx.china.weather.app.SZMyApplication
import com.jx.china.weather.bean.SZAdressBean
import com.jx.china.weather.bean.SZAdressManagerBean
import com.jx.china.weather.bean.SZAdressProvince
import com.jx.china.weather.bean.SZCityBean
import com.jx.china.weather.config.SZAC
import java.io.BufferedReader
import java.io.InputStreamReader

object SZCityUtils {

    /**
     * Lines are joined with no separator, so the line breaks in the asset are dropped. A null name
     * or a read failure is caught, and the text read so far is returned, which may be an empty
     * string.
     */
    fun getJson(fileName: String?): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = SZMyApplication.CONTEXT.assets
            BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName!!)
                )
            ).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * A non-empty cached tree is returned without parsing. An empty or null cache triggers a new
     * read. A failed parse returns null, and a null parse result is also written to the cache, so
     * the next call tries again.
     */
    fun getList(): List<SZAdressProvince>? {
        if (SZAC.getInstance().cityLists != null&& SZAC.getInstance().cityLists.isNotEmpty()) {
            return SZAC.getInstance().cityLists
        }
        var lists: List<SZAdressProvince>? = null
        try {
            val listType = object : TypeToken<List<SZAdressProvince?>?>() {}.type
            val json = getJson("pca_202008_ft_v1.json")
            lists = Gson().fromJson(json, listType)
            SZAC.getInstance().cityLists =lists
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return lists
    }

    /**
     * Only the city level of the tree is searched, not provinces or districts. There is no early
     * exit, so the last city whose code matches wins. No match returns an empty string.
     */
    fun findCityById(cid: String?): String {
        var tCity = ""
        val list = getList()
        if (list != null && list.isNotEmpty()) {
            list.forEach { item ->
                item.cityList?.let { cities ->
                    if (cities.isNotEmpty()) {
                        cities.forEach { city ->
                            if (TextUtils.equals(cid, city.code)) {
                                tCity = city.name!!
                            }
                        }
                    }
                }
            }
        }
        return tCity
    }


    /**
     * Matches by code against the saved cities and returns that entry's address. As above, the
     * last match wins, and no match returns an empty string.
     */
    fun findCityManagerById(cid: String?): String {
        var tCity = ""
        val list = getSelectCitys()
        if (list.size> 0) { list.forEach { city ->
             if (TextUtils.equals(cid, city.code)) {
                    tCity = city.address!!
                }
            }
        }
        return tCity
    }

    /**
     * A fixed list that reads nothing from the asset or from storage. The result is a new list on
     * each call.
     */
    fun getHotCities():List<SZAdressManagerBean>{
        val citys = arrayListOf<SZAdressManagerBean>()
        citys.add(SZAdressManagerBean("上海市","310000"))
        citys.add(SZAdressManagerBean("北京市","110000"))
        citys.add(SZAdressManagerBean("杭州市","330100"))
        citys.add(SZAdressManagerBean("成都市","510100"))
        citys.add(SZAdressManagerBean("广州市","440100"))
        citys.add(SZAdressManagerBean("深圳市","440300"))
        citys.add(SZAdressManagerBean("武汉市","420100"))
        citys.add(SZAdressManagerBean("重庆市","500000"))
        citys.add(SZAdressManagerBean("西安市","610100"))
        citys.add(SZAdressManagerBean("香港特别行政区","810000"))
        citys.add(SZAdressManagerBean("南京市","320100"))
        citys.add(SZAdressManagerBean("三亚市","460200"))
        citys.add(SZAdressManagerBean("厦门市","350200"))
        citys.add(SZAdressManagerBean("长沙市","430100"))
        citys.add(SZAdressManagerBean("苏州市","320500"))
        citys.add(SZAdressManagerBean("天津市","120000"))
        citys.add(SZAdressManagerBean("澳门特别行政区","820000"))
        citys.add(SZAdressManagerBean("郑州市","410100"))
        citys.add(SZAdressManagerBean("青岛市","370200"))
        citys.add(SZAdressManagerBean("哈尔滨市","230100"))
        return citys
    }

    /**
     * Returns false without saving anything when ten cities are already stored.
     */
    fun insertCity(cityEntity: SZAdressManagerBean):Boolean{
        val citys = getSelectCitys()
        if (citys.size== 10) {
            return false
        }
        // id 1 is reserved for the location city, added cities start at 2
        var id:Int = SZMmkvUtil.getInt("city_id")
        id = if (id< 1) {
            2
        } else {
            id+1
        }
        cityEntity.cityId = id
        SZMmkvUtil.set("city_id",id)
        // The first city added while no saved city is default becomes the default.
        if (citys.firstOrNull { it.isDefault } == null) {
            cityEntity.isDefault = true
        }
        cityEntity.address = StringBuilder().append(cityEntity.province?:"")
            .append(cityEntity.city?:"").append(cityEntity.district?:"").toString()
        citys.add(cityEntity)
        SZCityUtils.setCitys(citys)

        val findLoc = citys.firstOrNull { it.isLocation}
        val findDef = citys.firstOrNull { it.isDefault }
        // The tag set holds the location city plus the default city when their names differ. If
        // both exist and share a name, the set has only one tag.
        val tags = mutableSetOf<String>()
        if (findLoc != null&&!TextUtils.isEmpty(findLoc?.city)) {
            tags.add(findLoc?.city!!)
        }
        if (findDef != null&&!TextUtils.isEmpty(findDef?.city)&&!TextUtils.equals(findDef?.city,findLoc?.city?:"")) {
            tags.add(findDef?.city!!)
        }
        // The second argument is JPush's request sequence number. This method uses 3,
        // updateLocation uses 1 and 2, and updateCity uses 4.
        JPushInterface.setTags(SZMyApplication.CONTEXT.applicationContext,3,tags)
        return true
    }

    /**
     * Each call returns a new list parsed from storage, so changes to it only persist once passed
     * to setCitys. An empty stored string gives an empty list.
     */
    fun getSelectCitys():MutableList<SZAdressManagerBean>{
        val cityStr = SZMmkvUtil.getString("city_manager")
        if(TextUtils.isEmpty(cityStr))return arrayListOf()
        val listType = object :TypeToken<List<SZAdressManagerBean>?>() {}.type
        val gson = Gson()
        return gson.fromJson<MutableList<SZAdressManagerBean>>(cityStr, listType)
    }

    fun setCitys(
        list:List<SZAdressManagerBean>
    ) {
        // An empty list is ignored. Clearing storage needs a direct write of an empty string, as
        // deleteCity does.
        if(list.isEmpty())return
        val gson = Gson()
        val data = gson.toJson(list)
        SZMmkvUtil.set("city_manager",data)
    }

    /**
     * Copies every province into a list typed by its base bean type. A missing tree gives an empty
     * list.
     */
    fun getProvince():List<SZAdressBean> {
        val provinces = arrayListOf<SZAdressBean>()
        val list = getList()
        if (list == null || list.isEmpty()) return provinces
        list.forEach {
            provinces.add(it)
        }
        return provinces
    }

    fun getCitys(code: String):List<SZAdressBean> {
        val citys = arrayListOf<SZAdressBean>()
        val list = getList()
        if (list == null || list.isEmpty()) return citys
        // Stops at the first province whose code matches and that has cities. A matching province
        // with no cities is skipped, so the loop keeps looking.
        for (item in list) {
            if (TextUtils.equals(code,item.code)&&item.cityList!=null&&item.cityList!!.size>0) {
                item.cityList!!.forEach {
                    citys.add(it)
                }
                break
            }
        }
        return citys
    }

    fun getDistricts(code: String):List<SZAdressBean> {
        val districts = arrayListOf<SZAdressBean>()
        val list = getList()
        if (list == null || list.isEmpty()) return districts
        // Searches the cities of every province for the code and returns the districts of the
        // first match. The loop stops there.
        for (item in list) {
            if (item.cityList!=null&&item.cityList!!.size>0) {
                val city = item.cityList!!.firstOrNull { TextUtils.equals(code, it.code) }
                if (city == null) continue
                city.areaList!!.forEach {
                    districts.add(it)
                }
                break
            }
        }
        return districts
    }

    /**
     * Returns the first saved entry flagged as the location. Saved entries with that flag further
     * down the list are not checked.
     */
    fun queryLocationCity():SZAdressManagerBean? {
        val citys = getSelectCitys()
        if (citys.size> 0) { citys.forEach { item ->
                if (item.isLocation) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * The return value is a code. 2 means the city and district are unchanged, 0 means the list is
     * full and has no location entry to replace, and 1 means the entry was saved.
     */
    fun updateLocation(location: SZCityBean):Int {
        val citys = getSelectCitys()
        val findLoc = queryCity(citys)
        // The new entry keeps the default flag of the location entry it replaces.
        var isDefault:Boolean = findLoc?.isDefault?:false

        // Names are compared with null treated as empty. With no existing location entry and a
        // location that has no city or district, both sides are "", so the method returns 2 and
        // saves nothing.
        if (TextUtils.equals(location.city?:"",findLoc?.city?:"")&&TextUtils.equals(location.district?:"",findLoc?.district?:"")) {
            return 2
        }
        if (citys.isNotEmpty()) {
            // The check runs before the old location entry is removed. If that entry was the only
            // default, isDefault is already true from its flag.
            if (citys.firstOrNull { it.isDefault} == null) {
                isDefault = true
            }
        } else {
            isDefault = true
        }
        var cityEntity = SZAdressManagerBean(location.city ?: "", location.code!!)
        cityEntity.province = location.province?:""
        cityEntity.district = location.district?:""
        cityEntity.isLocation = true
        // A full list returns 0 unless the old location entry's slot is replaced.
        if (citys.size== 10 && findLoc == null) {
            return 0
        }
        if (findLoc != null) {
            citys.remove(findLoc)
        }
            // The location entry always takes id 1 and index 0, apart from the counter that
            // insertCity uses.
            cityEntity.cityId = 1
        cityEntity.isDefault = isDefault
        cityEntity.address = (cityEntity.province?:"")+(cityEntity.city?:"")+(cityEntity.district?:"")
        citys.add(0,cityEntity)
        SZCityUtils.setCitys(citys)
        val findDef = citys.firstOrNull() { it.isDefault }

        if (!TextUtils.isEmpty(cityEntity?.city)) {
            Log.i("CityUtils","${cityEntity?.city}")
            // A default entry with an empty city name counts as no default.
            val defaultCity = if (findDef != null&& !TextUtils.isEmpty(findDef?.city)) findDef?.city else null
            // Two different names are sent as a pair under sequence 1. Otherwise only the location
            // city is sent, under sequence 2.
            if (!TextUtils.isEmpty(defaultCity) && !TextUtils.equals(defaultCity, cityEntity?.city)) {
                val tags = setOf(cityEntity?.city, defaultCity)
                JPushInterface.setTags(SZMyApplication.CONTEXT.applicationContext,1,tags)
            } else {
                JPushInterface.setTags(SZMyApplication.CONTEXT.applicationContext,2,setOf(cityEntity?.city))
            }
        }
        return 1
    }

    /**
     * Same scan as queryLocationCity, but over a list the caller supplies, so updateLocation can
     * search the list it is about to edit.
     */
    fun queryCity(list:List<SZAdressManagerBean>):SZAdressManagerBean? {
        if (list.isNotEmpty() && list.size> 0) { list.forEach { item ->
                if (item.isLocation) {

                    return item
                }
            }
        }
        return null
    }

    /**
     * Uses substring matching, so an empty name matches every city and district. For each city,
     * its matching districts are added first, then the city itself. A query that matches a city
     * and one of its districts gives two entries: the district's, holding the district code, then
     * the city's, holding the city code.
     */
    fun getCitiesByName(name: String):List<SZAdressManagerBean> {
        val citys = arrayListOf<SZAdressManagerBean>()
        val list = getList()
        if (list != null &&list.isNotEmpty()&& list.size> 0) { list.forEach { item ->
                if (item.cityList != null &&item.cityList!!.size> 0) {
                    item.cityList!!.forEach { city ->
                        if (city.areaList != null &&city.areaList!!.isNotEmpty()&& city.areaList!!.size> 0) {
                            city.areaList!!.forEach { district ->
                                if (district.name!!.contains(name)) {
                                    val adress = SZAdressManagerBean(city.name!!, district.code!!)
                                    adress.district = district.name!!
                                    adress.province = item.name
                                    citys.add(adress)
                                }
                            }
                        }
                        if (city.name!!.contains(name)) {
                            val adress = SZAdressManagerBean(city.name!!, city.code!!)
                            adress.province = item.name
                            citys.add(adress)
                        }
                    }
                }
            }
        }
        return citys
    }

    /**
     * Matches by cityId, and the last match is removed. Returns true even when nothing matched.
     * False means an exception was caught.
     */
    fun deleteCity(adressManagerBean: SZAdressManagerBean):Boolean {
        try {
            val citys = getSelectCitys()
            var temp: SZAdressManagerBean? = null
            citys.forEach { city ->
                if (city.cityId == adressManagerBean.cityId) {
                    temp = city
                }
            }
            if (temp != null) {
                citys.remove(temp)
            }
            // An emptied list is written as an empty string, because setCitys ignores empty lists.
            if (citys.size> 0) {
                setCitys(citys)
            } else {
                SZMmkvUtil.set("city_manager","")
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    fun updateCity(adressManagerBean: SZAdressManagerBean):Boolean {
        try {
            val citys = getSelectCitys()
            // Every flag is cleared before the match is set, so at most one entry is default. An
            // unknown cityId leaves no default at all.
            citys.forEach { city ->

                city.isDefault = false
                if (city.cityId == adressManagerBean.cityId) {
                    city.isDefault = true
                }
            }
            setCitys(citys)
            val findLoc = citys.firstOrNull { it.isLocation}
            val findDef = citys.firstOrNull { it.isDefault }
            val tags = mutableSetOf<String>()
            // Builds the same location and default tags as insertCity, but from the updated list.
            if (findLoc != null&&!TextUtils.isEmpty(findLoc?.city)) {
                tags.add(findLoc?.city!!)
            }
            if (findDef != null&&!TextUtils.isEmpty(findDef?.city)&&!TextUtils.equals(findDef?.city,findLoc?.city?:"")) {
                tags.add(findDef?.city!!)
            }
            JPushInterface.setTags(SZMyApplication.CONTEXT.applicationContext,4,tags)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * If isCurrentShow is true, every entry's flag is cleared and only the match gets it. If it is
     * false, the match takes the argument's own flag, and the other entries are left alone.
     */
    fun updateCityBean(adressManagerBean: SZAdressManagerBean,isCurrentShow:Boolean=false) {
        try {
            val citys = getSelectCitys()
            citys.forEach { city ->
                if(isCurrentShow){
                    city.isCurrentShow = false
                }
                if (city.cityId == adressManagerBean.cityId) {
                    city.isCurrentShow = if(isCurrentShow)true else adressManagerBean.isCurrentShow
                    // Only the display fields are copied. The name, code, default and location
                    // flags of the stored entry are kept.
                    city.iconId = adressManagerBean.iconId
                    city.weatherRange = adressManagerBean.weatherRange
                    city.type = adressManagerBean.type
                }
            }
            // Any exception is swallowed, so the caller cannot tell whether the write happened.
            setCitys(citys)
        } catch (e: Exception) {
        }
    }


}
