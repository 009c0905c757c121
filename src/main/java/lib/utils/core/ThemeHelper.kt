/*
 * ImmersionBar wrappers: pad a top bar for the status bar, and make the status bar icons dark when
 * light is true.
 */
package lib.utils.core

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object ThemeHelper {
    fun applyTheme(activity: Activity, topBar: View) = ImmersionBar.setTitleBar(activity, topBar)

    fun setLightStatusBar(activity: Activity, light: Boolean) = ImmersionBar.with(activity).statusBarDarkFont(light).init()
}
