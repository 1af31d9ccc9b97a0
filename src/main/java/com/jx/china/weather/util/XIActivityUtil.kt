package com.jx.china.weather.util

import android.app.Activity
import android.app.Application

import com.jx.china.weather.adapter.SZActivityLifecycleCallbacksAdapter

/**
 * Keeps the app's open activities. register(application) once at start-up lets it learn every
 * activity as it is created and forget it when destroyed; popAllActivity finishes them all.
 */
enum class XIActivityUtil {
    INSTANCE;

    private val activities = mutableListOf<Activity>()

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(SZActivityLifecycleCallbacksAdapter(
            onActivityCreated = { activity, _ -> activities.add(activity) },
            onActivityDestroyed = { activity -> activities.remove(activity) }
        ))
    }

    fun popAllActivity() {
        // A copy, because each finish may come back through onActivityDestroyed.
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }
}
