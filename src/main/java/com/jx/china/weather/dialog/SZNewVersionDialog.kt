/*
 * Supplies SZBaseDialog with its layout, a 0.8 width scale and an init step that fills the views
 * from the constructor values and wires the two buttons. On a forced update the update button
 * never dismisses, so the dialog stays up whether or not the browser opened.
 */
package com.jx.china.weather.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.jljz.ok.utils.ToastUtils
import com.jx.china.weather.R
import com.jx.china.weather.ext.click

/**
 * Offers a newer version: shows its number and notes; "update" opens the download URL in the
 * browser. A forced update hides "later" and cannot be cancelled.
 */
class SZNewVersionDialog(
    context: Context,
    private val version: String,
    private val info: String,
    private val apkURL: String,
    private val isForce: Boolean
) : SZBaseDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_new_version

    override fun setWidthScale(): Float = 0.8f

    override fun init() {
        // A forced update also turns off cancelling by back key or outside tap, matching the
        // hidden "later" button.
        setCancelable(!isForce)
        findViewById<TextView>(R.id.tv_version).text = "V$version"
        findViewById<TextView>(R.id.tv_content).text = info
        findViewById<TextView>(R.id.tv_cancel).visibility = if (isForce) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_update).click {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(apkURL))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.showShort(context.getString(R.string.sz_update_no_browser))
            }
            if (!isForce) dismiss()
        }
    }
}
