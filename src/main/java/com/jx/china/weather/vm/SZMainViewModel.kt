/*
 * Sends an update request to the repository off the main thread, then publishes the returned bean
 * on success or shows a toast otherwise.
 */
package com.jx.china.weather.vm

import androidx.lifecycle.MutableLiveData

import com.jljz.ok.utils.ToastUtils
import com.jx.china.weather.bean.SZUpdateBean
import com.jx.china.weather.bean.SZUpdateRequest
import com.jx.china.weather.bean.base.SZResultData
import com.jx.china.weather.repository.SZMainRepository
import com.jx.china.weather.vm.base.SZBaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 主页ViewModel
 */
class SZMainViewModel(private val mainRepository: SZMainRepository) : SZBaseViewModel() {

    /**
     * Holds the latest update bean; it stays empty until a request succeeds, and each later
     * success replaces it.
     */
    val data = MutableLiveData<SZUpdateBean>()

    fun getMainUpdate(body: SZUpdateRequest) = launchUI {
        val result = withContext(Dispatchers.IO) {
            mainRepository.getUpdate(body)
        }
        // An error shows that the check failed and leaves data unchanged.
        when(result){
            is SZResultData.Success ->{
                data.value = result.data
            }
            else ->{
                ToastUtils.showShort("检查更新失败，请稍后重试")
            }
        }
    }
}
