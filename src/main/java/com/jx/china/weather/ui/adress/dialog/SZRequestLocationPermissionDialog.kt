/*
 * Asks the user about location permission and reports the choice through
 * onLocationDialogClickListener. The start button reports confirm, while the close icon and the
 * not-now button both report cancel. Every choice dismisses the dialog, and with no listener set
 * the dialog simply closes.
 */
package com.jx.china.weather.ui.adress.dialog

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jljz.ok.utils.SizeUtils
import com.jx.china.weather.R

/**
 * 功能描述: 请求定位权限弹窗
 */
class SZRequestLocationPermissionDialog : SZBaseDialogFragment() {



    override fun onStart() {
        super.onStart()
        val lp = dialog?.window?.attributes

        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = SizeUtils.dp2px(285f)
            // This second assignment overrides the first, so the width ends at 300dp while the
            // height follows the content.
            lp.width = SizeUtils.dp2px(300f)

            dialog?.window?.attributes = lp
        }
    }

    override fun initWidget() {
        super.initWidget()

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }

        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener {

            // Confirm is reported before dismissing, whereas both cancel paths dismiss first and
            // report afterwards.
            onLocationDialogClickListener?.onLocationDialogConfirm()
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.tv_not_sett).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sz_dialog_request_location_permission
    }

    /**
     * The caller assigns this to receive the user's choice; it stays null otherwise, and taps then
     * only close the dialog.
     */
    var onLocationDialogClickListener: OnLocationDialogClickListener? = null

    interface OnLocationDialogClickListener {
        fun onLocationDialogConfirm()
        fun onLocationDialogCancel()
    }


}
