/*
 * Robolectric tests of the city manager, the city picker screens and SZCityUtils' rules for the
 * saved city list. Every test reads the saved list through saved(), which flattens each city to
 * "id:name:isDefault". Rows are clicked after forcing the RecyclerView to lay out. The city-select
 * event on EventBus is caught by a subscriber that is registered around each test, and delayed
 * posts are awaited by advancing the main looper.
 */
package com.jx.china.weather.ui.adress

import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jx.china.weather.AppRunner
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZAdressBean
import com.jx.china.weather.bean.SZAdressManagerBean
import com.jx.china.weather.bean.SZCityBean
import com.jx.china.weather.bean.SZMessageEvent
import com.jx.china.weather.ui.MainActivity
import com.jx.china.weather.ui.adress.dialog.SZLocationDialog
import com.jx.china.weather.util.SZCityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CityTest {

    /**
     * An EventBus subscriber that records every SZMessageEvent. It is registered before each test
     * and unregistered after it, so events never leak between tests.
     */
    class Catcher {
        val events = ArrayList<SZMessageEvent>()
        @Subscribe
        fun on(e: SZMessageEvent) {
            events.add(e)
        }
    }

    private val catcher = Catcher()

    @Before
    fun register() = EventBus.getDefault().register(catcher)

    @After
    fun unregister() = EventBus.getDefault().unregister(catcher)

    /**
     * Builds a saved-city entry with the given id and flags; its address is set to the name.
     */
    private fun city(id: Int, name: String, code: String, default: Boolean = false, location: Boolean = false) =
        SZAdressManagerBean(name, code).apply { cityId = id; isDefault = default; isLocation = location; address = name }

    /**
     * Example: id 1, city 深圳市, district 南山区, not default gives "1:深圳市南山区:false". A null district
     * adds nothing.
     */
    private fun saved() = SZCityUtils.getSelectCitys().map { "${it.cityId}:${it.city}${it.district ?: ""}:${it.isDefault}" }

    /**
     * findViewHolderForAdapterPosition only finds bound rows, so the list is measured and laid out
     * first at 1080 × 4000. If the row is still missing, the !! fails the test. With id 0 the
     * whole row is returned.
     */
    private fun row(rv: RecyclerView, pos: Int, id: Int = 0): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        val item = rv.findViewHolderForAdapterPosition(pos)!!.itemView
        return if (id == 0) item else item.findViewById(id)
    }

    /**
     * Advances the main looper clock by 200 ms, which lets the event that the screens post after a
     * delay go out.
     */
    private fun after100ms() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    // ---- job 5: city manager ----

    @Test
    fun managerListsEditsDeletesWithRefusalsAndSetsDefault() {
        // The list holds a location city with a district (id 1), the default city (id 2) and a
        // plain city (id 3).
        SZCityUtils.setCitys(listOf(city(1, "深圳市", "440305", location = true).apply { district = "南山区" },
            city(2, "北京市", "110000", default = true), city(3, "上海市", "310000")))
        val a = Robolectric.buildActivity(SZCityManagerActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recycler_city)
        // This call only forces layout, so that screen() sees the bound rows.
        row(rv, 0)
        // The location row is expected to show its district.
        assertTrue(AppRunner.screen(rv).containsAll(listOf("南山区", "北京市", "上海市")))
        // Delete buttons stay hidden until edit mode is turned on.
        assertEquals(View.GONE, row(rv, 0, R.id.ibn_delete).visibility)

        // Edit mode swaps the add button for the done button, shows each row's delete button, and
        // labels the default row differently from the rows that can become default.
        a.findViewById<View>(R.id.iv_city_edit).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_city_edit_ok).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.iv_city_add).visibility)
        assertEquals(View.VISIBLE, row(rv, 0, R.id.ibn_delete).visibility)
        assertEquals("已为默认城市", (row(rv, 1, R.id.tv_select_city) as TextView).text.toString())
        assertEquals("设为默认城市", (row(rv, 2, R.id.tv_select_city) as TextView).text.toString())

        // The location city and the default city are refused with a toast each, and the list keeps
        // all three. Only the plain city (id 3) is deleted.
        row(rv, 0, R.id.ibn_delete).performClick()
        assertEquals("不能删除定位城市", ShadowToast.getTextOfLatestToast())
        row(rv, 1, R.id.ibn_delete).performClick()
        assertEquals("不能删除默认城市", ShadowToast.getTextOfLatestToast())
        assertEquals(3, SZCityUtils.getSelectCitys().size)
        row(rv, 2, R.id.ibn_delete).performClick()
        assertEquals(listOf("1:深圳市南山区:false", "2:北京市:true"), saved())

        // Setting the location city as default clears the flag on the old default. The JPush tags
        // become only the new default's city name.
        row(rv, 0, R.id.tv_select_city).performClick()
        assertEquals(listOf("1:深圳市南山区:true", "2:北京市:false"), saved())
        assertEquals(setOf("深圳市"), JPushInterface.currentTags())
        assertEquals("已为默认城市", (row(rv, 0, R.id.tv_select_city) as TextView).text.toString())

        // back after an edit that changed the default reports the default city
        a.onBackPressed()
        after100ms()
        assertTrue(a.isFinishing)
        assertEquals(1, catcher.events.last().code)
        assertEquals("city_select", catcher.events.last().name)
    }

    @Test
    fun managerRefusesToDeleteTheLastCity() {
        // With a single saved city, deleting is refused with a toast and the city stays.
        SZCityUtils.setCitys(listOf(city(5, "上海市", "310000")))
        val a = Robolectric.buildActivity(SZCityManagerActivity::class.java).setup().get()
        a.findViewById<View>(R.id.iv_city_edit).performClick()
        val rv = a.findViewById<RecyclerView>(R.id.recycler_city)
        row(rv, 0, R.id.ibn_delete).performClick()
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(1, SZCityUtils.getSelectCitys().size)
    }

    @Test
    fun pickingACityFinishesAndPostsItsId() {
        // Tapping row 1 (id 3) picks that city.
        SZCityUtils.setCitys(listOf(city(2, "北京市", "110000", default = true), city(3, "上海市", "310000")))
        val c = Robolectric.buildActivity(SZCityManagerActivity::class.java).setup()
        val a = c.get()
        row(a.findViewById(R.id.recycler_city), 1, R.id.ll_content).performClick()
        assertTrue(a.isFinishing)
        // The event still comes when the screen is destroyed within the 100 ms.
        c.pause().stop().destroy()
        after100ms()
        assertEquals(3, catcher.events.single().code)
        assertEquals("city_select", catcher.events.single().name)
    }

    @Test
    fun updateCheckShowsTheNewVersionDialog() {
        // The server is started first, because the update button asks it for the latest version.
        AppRunner.server
        SZCityUtils.setCitys(listOf(city(2, "北京市", "110000", default = true)))
        val a = Robolectric.buildActivity(SZCityManagerActivity::class.java).setup().get()
        a.findViewById<View>(R.id.ll_updateVersion).performClick()
        AppRunner.settle()
        val dialog = AppRunner.latestDialog()
        assertNotNull(dialog)
        assertTrue(dialog!!.isShowing)
        // The dialog is expected to show the version string that the server answered with.
        assertTrue(AppRunner.screen(dialog.window!!.decorView).contains("V2.0.0"))
    }

    // ---- job 6: add a city ----

    @Test
    fun hotCityAddedBecomesDefaultAndTagged() {
        // A little real time is given for the hot-city list to load.
        val c = Robolectric.buildActivity(SZCitySelectActivity::class.java).setup()
        val a = c.get()
        AppRunner.settle(300)
        val hot = a.supportFragmentManager.fragments.first { it is SZHotCityFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        row(hot, 0)
        val texts = AppRunner.screen(hot)
        assertTrue(texts.toString(), texts.containsAll(listOf("上海市", "北京市", "香港", "哈尔滨市")))
        // With nothing saved, the first hot city gets id 2 and becomes the default. It is tagged,
        // the screen finishes, MainActivity is started, and the event carries code 2.
        row(hot, 0).performClick()
        assertEquals(listOf("2:上海市:true"), saved())
        assertEquals(setOf("上海市"), JPushInterface.currentTags())
        assertTrue(a.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        c.pause().stop().destroy()
        after100ms()
        assertEquals(2, catcher.events.single().code)
    }

    @Test
    fun provinceCityDistrictFromTheAsset() {
        // One city is saved first, so the one added below gets id 3 and does not become the
        // default.
        SZCityUtils.insertCity(SZAdressManagerBean("北京市", "110000"))
        val a = Robolectric.buildActivity(SZCitySelectActivity::class.java).setup().get()
        a.findViewById<View>(R.id.tvLevelQuery).performClick()
        // Waiting more than a second of wall time also keeps the first click below out of the
        // fragment's one-second click guard.
        AppRunner.settle(1100)
        val lq = a.supportFragmentManager.fragments.first { it is SZCityLevelQueryFragment }.requireView()
        val rv = lq.findViewById<RecyclerView>(R.id.recyclerView)
        fun pick(name: String) {
            @Suppress("UNCHECKED_CAST")
            val data = (rv.adapter as BaseQuickAdapter<SZAdressBean, *>).data
            // The row is looked up by name in the adapter's data, so the test does not depend on
            // list order.
            val i = data.indexOfFirst { it.name == name }
            assertTrue("$name in ${data.map { it.name }}", i >= 0)
            row(rv, i).performClick()
            Thread.sleep(1100) // the fragment ignores clicks within 1 s (wall clock)
        }
        pick("四川省")
        pick("绵阳市")
        // After the province and the city are picked, the header joins both names, and the list
        // now holds that city's districts.
        assertEquals("四川省、绵阳市", lq.findViewById<TextView>(R.id.tvAddressInfo).text.toString())
        row(rv, 0)
        val districts = AppRunner.screen(rv)
        assertTrue(districts.toString(), districts.containsAll(listOf("涪城区", "游仙区", "江油市")))
        pick("涪城区")
        // The district is saved as a non-default city with its own code. The tags still hold only
        // the default city.
        assertEquals(listOf("2:北京市:true", "3:绵阳市涪城区:false"), saved())
        assertEquals("510703", SZCityUtils.getSelectCitys()[1].code)
        assertEquals(setOf("北京市"), JPushInterface.currentTags())
        assertTrue(a.isFinishing)
    }

    @Test
    fun searchByNameListsMatchesAndAddsOne() {
        val c = Robolectric.buildActivity(SZCitySelectActivity::class.java).setup()
        val a = c.get()
        val srv = a.findViewById<RecyclerView>(R.id.rvSearchAddress)
        // Typing a name shows the search list at once. Every match contains the text in its
        // district or, failing that, its city.
        a.findViewById<EditText>(R.id.etAddress).setText("涪城")
        assertEquals(View.VISIBLE, srv.visibility)
        @Suppress("UNCHECKED_CAST")
        val data = (srv.adapter as BaseQuickAdapter<SZAdressManagerBean, *>).data
        assertTrue(data.isNotEmpty())
        assertTrue(data.all { (it.district ?: it.city)!!.contains("涪城") })
        assertTrue(data.any { it.code == "510703" })
        row(srv, data.indexOfFirst { it.code == "510703" }).performClick()
        // With nothing saved before, the picked district gets id 2 and becomes the default.
        assertEquals(listOf("2:绵阳市涪城区:true"), saved())
        assertTrue(a.isFinishing)
        c.pause().stop().destroy()
        after100ms()
        assertEquals(2, catcher.events.single().code)
    }

    @Test
    fun locatingWithoutAPositionShowsFailureAndTheDialogClosesAfterTheAppIsLeft() {
        // Location permissions are granted so the location attempt runs and fails for lack of a
        // position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        val errors = ArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // A default handler records exceptions thrown on any thread. It is restored in finally, so
        // later tests keep the earlier handler.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors.add(e) }
        try {
            val c = Robolectric.buildActivity(SZCitySelectActivity::class.java).setup()
            val a = c.get()
            a.findViewById<View>(R.id.tvStartLocation).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = a.supportFragmentManager.fragments.filterIsInstance<SZLocationDialog>().single()
            // The failed fix is shown as the cancel text of SZLocationDialog.
            assertEquals("定位失败", dialog.requireView().findViewById<TextView>(R.id.tvCancel).text.toString())
            // The app goes to the background before the dialog closes itself after a second.
            c.pause().stop().saveInstanceState(Bundle())
            Thread.sleep(1300)
            shadowOf(Looper.getMainLooper()).idle()
            // Closing after the state was saved must raise no uncaught exception, and the dialog
            // must be gone.
            assertEquals(listOf<Throwable>(), errors)
            assertTrue(a.supportFragmentManager.fragments.none { it is SZLocationDialog })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    @Test
    fun tenCitiesAtMost() {
        // Ten cities are saved, ids 2 to 11, with id 2 as the default.
        SZCityUtils.setCitys((2..11).map { city(it, "城$it", "9000$it", default = it == 2) })
        val a = Robolectric.buildActivity(SZCitySelectActivity::class.java).setup().get()
        AppRunner.settle(300)
        val hot = a.supportFragmentManager.fragments.first { it is SZHotCityFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // An eleventh city is refused with a toast. The list stays at ten and the screen stays
        // open.
        row(hot, 0).performClick()
        assertEquals("最多只能添加10个城市", ShadowToast.getTextOfLatestToast())
        assertEquals(10, SZCityUtils.getSelectCitys().size)
        assertFalse(a.isFinishing)
    }

    // ---- SZCityUtils rules ----

    @Test
    fun cityUtilsRules() {
        // insertCity: ids from 2, first is default, ten at most
        assertTrue(SZCityUtils.insertCity(SZAdressManagerBean("北京市", "110000")))
        // The second insert gets the next id, 3, and is not the default. The tags still name only
        // the default city.
        assertTrue(SZCityUtils.insertCity(SZAdressManagerBean("上海市", "310000")))
        assertEquals(listOf("2:北京市:true", "3:上海市:false"), saved())
        assertEquals(setOf("北京市"), JPushInterface.currentTags())

        // updateLocation: location city goes first with id 1, keeps the default elsewhere
        val loc = SZCityBean().apply { state = 1; province = "广东省"; city = "深圳市"; district = "南山区"; code = "440305" }
        // A new fix returns 1 and is put first with id 1 but not as default. The tags then hold
        // both the location city and the default city.
        assertEquals(1, SZCityUtils.updateLocation(loc))
        assertEquals(listOf("1:深圳市南山区:false", "2:北京市:true", "3:上海市:false"), saved())
        assertTrue(SZCityUtils.getSelectCitys()[0].isLocation)
        assertEquals(setOf("深圳市", "北京市"), JPushInterface.currentTags())
        // The same fix again returns 2 and changes nothing.
        assertEquals(2, SZCityUtils.updateLocation(loc))
        loc.district = "福田区"; loc.code = "440304"
        // A fix with a new district and code returns 1 and replaces the location entry in place.
        assertEquals(1, SZCityUtils.updateLocation(loc))
        assertEquals(listOf("1:深圳市福田区:false", "2:北京市:true", "3:上海市:false"), saved())
        assertEquals("440304", SZCityUtils.queryLocationCity()!!.code)

        // deleteCity matches by id; the refusals live in the manager screen
        assertTrue(SZCityUtils.deleteCity(city(3, "", "")))
        assertEquals(listOf("1:深圳市福田区:false", "2:北京市:true"), saved())

        // Eight inserts bring the list to ten, so the next insert returns false.
        for (i in 0 until 8) assertTrue(SZCityUtils.insertCity(SZAdressManagerBean("城$i", "9100$i")))
        assertEquals(10, SZCityUtils.getSelectCitys().size)
        assertFalse(SZCityUtils.insertCity(SZAdressManagerBean("多", "999999")))
        // With ten saved, a new fix replaces the location entry; without one it is refused.
        loc.district = "罗湖区"; loc.code = "440303"
        // With ten saved, a changed fix still returns 1 and overwrites entry 1, and the size stays
        // ten.
        assertEquals(1, SZCityUtils.updateLocation(loc))
        assertEquals(10, SZCityUtils.getSelectCitys().size)
        assertEquals("1:深圳市罗湖区:false", saved()[0])
        // A fix that names no city still replaces the location entry.
        assertEquals(1, SZCityUtils.updateLocation(SZCityBean().apply { state = 1; district = "罗湖区"; code = "440303" }))
        // With no city in the fix, the entry's name is only the district.
        assertEquals("1:罗湖区:false", saved()[0])
        assertTrue(SZCityUtils.deleteCity(city(1, "", "")))
        assertTrue(SZCityUtils.insertCity(SZAdressManagerBean("城8", "91008")))
        // With the location entry deleted and the list refilled to ten, a fix returns 0 and adds
        // no location entry.
        assertEquals(0, SZCityUtils.updateLocation(loc))
        assertEquals(10, SZCityUtils.getSelectCitys().size)
        assertTrue(SZCityUtils.getSelectCitys().none { it.isLocation })
    }
}
