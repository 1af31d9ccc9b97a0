/*
 * Sets up notification plumbing: it fetches the system NotificationManager and, from Android O on,
 * registers a low-importance channel and creates a NotificationCompat builder bound to it. The
 * manager and builder are kept in private singleton fields, so each call replaces those from the
 * previous call.
 */
package com.jx.china.weather.service

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.jx.china.weather.R

object SZFrontNotify {


    private var notification: Notification? = null
    private var remoteViews: RemoteViews? = null
    private var notificationManager: NotificationManager? = null
    private var builder: NotificationCompat.Builder? = null

    @JvmStatic
    fun showNotification(application:Application, type:Int?=0, phoneNumber:String?=null, time:Int?=null)
    {
        notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; older versions build without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an existing channel id again updates that channel instead of adding a
            // second one.
            val channel = NotificationChannel("Notifa", application.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            notificationManager!!.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(application, "Notifa")
        } else
            builder = NotificationCompat.Builder(application)

    }
}
