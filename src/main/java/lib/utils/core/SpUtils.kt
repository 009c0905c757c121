/*
 * Boolean flags in the private settings preferences; missing keys read false, and put saves
 * asynchronously through apply.
 */
package lib.utils.core

import android.content.Context
import com.dj.wallpaper.toole.WallpaperApp

object SpUtils {
    private val preferences get() = WallpaperApp.instance.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String) = preferences.getBoolean(key, false)
}
