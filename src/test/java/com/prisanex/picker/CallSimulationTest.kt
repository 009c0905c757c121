/*
 * Exercises the incoming-call simulation settings page reached through the second tab.
 * Robolectric's main looper is advanced in whole seconds, so countdowns run without real waiting.
 * Pickers are built as separate activities from the intents main recorded, and their results are
 * fed back by hand. The MediaPlayer shadow is primed so the default ringtone can be prepared, and
 * a create listener captures the player; ringtone stays null when no player is made.
 */
package com.prisanex.picker

import android.app.Activity
import android.media.RingtoneManager
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dj.wallpaper.toole.R
import com.obvavo.home.MainActivity
import common.call.utils.simulate.CallActivity
import common.call.utils.simulate.SimEvents
import common.call.utils.simulate.ThemeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import testing.launchApp
import testing.nextActivity
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CallSimulationTest {
    private val main: MainActivity = launchApp()

    /**
     * idleFor moves the looper clock forward and runs every task due within that span, which is
     * how a delayed call start is reached.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) {
        main.findViewById<View>(id).performClick()
        idle(1)
    }

    /**
     * Init blocks and property initializers run in declaration order. main is launched first, this
     * block then switches to the settings tab, and only after that are ringtone and the media
     * shadows set up.
     */
    init {
        click(R.id.ll_two)
    }

    private fun returnResult(picker: Activity) {
        val request = shadowOf(main).nextStartedActivityForResult
        // Hands the picker's result code and intent to main for the request main last started for
        // a result, since Robolectric does not return them on its own.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun start() {
        click(R.id.tv_ml_click)
        assertEquals("来电模拟设置成功", ShadowToast.getTextOfLatestToast())
    }

    private fun <T : Activity> openPicker(row: Int): T {
        click(row)
        return nextActivity<T>(main).get()
    }

    @Test
    fun timePickerReturnsTheTappedSeconds() {
        val picker = openPicker<TimeSelectActivity>(R.id.rl_select_time)
        val list = picker.findViewById<RecyclerView>(R.id.rcv_time_item)
        assertTrue(list.getChildAt(0).isSelected)
        list.getChildAt(2).performClick()
        // Tapping a row returns at once with a result code and finishes, with no save step.
        assertEquals(102, shadowOf(picker).resultCode)
        assertTrue(picker.isFinishing)
        returnResult(picker)
        assertEquals("20s后", text(R.id.tv_time))
    }

    @Test
    fun backFromTimePickerKeepsTheLabel() {
        val picker = openPicker<TimeSelectActivity>(R.id.rl_select_time)
        picker.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(picker.isFinishing)
        returnResult(picker)
        // Backing out leaves the label at its initial value.
        assertEquals("5s后", text(R.id.tv_time))
    }

    @Test
    fun stylePickerSavesTheChosenStyle() {
        val picker = openPicker<StyleSelectActivity>(R.id.rl_select_style)
        val grid = picker.findViewById<RecyclerView>(R.id.rcv_style)
        assertEquals(4, grid.adapter!!.itemCount)
        assertTrue(grid.getChildAt(0).isSelected)
        grid.getChildAt(2).performClick()
        idle(1)
        assertTrue(grid.getChildAt(2).isSelected)
        assertFalse(grid.getChildAt(0).isSelected)
        picker.findViewById<View>(R.id.tv_save).performClick()
        assertEquals(103, shadowOf(picker).resultCode)
        returnResult(picker)
        // Grid index 2 shows as style 3, so the label counts styles from one.
        assertEquals("来电样式3", text(R.id.tv_style))

        val again = openPicker<StyleSelectActivity>(R.id.rl_select_style)
        // A new picker preselects the saved index 2, so the choice persisted beyond the first
        // picker.
        assertTrue(again.findViewById<RecyclerView>(R.id.rcv_style).getChildAt(2).isSelected)
        again.findViewById<View>(R.id.tv_save).performClick()
        returnResult(again)
        assertEquals("来电样式3", text(R.id.tv_style))
    }

    @Test
    fun callerDialogsFillNameAndNumber() {
        for ((row, label, value) in listOf(Triple(R.id.rl_select_people, R.id.tv_people, "妈妈"), Triple(R.id.rl_select_number, R.id.tv_number, "13800138000"))) {
            click(row)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.et_content).setText(value)
            dialog.findViewById<View>(R.id.tv_confirm).performClick()
            assertFalse(dialog.isShowing)
            assertEquals(value, text(label))
        }
    }

    private var ringtone: ShadowMediaPlayer? = null

    init {
        ShadowMediaPlayer.setCreateListener { _, shadow -> ringtone = shadow }
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        // Registers a 60000 ms track with no preparation delay for the default ringtone URI,
        // giving the shadow player media for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, uri), ShadowMediaPlayer.MediaInfo(60000, 0))
    }

    private fun isVibrating(call: Activity) = shadowOf(call.getSystemService(Vibrator::class.java)).isVibrating

    @Test
    fun startShowsTheCallAfterTheChosenSeconds() {
        main.findViewById<TextView>(R.id.tv_people).text = "妈妈"
        main.findViewById<TextView>(R.id.tv_number).text = "10086"
        start()
        idle(3)
        // start() already idled one second, so three more make four seconds with no call yet; one
        // more second reaches the default five.
        assertNull(shadowOf(main.application).peekNextStartedActivity())
        idle(1)
        // The call is started through the application, so its intent is taken from there and not
        // from main.
        val controller = nextActivity<CallActivity>(main.application)
        val call = controller.get()
        assertEquals("妈妈", call.findViewById<TextView>(R.id.tv_call_name).text.toString())
        assertEquals("10086", call.findViewById<TextView>(R.id.tv_call_number).text.toString())
        assertEquals(R.mipmap.ic_style1, shadowOf(call.findViewById<ImageView>(R.id.iv_call_style).drawable).createdFromResId)
        assertTrue(isVibrating(call))
        assertEquals(ShadowMediaPlayer.State.STARTED, ringtone!!.state)
        call.findViewById<View>(R.id.tv_hang_up).performClick()
        assertTrue(call.isFinishing)
        // Finishing is checked first; the vibration stop and the return of ThemeHelper to idle are
        // checked only after the activity is destroyed.
        controller.destroy()
        assertFalse(isVibrating(call))
        assertEquals(SimEvents.SimIdleEvent, ThemeHelper.currentState())
    }

    @Test
    fun ringAndVibrateOffKeepTheCallSilent() {
        main.findViewById<CheckBox>(R.id.cb_ring).isChecked = false
        main.findViewById<CheckBox>(R.id.cb_shock).isChecked = false
        start()
        idle(5)
        val call = nextActivity<CallActivity>(main.application).get()
        // Null means no MediaPlayer was created at all, not just one that was left unstarted.
        assertNull(ringtone)
        assertFalse(isVibrating(call))
    }

    @Test
    fun startingAgainReplacesThePendingRun() {
        start()
        idle(2)
        start()
        idle(3)
        // The clock stands seven seconds after the first click and four after the second. The
        // first run, due at five, never came, so the second start cancelled it; its own call is
        // due at eight.
        assertNull(shadowOf(main.application).peekNextStartedActivity())
        assertTrue(ThemeHelper.currentState() is SimEvents.SimRunningEvent)
        idle(2)
        assertEquals(CallActivity::class.java.name, shadowOf(main.application).nextStartedActivity.component!!.className)
        idle(10)
        // Ten more seconds bring no further call, so the two starts yielded exactly one call.
        assertNull(shadowOf(main.application).peekNextStartedActivity())
    }
}
