/*
 * Result type for network calls: Success carries data, Error carries the caught exception.
 */
package com.core.model

sealed class ApiResult<out T> {
    class Success<out T>(val data: T) : ApiResult<T>()
    class Error(val exception: Exception) : ApiResult<Nothing>()
}
