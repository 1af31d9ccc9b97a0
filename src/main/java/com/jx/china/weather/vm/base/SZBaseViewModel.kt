package com.jx.china.weather.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * ViewModel 基类
 * Stand-in for the app's missing base view model: launchUI runs block on the main thread in
 * viewModelScope, which is cancelled when the view model is cleared.
 */
open class SZBaseViewModel : ViewModel() {

    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }
}
