/*
 * Debounces clicks: a listener fires only if at least 500 ms have passed since that view's last
 * accepted click.
 */
package common.tools.utils

import android.os.SystemClock
import android.view.View

object ClickUtils {
    private const val INTERVAL = 500L

    interface OnViewClickListener {
        fun onViewClick()
    }

    fun setClickListener(view: View, listener: OnViewClickListener) {
        // Starting at -INTERVAL lets the first click through even when elapsedRealtime is still
        // below 500.
        var lastClick = -INTERVAL
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= INTERVAL) {
                lastClick = now
                listener.onViewClick()
            }
        }
    }
}
