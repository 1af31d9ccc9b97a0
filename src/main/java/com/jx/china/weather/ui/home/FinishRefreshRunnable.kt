/*
 * Wraps a refresh layout so that its finishRefresh() call can be handed around as a Runnable, for
 * example to be run later.
 */
package com.jx.china.weather.ui.home

import com.scwang.smartrefresh.layout.api.RefreshLayout

internal class FinishRefreshRunnable(private val refreshLayout: RefreshLayout) : Runnable {
    override fun run() {
        refreshLayout.finishRefresh()
    }
}
