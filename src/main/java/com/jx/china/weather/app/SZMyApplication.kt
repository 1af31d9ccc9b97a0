/*
 * Sets up app-wide state when the process starts: the static CONTEXT, MMKV storage, activity
 * tracking through XIActivityUtil, and the Koin graph that supplies repositories and view models.
 * CONTEXT is assigned before anything else in onCreate runs.
 */
package com.jx.china.weather.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.jx.china.weather.adapter.SZActivityLifecycleCallbacksAdapter
import com.jx.china.weather.repository.SZFeedbackRepository
import com.jx.china.weather.repository.SZMainRepository
import com.jx.china.weather.repository.SZSplashRepository
import com.jx.china.weather.repository.SZWeatherRepository
import com.jx.china.weather.repository.datasource.SZRemoteDataSource
import com.jx.china.weather.util.XIActivityUtil
import com.jx.china.weather.vm.SZFeedbackViewModel
import com.jx.china.weather.vm.SZMainViewModel
import com.jx.china.weather.vm.SZSplashViewModel
import com.jx.china.weather.vm.SZWeatherViewModel
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class SZMyApplication : Application() {

    companion object {
        /**
         * Holds the application context rather than an activity, so the static field keeps no
         * screen alive; reading it before onCreate throws because it is lateinit.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var CONTEXT: Context
    }

    /**
     * Each single is created once on first request and then shared, so every consumer resolving
     * SZRemoteDataSource gets the same instance; view models are created per owner by Koin's
     * viewModel scope.
     */
    private val appModule = module {
        single { SZRemoteDataSource() }
        single { SZSplashRepository(get()) }
        single { SZWeatherRepository(get()) }
        single { SZMainRepository(get()) }
        single { SZFeedbackRepository(get()) }
        viewModel { SZSplashViewModel(get()) }
        viewModel { SZWeatherViewModel(get()) }
        viewModel { SZMainViewModel(get()) }
        viewModel { SZFeedbackViewModel(get()) }
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        MMKV.initialize(this)
        // 记录打开的页面，供 XIActivityUtil 统一关闭
        registerActivityLifecycleCallbacks(SZActivityLifecycleCallbacksAdapter(
            onActivityCreated = { activity, _ -> XIActivityUtil.INSTANCE.addActivity(activity) },
            onActivityDestroyed = { activity -> XIActivityUtil.INSTANCE.removeActivity(activity) }
        ))
        // startKoin fails if a Koin application is already running, so any earlier one is stopped
        // first.
        stopKoin()
        startKoin {
            androidContext(this@SZMyApplication)
            modules(appModule)
        }
    }
}
