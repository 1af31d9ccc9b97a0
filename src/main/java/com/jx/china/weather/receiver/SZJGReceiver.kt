/*
 * Receives JPush callbacks and turns custom messages into locally built notifications that use
 * custom RemoteViews layouts. For a custom message, showNotification reads the extras JSON. A
 * haotudata entry starts an image preload through Glide and then calls showNotifi, while a url
 * entry goes straight to showActionNotifi. Both builders post to the same silent channel, open
 * MainActivity with the payload as an extra, and rebuild the shared builder field on each call.
 * When a notification that JPush itself showed is opened, onNotifyMessageOpened forwards its url
 * and haotudata extras to MainActivity in the same way.
 */
package com.jx.china.weather.receiver

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jx.china.weather.R
import com.jx.china.weather.ui.MainActivity
import com.jx.china.weather.util.SZMmkvUtil

import org.json.JSONException
import org.json.JSONObject

class SZJGReceiver : JPushMessageReceiver() {
    val TAG = "JGReceiver"
    /**
     * Reassigned by each notification method before use; only the latest builder is kept between
     * calls.
     */
    private var builder: NotificationCompat.Builder? = null

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // A null context or message throws here, and that exception, like any other from building
        // the notification, is caught and ignored so the superclass handler still runs.
        try {
            showNotification(context!!, customMessage!!)
        } catch (e: Exception) {
        }
        super.onMessage(context, customMessage)
    }

    private fun showNotification(context: Context, customMessage: CustomMessage) {
        val extras = customMessage.extra
        val title = customMessage.title
        val message = customMessage.message

        // Each payload value starts empty; a value that is still empty later means its branch does
        // not fire.
        var haotudata = ""
        var result = ""
        var image = ""

        if (!TextUtils.isEmpty(extras)) {
            try {
                val json = JSONObject(extras)
                // haotudata is checked first, so a payload with both keys never takes the url
                // branch.
                if (json.has("haotudata")) {
                    // haotudata is itself a JSON string. It is kept even if the nested parse below
                    // throws, and in that case image stays empty.
                    haotudata = json.getString("haotudata")
                    val jsonhaotuData = JSONObject(haotudata)
                    // The cover path from the nested object is appended to a fixed image host to
                    // form the URL that Glide loads.
                    val videoCover =
                        "https://img.yilanvaas.com/" + jsonhaotuData.optString("video_cover")
                    image = videoCover
                } else if (json.has("url")) {
                    result = json.getString("url")
                }
            } catch (e: JSONException) {
                // A JSONException leaves each value as it was when parsing stopped; if none was
                // assigned, no notification is shown.
                e.printStackTrace()
            }
        }

        // The notification waits for the cover bitmap: showNotifi runs only from onResourceReady,
        // so a failed load posts nothing.
        if (!TextUtils.isEmpty(haotudata)) {
            // The bitmap is preloaded at 99x56 dp converted by dpToPx; for example, density 3.0
            // gives 297x168 px.
            Glide.with(context)
                .asBitmap()
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its default failure handling;
                        // no notification is shown.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        Log.i("JGReceiver", "Glide==onResourceReady")
                        try {
                            // Exceptions from building the notification are caught inside the
                            // Glide callback and ignored.
                            showNotifi(context, haotudata, resource, title, message)
                        } catch (e: Exception) {
                        }
                        return false
                    }
                })
                .load(image).preload(dpToPx(context, 99f), dpToPx(context, 56f))
        } else if (!TextUtils.isEmpty(result)) {
            showActionNotifi(context,result,title,message)
        }

    }


    private fun showActionNotifi(context: Context, result: String, title: String?, message: String?) {
        val notificationIdKey = "notifi_action_id"
        var id = SZMmkvUtil.getInt(notificationIdKey, 0)
        // The stored counter yields ids from 12 to 1001: a stored 0 gives 12, 12 gives 13, 1000
        // gives 1001, and 1001 wraps back to 12.
        if(id<12 || id>1000){
            id=12
        }else{
            id += 1
        }
        // The id is persisted before posting so the next message gets the next id and earlier
        // action notifications are not replaced.
        SZMmkvUtil.setInt(notificationIdKey, id)
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.sz_layout_notification_jpush_action
        )
        val buttonIntent = Intent(context, MainActivity::class.java)
        buttonIntent.addFlags(
            FLAG_ACTIVITY_CLEAR_TOP
                .or(FLAG_ACTIVITY_NEW_TASK)
        )
        // MainActivity receives the action keyword under the extra name intent.
        buttonIntent.putExtra("intent",result)
        // Using the notification id as the request code keeps a separate PendingIntent per
        // notification, so FLAG_UPDATE_CURRENT does not overwrite the extra of older ones.
        val contentIntent = PendingIntent.getActivity(
            context,
            id,
            buttonIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        remoteViews.setTextViewText(R.id.title, title)
        remoteViews.setTextViewText(R.id.text, message)
        // The action keyword picks the button text and the icon; any other value leaves the
        // layout's own defaults.
        when(result){
            "accelerate"->{
                remoteViews.setTextViewText(R.id.tv_btn, "立即加速")
                //加速
                remoteViews.setImageViewResource(R.id.icon,R.mipmap.jpush_speed)
            }
            "cool"->{
                //降温
                remoteViews.setTextViewText(R.id.tv_btn, "立即降温")
                remoteViews.setImageViewResource(R.id.icon,R.mipmap.jpush_cool)
            }
            "home"->{
                //查看
                remoteViews.setTextViewText(R.id.tv_btn, "立即查看")
                remoteViews.setImageViewResource(R.id.icon,R.mipmap.jpush_wifi)
            }
            "clear"->{
                //清理
                remoteViews.setTextViewText(R.id.tv_btn, "立即清理")
                remoteViews.setImageViewResource(R.id.icon,R.mipmap.jpush_desspscan)
            }
            "powerSaving"->{
                //省电
                remoteViews.setTextViewText(R.id.tv_btn, "一键省电")
                remoteViews.setImageViewResource(R.id.icon,R.mipmap.jpush_phonecool)
            }
            else->{

            }
        }

        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        val channelId = "Notifa"
        // A channel is required from Android O on. Creating the same channel id again on each call
        // is allowed, and the channel's sound is set to null.
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
            NotificationCompat.Builder(context, channelId)
        } else {
            NotificationCompat.Builder(context)
        }
        builder?.setSmallIcon(R.mipmap.trans_logo)
        builder?.setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.trans_logo
            )
        )

        // Tapping the notification fires contentIntent, and setAutoCancel then removes it.
        // PRIORITY_MAX only affects devices before O, because from O on the channel importance
        // applies.
        val notification: Notification? =
            builder?.setContent(remoteViews)?.setContentIntent(contentIntent)?.setPriority(
                Notification.PRIORITY_MAX
            )?.setAutoCancel(true)?.build()
        // The notification is posted under the counter id, so each action notification stays
        // alongside earlier ones.
        notificationManager.notify(id, notification)
    }


    /**
     * Converts dp to px, rounding by adding 0.5 before truncation; for example, 56 dp at density
     * 2.75 gives 154.5, which truncates to 154.
     */
    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    @SuppressLint("LaunchActivityFromNotification")
    private fun showNotifi(
        context: Context,
        haotudata: String,
        icon: Bitmap?,
        title: String,
        message: String
    ) {
        // This is the fixed request code for the click PendingIntent, so with FLAG_UPDATE_CURRENT
        // each new message replaces the haotudata extra of the previous one.
        val id = 12
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.sz_layout_notification_jpush
        )
        val buttonIntent = Intent(context, MainActivity::class.java)
        buttonIntent.addFlags(
            FLAG_ACTIVITY_CLEAR_TOP
                .or(FLAG_ACTIVITY_NEW_TASK)
        )
        buttonIntent.putExtra("haotudata", haotudata)
        val clickIntent = PendingIntent.getActivity(
            context,
            id,
            buttonIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Only the ll_a view is clickable. Unlike the action notification, the builder gets no
        // content intent and no auto-cancel.
        remoteViews.setOnClickPendingIntent(R.id.ll_a, clickIntent)
        // icon is nullable because Glide's callback may deliver a null bitmap.
        remoteViews.setImageViewBitmap(R.id.icon, icon)
        remoteViews.setTextViewText(R.id.title, title)
        remoteViews.setTextViewText(R.id.text, message)

        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        val channelId = "Notifa"
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
            NotificationCompat.Builder(context, channelId)
        } else {
            NotificationCompat.Builder(context)
        }
        builder?.setSmallIcon(R.mipmap.trans_logo)
        builder?.setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.trans_logo
            )
        )

        val notification: Notification? =
            builder?.setContent(remoteViews)?.setPriority(
                Notification.PRIORITY_MAX
            )?.build()
        // The notification is posted under the fixed id 10, so each new haotudata notification
        // replaces the previous one without colliding with the action ids, which start at 12.
        notificationManager.notify(10, notification)
    }

    override fun onNotifyMessageArrived(
        context: Context?,
        notificationMessage: NotificationMessage?
    ) {
        super.onNotifyMessageArrived(context, notificationMessage)
    }

    override fun onNotifyMessageOpened(
        context: Context?,
        notificationMessage: NotificationMessage?
    ) {
        // Both keys are read independently, so a payload can carry url and haotudata together; a
        // missing key leaves an empty string.
        var haotudata = ""
        var result = ""
        val alert = notificationMessage?.notificationExtras
        if (alert != null) {
            // The extras string is parsed again for each check, and an empty string skips parsing.
            if (alert.length > 0 && JSONObject(alert).has("url")) {
                result = JSONObject(alert).get("url").toString()
            }
        }
        if (alert != null) {
            if (alert.length > 0 && JSONObject(alert).has("haotudata")) {
                haotudata = JSONObject(alert).get("haotudata").toString()
            }
        }
        val openActivity = Intent(context, MainActivity::class.java)
        // NEW_TASK is needed because the activity is started from a receiver context, and
        // CLEAR_TOP brings an existing MainActivity to the top.
        openActivity.addFlags(
            FLAG_ACTIVITY_CLEAR_TOP.or(
                FLAG_ACTIVITY_NEW_TASK
            )
        )
        openActivity.putExtra("intent", result)
        openActivity.putExtra("haotudata", haotudata)
        // A null context throws here.
        context!!.startActivity(openActivity)
    }


    /**
     * Dismissals are ignored, and the superclass is not called.
     */
    override fun onNotifyMessageDismiss(
        context: Context?,
        notificationMessage: NotificationMessage?
    ) {

    }

    override fun onNotifyMessageUnShow(
        context: Context?,
        notificationMessage: NotificationMessage?
    ) {
        super.onNotifyMessageUnShow(context, notificationMessage)
    }

    override fun onTagOperatorResult(
        context: Context?,
        jPushMessage: JPushMessage?
    ) {
        // Tag operation results are logged before being passed on to the superclass.
        Log.i(TAG, "onTagOperatorResult==$jPushMessage")
        super.onTagOperatorResult(context, jPushMessage)
    }
}
