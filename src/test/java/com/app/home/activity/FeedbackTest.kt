/*
 * Robolectric end-to-end tests of the feedback screen against TestServer. Each test gets a fresh
 * FeedbackActivity by launching the app, opening the fourth tab and tapping feedback. The tests
 * then check validation toasts, the JSON body the server receives, button tints, refusal and
 * connection-failure toasts, and the contact dialog's clipboard copy.
 */
package com.app.home.activity

import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.dj.wallpaper.toole.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.TestServer
import testing.launchApp
import testing.nextActivity
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    /**
     * Init blocks and property initializers run in declaration order, so the server is up before
     * the activity property below launches the app.
     */
    init {
        TestServer.start()
    }

    private val activity: FeedbackActivity = launchApp().let { main ->
        main.findViewById<View>(R.id.ll_four).performClick()
        // Waits until the tab has put tv_feedback in the view tree before clicking it.
        waitFor { main.findViewById<View>(R.id.tv_feedback) != null }
        main.findViewById<View>(R.id.tv_feedback).performClick()
        nextActivity<FeedbackActivity>(main).get()
    }

    private fun submit(idea: String, phone: String) {
        activity.findViewById<EditText>(R.id.et_idea).setText(idea)
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<View>(R.id.tv_commit).performClick()
    }

    private fun submitAndWait(): String {
        submit("壁纸很好看", "13800138000")
        // The activity finishes once the reply is handled, so after this wait the latest toast
        // holds the reply message.
        waitFor { activity.isFinishing }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun submitReachesTheServerAndCloses() {
        activity.findViewById<RadioButton>(R.id.rb_qt).isChecked = true
        assertEquals("提交成功", submitAndWait())
        val body = TestServer.feedbackBodies.single()
        // Checking rb_qt must produce feedbackType 99; appSource and appVersion are fixed values
        // the screen adds itself.
        for (part in listOf("\"content\":\"壁纸很好看\"", "\"contactInformation\":\"13800138000\"", "\"feedbackType\":99", "\"appSource\":\"tlbz\"", "\"appVersion\":\"1.0\"")) {
            assertTrue(body, body.contains(part))
        }
    }

    @Test
    fun checkedTypeTakesTheCheckedTint() {
        activity.findViewById<RadioButton>(R.id.rb_gz).isChecked = true
        val tints = listOf(R.id.rb_jy, R.id.rb_ts, R.id.rb_gz, R.id.rb_qt).map { activity.findViewById<RadioButton>(it).buttonTintList!!.defaultColor }
        val on = activity.getColor(R.color.colorPrimary)
        val off = activity.getColor(R.color.gray)
        assertEquals(listOf(off, off, on, off), tints)
    }

    @Test
    fun badPhoneOrEmptyContentIsNotSent() {
        // This number has 10 digits, one fewer than the 11 in the number that passes.
        submit("壁纸很好看", "1380013800")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        submit("   ", "13800138000")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // Typing 200 characters triggers the limit toast by itself, without any submit.
        activity.findViewById<EditText>(R.id.et_idea).setText("好".repeat(200))
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast())
        // None of the three attempts closed the screen or reached the server.
        assertFalse(activity.isFinishing)
        assertTrue(TestServer.feedbackBodies.isEmpty())
    }

    @Test
    fun serverRefusalIsShownAndCloses() {
        // The toast joins a fixed prefix with the server's message field.
        TestServer.feedbackReply = """{"code":400,"message":"内容不能为空","data":null}"""
        assertEquals("Failed to get feedback内容不能为空", submitAndWait())
    }

    @Test
    fun connectionFailureIsShownAndCloses() {
        // With no reply set, the expected toast carries OkHttp's end of stream error text.
        TestServer.feedbackReply = null
        val message = submitAndWait()
        assertTrue(message, message.contains("end of stream"))
    }

    @Test
    fun contactDialogCopiesTheNumber() {
        activity.findViewById<View>(R.id.tv_lxkf).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // tv_ljfs copies the contact number and shows a toast; tv_dw then closes the dialog.
        dialog.findViewById<View>(R.id.tv_ljfs).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.tv_dw).performClick()
        assertFalse(dialog.isShowing)
    }
}
