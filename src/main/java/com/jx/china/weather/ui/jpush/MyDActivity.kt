/*
 * Subclasses the JPush DActivity and overrides onCreate and onNewIntent only to call the parent,
 * adding no behaviour.
 */
package com.jx.china.weather.ui.jpush

import android.content.Intent
import android.os.Bundle

import cn.jpush.android.service.DActivity

class MyDActivity : DActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }
}
