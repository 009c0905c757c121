/*
 * Sends feedback through an AppModules-built API and maps the response code to ApiResult; feedback
 * routes that call through safeApiCall.
 */
package app.data.feedback

import app.core.network.safeApiCall
import app.di.module.AppModules
import com.core.model.ApiResult
import com.data.bean.FeedbackRequest
import java.io.IOException

class FeedbackRepository {
    suspend fun requestFeedback(bean: FeedbackRequest): ApiResult<String> {
        val result = AppModules(1).createApi().fetchFeedback(bean)

        // Any code other than 200, even 201, becomes an error.
        if (result.code != 200)
            return ApiResult.Error(IOException("Failed to get feedback" + result.message))

        return ApiResult.Success(result.data)
    }

    suspend fun feedback(bean: FeedbackRequest): ApiResult<String> = safeApiCall { requestFeedback(bean) }
}
