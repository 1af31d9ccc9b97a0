/*
 * Shows a fixed list of ready-made fragments as ViewPager2 pages, where the page count and each
 * page come straight from the stored list by position. The first constructor only stores the list.
 * The second stores the titles, then goes through setFragments, which removes the fragments of the
 * current list from the given FragmentManager, runs that removal at once, then swaps in the new
 * list and refreshes.
 */
package com.jx.china.weather.ui.adress

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

/**
 * Fragment适配器
 */
class SZBaseFragmentAdapter : FragmentStateAdapter {

    private var fragmentList: List<Fragment> = ArrayList()
    private var mTitles: List<String>? = null

    constructor(ac: FragmentActivity, fm: FragmentManager, fragmentList: List<Fragment>) : super(ac) {
        this.fragmentList = fragmentList
    }


    constructor(
        ac: FragmentActivity,
        fm: FragmentManager,
        fragmentList: List<Fragment>,
        mTitles: List<String>
    ) : super(ac) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }


    /**
     * The removal is committed and executed before the list is replaced, so the manager has let go
     * of the old fragments when the new ones are bound. During construction the current list is
     * still the empty initial one, so nothing is removed.
     */
    private fun setFragments(fm: FragmentManager, fragments: List<Fragment>, mTitles: List<String>) {
        this.mTitles = mTitles
        val ft = fm.beginTransaction()
        for (f in fragmentList) {
            ft.remove(f)
        }
        ft.commitAllowingStateLoss()
        fm.executePendingTransactions()
        fragmentList = fragments
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    /**
     * Returns the stored instance itself rather than building a new one, so position must be below
     * getItemCount.
     */
    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

}
