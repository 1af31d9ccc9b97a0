/*
 * Shows a small, fixed-width dialog that reports location progress. initWidget loads the animated
 * image and makes the cancel text dismiss the dialog. Callers then drive it through setState with
 * one of the three type constants. The success and failure states each start a one-second Timer
 * that dismisses the dialog from the timer's own thread. The timer field is shared by
 * startCloseTimer, cancelTimer and onDestroy, so a new countdown replaces any earlier one, and
 * destroying the fragment stops a pending one.
 */
package com.jx.china.weather.ui.adress.dialog

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jljz.ok.utils.SizeUtils
import com.jx.china.weather.R
import java.util.Timer
import java.util.TimerTask

/**
 * 功能描述: 请求定位对话框
 */
class SZLocationDialog : SZBaseDialogFragment() {

    /**
     * These are the only values setState handles; any other type matches no branch and leaves the
     * dialog unchanged.
     */
    companion object {
        const val TYPE_LOCATION = 0x01 // 定位中
        const val TYPE_SUCCESS = 0x02 // 定位成功
        const val TYPE_FAILED = 0x03 // 定位失败
    }

    override fun getLayoutId(): Int {
        return R.layout.sz_dialog_location

    }

    /**
     * The width is fixed at 182dp converted to pixels, and the height follows the content. If
     * there is no dialog or window, lp is null and the default size stays.
     */
    override fun onStart() {
        super.onStart()

        val lp = dialog?.window?.attributes

        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = SizeUtils.dp2px(182f)

            dialog?.window?.attributes = lp
        }
    }

    /**
     * The address is shown only in the success state; the other two states ignore it, so the empty
     * default suits them. A call made before the view exists throws inside the try and changes
     * nothing.
     */
    fun setState(type: Int, address: String = "") {
        try {
            when (type) {
                TYPE_LOCATION -> {
                    // The Glide load is skipped when the host activity is missing or already
                    // destroyed.
                    if (activity != null && !activity!!.isDestroyed) {
                        Glide.with(this).load(R.mipmap.ic_location_gif).into(requireView().findViewById<ImageView>(R.id.imageView))
                    }
                    requireView().findViewById<TextView>(R.id.tvLocation)?.text = "正在定位..."
                    requireView().findViewById<TextView>(R.id.tvLocation)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvLocation)?.setTextColor(Color.BLACK);
                    requireView().findViewById<TextView>(R.id.tvCancel)?.text = "取消"
                    // The cancel text is dimmed to 40% while locating; both other states restore
                    // it to full opacity.
                    requireView().findViewById<TextView>(R.id.tvCancel)?.alpha = 0.4f

                }
                TYPE_SUCCESS -> {
                    if (activity != null && !activity!!.isDestroyed) {
                        Glide.with(this).load(R.mipmap.ic_location_success).into(requireView().findViewById<ImageView>(R.id.imageView))
                    }
                    requireView().findViewById<TextView>(R.id.tvLocation)?.text = address
                    requireView().findViewById<TextView>(R.id.tvLocation)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvLocation)?.setTextColor(Color.parseColor("#4F9AFF"));

                    requireView().findViewById<TextView>(R.id.tvCancel)?.text = "定位成功"
                    requireView().findViewById<TextView>(R.id.tvCancel)?.alpha = 1f

                    startCloseTimer()
                }
                TYPE_FAILED -> {
                    Log.i("LocationUtils",Thread.currentThread().name)
                    if (activity != null && !activity!!.isDestroyed) {
                        Glide.with(activity!!).load(R.mipmap.ic_location_failed).into(requireView().findViewById<ImageView>(R.id.imageView))
                    }
                    // On failure the address line is hidden entirely rather than given new text.
                    requireView().findViewById<TextView>(R.id.tvLocation)?.visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.tvCancel)?.text = "定位失败"
                    requireView().findViewById<TextView>(R.id.tvCancel)?.alpha = 1f

                    startCloseTimer()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Holds the one pending countdown, and is null when none is running.
     */
    private var timer: Timer? = null

    /**
     * 开始倒计时
     */
    private fun startCloseTimer() {
        // Cancelling first means repeated success or failure calls leave a single countdown, which
        // restarts the full second.
        cancelTimer()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // The dismiss is skipped once the fragment has no fragment manager. State loss is
                // allowed, as the screen may have gone to the background within the second.
                if (fragmentManager != null) {
                    dismissAllowingStateLoss()
                }
                // Cancelling the Timer after its one-shot task lets its background thread end.
                timer?.cancel()
            }
        }, 1000)
    }


    /**
     * Does nothing when no timer exists. A cancelled java.util.Timer cannot be scheduled again, so
     * the field is cleared and startCloseTimer always builds a new one.
     */
    private fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun initWidget() {
        super.initWidget()
        // The dialog starts in the locating look, so the animation shows even before setState is
        // first called.
        Glide.with(this).load(R.mipmap.ic_location_gif).into(requireView().findViewById<ImageView>(R.id.imageView))

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }


    /**
     * Stops any pending countdown so it does not try to dismiss a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }
}
