/*
 * Drives the launcher activity under Robolectric through its bottom tabs, its back-press exit and
 * its message dialog. JUnit builds a new test instance per test, so each test gets a fresh
 * activity from launchApp. The helpers click a view and then run the main looper, so fragment
 * transactions finish before the asserts. Tabs are judged two ways: which fragment classes are
 * visible, and which tab labels are drawn in the primary color.
 */
package com.obvavo.home

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.app.home.activity.FeedbackActivity
import com.app.home.wallpaper.HomeFragment
import com.dj.wallpaper.toole.R
import com.obvavo.home.fourth.FourthTabFragment
import com.obvavo.home.third.ThirdTabFragment
import com.prisanex.picker.CallSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.launchApp

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = launchApp()

    private fun tap(tab: Int) {
        activity.findViewById<View>(tab).performClick()
        // Without idling, the fragment switch queued by the click would not have run yet, and
        // shown() would still report the old page.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Comparing this list with a one-element list asserts that exactly one fragment is visible.
     */
    private fun shown() = activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }

    /**
     * Returns the ids of the labels drawn in colorPrimary, so an equality check also proves the
     * other three are not highlighted.
     */
    private fun onTabs() = listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four)
        .filter { activity.findViewById<TextView>(it).currentTextColor == activity.getColor(R.color.colorPrimary) }

    @Test
    fun launcherShowsTheHomeCategories() {
        val list = activity.findViewById<LinearLayout>(R.id.ll_category)
        val names = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("日月星辰", "花花世界", "几何抽象", "摆件静物", "男神女神", "卡通动漫"), names)
        assertEquals(listOf<Class<out Fragment>>(HomeFragment::class.java), shown())
    }

    @Test
    fun tabsSwitchPagesAndTheShownTabIgnoresATap() {
        tap(R.id.ll_two)
        assertEquals(listOf<Class<out Fragment>>(CallSettingsFragment::class.java), shown())
        assertEquals(listOf(R.id.tv_two), onTabs())
        tap(R.id.ll_three)
        assertEquals(listOf<Class<out Fragment>>(ThirdTabFragment::class.java), shown())
        tap(R.id.ll_four)
        // The second tap on the tab already shown must still leave a single FourthTabFragment
        // visible.
        tap(R.id.ll_four)
        assertEquals(listOf<Class<out Fragment>>(FourthTabFragment::class.java), shown())
        assertEquals(listOf(R.id.tv_four), onTabs())
        activity.findViewById<View>(R.id.tv_feedback).performClick()
        // The feedback view is clicked while the fourth tab is shown; Robolectric records the
        // started intent at once, so no idle is needed.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tap(R.id.ll_one)
        assertEquals(listOf<Class<out Fragment>>(HomeFragment::class.java), shown())
        assertEquals(listOf(R.id.tv_one), onTabs())
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        activity.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // Sleeps instead of idling the looper, so more than two seconds of wall-clock time
        // separate the presses; the next press must warn again rather than exit.
        Thread.sleep(2100)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun messageDialogShowsItsMessageOrUnknownErrorAlsoWhenRecreated() {
        // A null resource id must fall back to unknown_error.
        for ((id, expected) in listOf(R.string.app_name to R.string.app_name, null to R.string.unknown_error)) {
            val dialog = MessageDialogFragment().apply { messageResId = id }
            dialog.show(activity.supportFragmentManager, null)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(activity.getString(expected), dialog.requireView().findViewById<TextView>(R.id.tvMessage).text)
        }

        // A bare FragmentActivity hosts the dialog so recreation is tested apart from
        // MainActivity, and the tag finds the restored instance afterward.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        MessageDialogFragment().apply { messageResId = R.string.app_name }.show(controller.get().supportFragmentManager, "message")
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() builds a new fragment, so the message must come back through saved state, not
        // through the property set on the old instance.
        val restored = controller.recreate().get().supportFragmentManager.findFragmentByTag("message") as MessageDialogFragment
        assertEquals(activity.getString(R.string.app_name), restored.requireView().findViewById<TextView>(R.id.tvMessage).text)
    }
}
