/*
 * Submits a feedback bean through the repository on the IO dispatcher and publishes the returned
 * string in a LiveData that observers watch.
 */
package com.jx.china.weather.vm

import androidx.lifecycle.MutableLiveData

import com.jx.china.weather.bean.SZFeedbackBean
import com.jx.china.weather.bean.base.SZResultData
import com.jx.china.weather.repository.SZFeedbackRepository
import com.jx.china.weather.vm.base.SZBaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 意见反馈ViewModel
 */
class SZFeedbackViewModel(private val feedbackRepository: SZFeedbackRepository) : SZBaseViewModel() {

    val feedback = MutableLiveData<String>()

    fun submitFeedback(bean : SZFeedbackBean) = launchUI {
        val result = withContext(Dispatchers.IO) {
            feedbackRepository.feedback(bean)
        }
        // Any result that is not Success is dropped, so feedback keeps its previous value and
        // observers get no signal.
        if (result is SZResultData.Success){
            feedback.value = result.data
        }
    }
}
