package com.jx.china.weather.ui.mine

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.jx.china.weather.R
import com.jx.china.weather.ext.click

/**
 * A small dialog-styled screen opened above the system notification settings, telling the user
 * to switch this app's notifications on. "Got it" or a tap outside closes it.
 */
class SZUsageDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sz_activity_usage_dialog)
        setFinishOnTouchOutside(true)
        findViewById<TextView>(R.id.tv_ok).click {
            finish()
        }
    }
}
