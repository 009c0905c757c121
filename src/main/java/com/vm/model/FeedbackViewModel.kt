/*
 * Sends feedback through FeedbackRepository in viewModelScope and posts one string per submission
 * to resultLiveData: the success data, or the error's message, with toString used when the message
 * is null.
 */
package com.vm.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.feedback.FeedbackRepository
import com.core.model.ApiResult
import com.data.bean.FeedbackRequest
import kotlinx.coroutines.launch

class FeedbackViewModel : ViewModel() {
    private val repository = FeedbackRepository()
    val resultLiveData = MutableLiveData<String>()

    fun submit(request: FeedbackRequest) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed
            // here.
            resultLiveData.value = when (val result = repository.feedback(request)) {
                is ApiResult.Success -> result.data
                is ApiResult.Error -> result.exception.message ?: result.exception.toString()
            }
        }
    }
}
