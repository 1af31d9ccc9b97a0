/*
 * Gives subclasses a shared dialog setup. onCreate removes the title, sets getContentViewId() as
 * content, makes the window background transparent, sizes the width from setWidthScale() and then
 * calls init(). Optional AnimatorSets from setEnterAnim and setExitAnim run on the content root
 * when the dialog starts and before it closes.
 */
package com.jx.china.weather.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * Base of the app's dialogs: a window of setWidthScale() times the screen width showing
 * getContentViewId(); init() wires the views. Optional enter/exit animations target the content.
 */
abstract class SZBaseDialog(context: Context) : Dialog(context) {

    abstract fun getContentViewId(): Int

    abstract fun setWidthScale(): Float

    abstract fun init()

    open fun setEnterAnim(): AnimatorSet? = null

    open fun setExitAnim(): AnimatorSet? = null

    private var exiting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // E.g. a 1080 px wide screen with a scale of 0.8 gives 864 px; the height wraps the
        // content.
        val width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.apply {
            setTarget(content())
            start()
        }
    }

    override fun dismiss() {
        val anim = setExitAnim()
        // A second dismiss while the exit animation runs closes the dialog at once instead of
        // starting another animation.
        if (anim == null || exiting) {
            super.dismiss()
            return
        }
        exiting = true
        anim.setTarget(content())
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                exiting = false
                super@SZBaseDialog.dismiss()
            }
        })
        anim.start()
    }

    /**
     * The root of the layout set in onCreate, i.e. the first child of the window's content frame.
     */
    private fun content(): View? = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
}
