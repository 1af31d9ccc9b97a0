package com.jx.china.weather.util

import android.app.Activity

/**
 * Keeps the app's open activities: the application adds each one as it is created and removes it
 * when destroyed (SZActivityLifecycleCallbacksAdapter); popAllActivity finishes them all.
 */
enum class XIActivityUtil {
    INSTANCE;

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        // A copy, because each finish may come back through removeActivity.
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }
}
