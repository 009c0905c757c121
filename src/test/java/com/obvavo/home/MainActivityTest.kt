package com.obvavo.home

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dj.wallpaper.toole.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launcherShowsHomeCategories() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<MainActivity>, launch).setup().get()
        val list = activity.findViewById<LinearLayout>(R.id.ll_category)
        assertEquals(6, list.childCount)
        println(System.currentTimeMillis())
        println((list.getChildAt(0) as TextView).text)
    }
}
