/*
 * Builds a search screen of almanac activity words, grouped under six headings in a three-column
 * grid, with 宜 and 忌 tabs above it. initView fills dataList once, in order: each heading item is
 * followed by that heading's words. The finished list is then handed to SZRcvGridTitleAdapter. The
 * tab listeners and the grid's click callback share selectedType. The tabs only write it, and a
 * tapped word opens SZYJDetailActivity with the current selectedType as "type" and the word as
 * "content".
 */
package com.jx.china.weather.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jx.china.weather.R
import com.jx.china.weather.adapter.SZRcvGridTitleAdapter
import com.jx.china.weather.bean.SZGridItem
import com.jx.china.weather.ui.base.BaseActivity
import com.jx.china.weather.util.SZStatusBarUtil

class SZYJSearchActivity  : BaseActivity(){

    /**
     * Nullable, but initView assigns a fresh ArrayList before any of the !! reads below, so those
     * reads depend on that order.
     */
    private var dataList:MutableList<SZGridItem>?=null

    /**
     * Only ever 1 or 2; the two tab listeners write it and the grid click callback reads it.
     */
    private var selectedType =1 //1 宜 2忌

    /**
     * Each list holds one section's words in display order. Some words appear in two lists (嫁娶 in
     * hot and marriage, 开市 in hot and business), so the grid shows them twice and either copy
     * sends the same word.
     */
    private val hotList = mutableListOf<String>("嫁娶","入宅","会亲友","开市","出行","订盟","置产","盖屋","祈福")
    private val marriageList = mutableListOf<String>("嫁娶","纳采","纳婿","安床","问名","合帐")
    private val lifeList = mutableListOf<String>("会亲友","出行","扫舍","入学","理发","习艺","伐木","栽种","求医","探病","针灸","移徙")
    private val businessList = mutableListOf<String>("开市","开仓","出货财","赴任","订盟","纳财","立券","交易","置产")
    private val architectureList = mutableListOf<String>("盖屋","入宅","开渠","动土","作灶","造仓","作梁","上梁","掘井")
    private val sacrificeList = mutableListOf<String>("祭祀","求嗣","开光","祈福","入殓","安葬","安香","修坟","行丧")

    override fun initView(savedInstanceState: Bundle?) {

        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        SZStatusBarUtil.setPaddingSmart(this,rlTop)


        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }

        // Switching tabs only moves the indicator and changes selectedType. The grid is not
        // rebuilt, so the same words serve both 宜 and 忌.
        val llJi =   findViewById<LinearLayout>(R.id.ll_title_ji)
        llJi.setOnClickListener {
            selectedType = 2
            // The indicator views are looked up again on each tap rather than cached, and exactly
            // one of view_ji and view_yi is left visible.
            val viewJi = findViewById<View>(R.id.view_ji)
            viewJi.visibility = View.VISIBLE
            val viewYi = findViewById<View>(R.id.view_yi)
            viewYi.visibility = View.INVISIBLE
        }

        val llYi =   findViewById<LinearLayout>(R.id.ll_title_yi)
        llYi.setOnClickListener {
            selectedType = 1
            val viewJi = findViewById<View>(R.id.view_ji)
            viewJi.visibility = View.INVISIBLE
            val viewYi = findViewById<View>(R.id.view_yi)
            viewYi.visibility = View.VISIBLE
        }

        dataList = ArrayList()
        // Three columns; dataList ends up with 60 entries: 6 headings plus 9 + 6 + 12 + 9 + 9 + 9
        // = 54 words.
        val layoutManager = GridLayoutManager(this,3)
        val rvGrid = findViewById<RecyclerView>(R.id.rv_yj)
        rvGrid.layoutManager = layoutManager

        // Every section follows the same pattern: a heading item with title = true and an icon is
        // appended first, then its words. For example, 热门 sits at index 0, its words at 1 to 9,
        // and 婚姻 at index 10.
        val titleHot = SZGridItem()
        titleHot.text = "热门"
        titleHot.drawableId = R.mipmap.icon_hot
        titleHot.title = true
        dataList!!.add(titleHot)
        // Word items set only text and leave the other SZGridItem fields at their defaults.
        for (text in hotList){
            val item = SZGridItem()
            item.text = text;
            dataList!!.add(item)
        }

        val titleMarriage = SZGridItem()
        titleMarriage.text = "婚姻"
        titleMarriage.drawableId = R.mipmap.icon_marriage
        titleMarriage.title = true
        dataList!!.add(titleMarriage)
        for (text in marriageList){
            val item = SZGridItem()
            item.text = text;
            dataList!!.add(item)
        }

        val titleLife = SZGridItem()
        titleLife.text = "生活"
        titleLife.drawableId = R.mipmap.icon_life
        titleLife.title = true
        dataList!!.add(titleLife)
        for (text in lifeList){
            val item = SZGridItem()
            item.text = text;
            dataList!!.add(item)
        }

        val titleBusiness = SZGridItem()
        titleBusiness.text = "工商"
        titleBusiness.drawableId = R.mipmap.icon_business
        titleBusiness.title = true
        dataList!!.add(titleBusiness)
        for (text in businessList){
            val item = SZGridItem()
            item.text = text;
            dataList!!.add(item)
        }

        val titleArchitecture = SZGridItem()
        titleArchitecture.text = "建筑"
        titleArchitecture.drawableId = R.mipmap.icon_architecture
        titleArchitecture.title = true
        dataList!!.add(titleArchitecture)
        for (text in architectureList){
            val item = SZGridItem()
            item.text = text;
            dataList!!.add(item)
        }

        val titleSacrifice = SZGridItem()
        titleSacrifice.text = "祭祀"
        titleSacrifice.drawableId = R.mipmap.icon_sacrifice
        titleSacrifice.title = true
        dataList!!.add(titleSacrifice)
        for (text in sacrificeList){
            val item = SZGridItem()
            item.text = text;
            dataList!!.add(item)
        }

        // The adapter is created only after all six sections are appended, and word taps come back
        // through click(word).
        val rcvGridAdapter= SZRcvGridTitleAdapter(this,dataList)
        rcvGridAdapter.setOnClickListener( object : SZRcvGridTitleAdapter.OnClickListener{
            override fun click(word: String) {
                // selectedType is read at tap time, so the detail screen gets whichever tab was
                // selected at that moment.
                intent = Intent(this@SZYJSearchActivity, SZYJDetailActivity::class.java)
                intent.putExtra("type",selectedType)
                intent.putExtra("content",word)
                startActivity(intent)
            }
        })

        // This is the same rv_yj view as rvGrid above, so the adapter goes onto the grid that
        // already has the three-column layout manager.
        val rvGridView = findViewById<RecyclerView>(R.id.rv_yj)
        rvGridView.adapter = rcvGridAdapter

    }

    override fun initData() {

    }

    /**
     * Supplies the layout that holds rl_top, iv_back, the tab views and rv_yj looked up in
     * initView.
     */
    override fun setLayoutId(): Int {
        return R.layout.sz_activity_search_yj
    }
}
