/*
 * Extension functions that put several fragments into one container and switch which one is
 * visible with show and hide instead of replace. The Fragment variants work on
 * childFragmentManager and the FragmentActivity variants on supportFragmentManager, and both lead
 * into the two private transaction builders. loadFragments or loadRootFragment must run first so
 * the fragments are added, and then showHideFragment swaps which one is visible. The visible
 * fragment is capped at RESUMED and each hidden one at STARTED, so only the shown page reaches
 * onResume.
 */
package com.jx.china.weather.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

/**
 * fragment show hide page ext
 */
fun Fragment.loadRootFragment(containerViewId: Int, rootFragment: Fragment) {
    loadFragmentsTransaction(
        containerViewId,
        FRAGMENT_FIRST_SHOW,
        childFragmentManager,
        rootFragment
    )
}

fun Fragment.loadFragments(
    containerViewId: Int,
    showPosition: Int = FRAGMENT_FIRST_SHOW,
    vararg fragments: Fragment
) {
    loadFragmentsTransaction(containerViewId, showPosition, childFragmentManager, *fragments)
}

fun Fragment.showHideFragment(showFragment: Fragment) {
    showHideFragmentTransaction(childFragmentManager, showFragment)
}

fun FragmentActivity.loadRootFragment(containerViewId: Int, rootFragment: Fragment) {
    loadFragmentsTransaction(
        containerViewId,
        FRAGMENT_FIRST_SHOW,
        supportFragmentManager,
        rootFragment
    )
}

fun FragmentActivity.loadFragments(
    containerViewId: Int,
    showPosition: Int = FRAGMENT_FIRST_SHOW,
    vararg fragments: Fragment
) {
    loadFragmentsTransaction(containerViewId, showPosition, supportFragmentManager, *fragments)
}

fun FragmentActivity.showHideFragment(showFragment: Fragment) {
    showHideFragmentTransaction(supportFragmentManager, showFragment)
}

private fun loadFragmentsTransaction(
    containerViewId: Int,
    showPosition: Int,
    fragmentManager: FragmentManager,
    vararg fragments: Fragment
) {
    // An empty vararg is rejected before any transaction begins, so nothing is committed.
    if (fragments.isEmpty()) {
        throw IllegalStateException("fragments must not empty")
    }
    fragmentManager.beginTransaction().run {
        fragments.forEachIndexed { i, fragment ->
            add(containerViewId, fragment, fragment.javaClass.name)
            // A showPosition outside 0 until fragments.size leaves every fragment hidden; for
            // example, showPosition 3 with three fragments shows none.
            if (showPosition == i) limitLifecycle(
                fragment,
                true
            ) else {
                hide(fragment)
                limitLifecycle(fragment, false)
            }
        }
        commit()
    }
}

private fun showHideFragmentTransaction(
    fragmentManager: FragmentManager,
    showFragment: Fragment
) {
    fragmentManager.beginTransaction().run {
        show(showFragment)
        limitLifecycle(showFragment, true)
        // This walks every fragment the manager holds, not only those passed to loadFragments, and
        // hides and caps all of them except showFragment.
        fragmentManager.fragments.forEach { fragment ->
            if (fragment != showFragment) {
                hide(fragment)
                limitLifecycle(fragment, false)
            }
        }
        commit()
    }
}

/**
 * set max lifecycle of the fragment to RESUMED when shown, otherwise to STARTED
 */
private fun FragmentTransaction.limitLifecycle(fragment: Fragment, isShown: Boolean) {
    if (isShown) {
        setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
    } else {
        setMaxLifecycle(fragment, Lifecycle.State.STARTED)
    }
}

private const val FRAGMENT_FIRST_SHOW = 0
