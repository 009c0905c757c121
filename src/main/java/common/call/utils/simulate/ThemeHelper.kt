/*
 * Process-wide scheduler for one simulated call at a time, driven by EventBus on the main thread.
 * Receiving SimSettings cancels any pending call, then posts a Runnable on the main looper that,
 * after step seconds, starts CallActivity from the application context with NEW_TASK. pendingId
 * and pendingRun track the single pending call, and a CancelEvent or a cancel with the matching id
 * removes it.
 */
package common.call.utils.simulate

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.dj.wallpaper.toole.WallpaperApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object ThemeHelper {
    private val handler = Handler(Looper.getMainLooper())
    private var state: Any = SimEvents.SimIdleEvent
    private var step = 0
    private var active = false
    private var lastId = 0
    private var pendingId = 0
    private var pendingRun: Runnable? = null

    fun currentState() = state

    fun setState(newState: Any) {
        state = newState
    }

    fun setStep(seconds: Int) {
        step = seconds
    }

    fun setActive(isActive: Boolean) {
        active = isActive
    }

    fun isRunning() = active

    /**
     * Pre-increment: the first id handed out is 1.
     */
    fun getSimId() = ++lastId

    fun cancel(id: Int) {
        // Acts only while a call is pending and the id matches, so cancelling a stale or
        // already-fired id changes nothing.
        if (pendingRun != null && pendingId == id) {
            handler.removeCallbacks(pendingRun!!)
            pendingRun = null
            active = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancel(event: SimEvents.CancelEvent) {
        cancel(pendingId)
        state = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettings(settings: SimEvents.SimSettings) {
        cancel(pendingId)
        val run = Runnable {
            // Cleared when it fires so a later cancel finds nothing to remove; active stays true
            // until CallActivity resets it.
            pendingRun = null
            val context = WallpaperApp.instance
            context.startActivity(
                Intent(context, CallActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("settings", settings)
            )
        }
        pendingId = settings.id
        pendingRun = run
        active = true
        state = SimEvents.SimRunningEvent(settings.id)
        // step 5 waits 5000 ms; step 0 posts with no delay.
        handler.postDelayed(run, step * 1000L)
    }
}
