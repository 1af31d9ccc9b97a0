/*
 * Builds a new dialog on each call and shows it before returning it, so callers get a dialog that
 * is already visible. The body text becomes clickable at the two bracketed names, and each opens
 * its stored agreement through SZWebHelper.
 */
package com.jx.china.weather.ui.splash

import android.app.Activity
import android.app.Dialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.jx.china.weather.R
import com.jx.china.weather.ui.web.SZWebHelper

/**
 * 用户协议与隐私政策弹窗：同意后回调 onAgree，不同意回调 onDelay。
 */
object SZAgreementDialog {

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack): Dialog {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.sz_dialog_agreement)
        // Not cancellable, so back or an outside tap does nothing and the user must choose agree
        // or disagree.
        dialog.setCancelable(false)
        val content = SpannableStringBuilder(activity.getString(R.string.agreement_content))
        link(activity, content, "《用户协议》", "user_agreement")
        link(activity, content, "《隐私政策》", "privacy_agreement")
        val tvContent = dialog.findViewById<TextView>(R.id.tv_agreement_content)
        tvContent.text = content
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        dialog.findViewById<View>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            callBack.onAgree()
        }
        dialog.findViewById<View>(R.id.tv_disagree).setOnClickListener {
            dialog.dismiss()
            callBack.onDelay()
        }
        dialog.show()
        return dialog
    }

    //协议名点击后打开对应的协议页面（存储的地址）
    private fun link(activity: Activity, text: SpannableStringBuilder, name: String, key: String) {
        // Only the first occurrence of the name is linked; if the string lacks it, the text stays
        // plain.
        val start = text.indexOf(name)
        if (start < 0) return
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The title drops the brackets, e.g. "《用户协议》" becomes "用户协议".
                SZWebHelper.showAgreement(activity, key, name.trim('《', '》'))
            }
        }, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
