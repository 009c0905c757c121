/*
 * Debug log under the fixed tag LogUtils, which the tests read back.
 */
package lib.utils.core

import android.util.Log

object LogUtils {
    fun log(message: String) = Log.d("LogUtils", message)
}
