/*
 * Runs a suspending API call and turns any thrown Exception into ApiResult.Error.
 */
package app.core.network

import com.core.model.ApiResult

suspend fun <T> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        call()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
