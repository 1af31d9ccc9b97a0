/*
 * Implements Application.ActivityLifecycleCallbacks by forwarding each lifecycle event to an
 * optional lambda given in the constructor. A caller can pass only the events it needs as named
 * arguments, and any event whose lambda is null is ignored.
 */
package com.jx.china.weather.adapter

import android.app.Activity
import android.app.Application
import android.os.Bundle

class SZActivityLifecycleCallbacksAdapter(
    private var onActivityCreated: ((Activity, Bundle?) -> Unit)? = null,
    private var onActivityStarted: ((Activity) -> Unit)? = null,
    private var onActivityResumed: ((Activity) -> Unit)? = null,
    private var onActivitySaveInstanceState: ((Activity, Bundle) -> Unit)? = null,
    private var onActivityPaused: ((Activity) -> Unit)? = null,
    private var onActivityStopped: ((Activity) -> Unit)? = null,
    private var onActivityDestroyed: ((Activity) -> Unit)? = null
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The safe call resolves to the constructor property of the same name, so a null lambda
        // makes this callback do nothing instead of recursing.
        onActivityCreated?.invoke(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity:Activity) {
        onActivityStarted?.invoke(activity)
    }

    override fun onActivityResumed(activity:Activity) {
        onActivityResumed?.invoke(activity)
    }

    /**
     * outState is non-null here, which matches the lambda's non-null Bundle parameter, unlike the
     * nullable savedInstanceState passed on creation.
     */
    override fun onActivitySaveInstanceState(activity:Activity, outState: Bundle) {
        onActivitySaveInstanceState?.invoke(activity, outState)
    }

    override fun onActivityPaused(activity:Activity) {
        onActivityPaused?.invoke(activity)
    }

    override fun onActivityStopped(activity:Activity) {
        onActivityStopped?.invoke(activity)
    }

    override fun onActivityDestroyed(activity:Activity) {
        onActivityDestroyed?.invoke(activity)
    }

}
