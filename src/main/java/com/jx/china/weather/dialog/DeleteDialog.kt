/*
 * Shows a confirmation dialog in two text variants chosen by step, with part of each warning shown
 * in red through Html.fromHtml. The confirm button calls the listener's onClickAgree and then
 * dismisses; cancel only dismisses. A listener can be set through the public property or
 * setSureListen, and with none set confirm just closes the dialog. No enter or exit animation is
 * supplied.
 */
package com.jx.china.weather.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.jx.china.weather.R
import com.jx.china.weather.ext.click

class DeleteDialog(context: Context, private val step: Int) : SZBaseDialog(context) {

    var onClickListen: OnClickListen? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete
    }


    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        // Only step 1 gets the first text set; every other value, including 0 or 3, gets the
        // second.
        if (step == 1) {
            findViewById<TextView>(R.id.tv_sure).apply {
                text = "确定"
            }
            findViewById<TextView>(R.id.tv_title).apply {
                text = "确认注销"
            }
            findViewById<TextView>(R.id.tv_content).apply {
                text =
                    Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
            }
        } else {
            findViewById<TextView>(R.id.tv_sure).apply {
                text = "注销"
            }
            findViewById<TextView>(R.id.tv_title).apply {
                text = "注销提示"
            }
            findViewById<TextView>(R.id.tv_content).apply {
                text =
                    Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
            }
        }


        findViewById<TextView>(R.id.tv_sure).click {
            // The callback runs before dismiss, so it fires while the dialog is still showing.
            onClickListen?.onClickAgree()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).click {
            dismiss()
        }
    }

    interface OnClickListen {

        fun onClickAgree()

    }

    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
