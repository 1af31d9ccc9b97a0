/*
 * Picks the explanation text from the type string once, when the dialog is built; any type other
 * than "0" gets the storage text.
 */
package com.jx.china.weather.ui.splash

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.jx.china.weather.R

/**
 * 申请系统权限前的说明弹窗：type "0" 说明电话状态权限，"1" 说明存储权限。
 */
class PermissionDialog(activity: Activity, type: String) : Dialog(activity) {
    init {
        setContentView(R.layout.sz_dialog_permission)
        findViewById<TextView>(R.id.tv_permission_content).setText(
            if (type == "0") R.string.permission_phone else R.string.permission_storage
        )
    }
}
