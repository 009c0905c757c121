/*
 * Declares a Retrofit POST to the feedback path that sends a FeedbackRequest body and decodes a
 * FeedbackResponse with the Gson converter.
 */
package app.di.module

import com.data.bean.FeedbackRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApi {
    @POST("feedback")
    suspend fun fetchFeedback(@Body body: FeedbackRequest): FeedbackResponse
}

class FeedbackResponse(val code: Int, val message: String, val data: String)
