/*
 * Reads this app's versionName from PackageManager; it may be null.
 */
package tools.helper.util

import com.dj.wallpaper.toole.WallpaperApp

object AppInfo {
    fun getVersion(): String? = WallpaperApp.instance.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
}
