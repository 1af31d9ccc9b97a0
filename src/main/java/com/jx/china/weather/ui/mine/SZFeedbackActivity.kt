/*
 * Ties the feedback screen to SZFeedbackViewModel. BaseVMActivity sets mViewModel through initVM
 * before the views are built and calls startObserve afterwards, so the submit handler can use
 * mViewModel. The input is trimmed before the empty check, so text of only spaces counts as empty.
 */
package com.jx.china.weather.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jljz.ok.utils.ToastUtils
import com.jx.china.weather.R
import com.jx.china.weather.bean.SZFeedbackBean
import com.jx.china.weather.ext.click
import com.jx.china.weather.ui.base.BaseVMActivity
import com.jx.china.weather.util.SZStatusBarUtil
import com.jx.china.weather.vm.SZFeedbackViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 意见反馈: an empty entry is refused with a message; a filled one is sent to the server, and on
 * success the user is thanked and the screen closes.
 */
class SZFeedbackActivity : BaseVMActivity<SZFeedbackViewModel>() {

    override fun initVM(): SZFeedbackViewModel = getViewModel()

    override fun startObserve() {
        // Any value the feedback LiveData emits is taken as success; the value itself is not read.
        mViewModel.feedback.observe(this) {
            ToastUtils.showShort(getString(R.string.sz_feedback_done))
            finish()
        }
    }

    override fun setLayoutId(): Int = R.layout.sz_activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        SZStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_submit).click {
            val content = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort(getString(R.string.sz_feedback_empty))
            } else {
                mViewModel.submitFeedback(SZFeedbackBean(content))
            }
        }
    }

    override fun initData() {
    }
}
