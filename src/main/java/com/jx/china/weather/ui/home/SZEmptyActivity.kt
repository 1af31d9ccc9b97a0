/*
 * Opens the system Settings screen and finishes right away, so this activity shows no content of
 * its own.
 */
package com.jx.china.weather.ui.home

import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

class SZEmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(Settings.ACTION_SETTINGS)
        startActivity(intent)
        finish()
    }
}
