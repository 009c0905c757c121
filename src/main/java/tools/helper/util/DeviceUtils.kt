/*
 * Returns the Settings.Secure ANDROID_ID value, read through the application's content resolver.
 */
package tools.helper.util

import android.provider.Settings
import com.dj.wallpaper.toole.WallpaperApp

object DeviceUtils {
    fun getDeviceId(): String? = Settings.Secure.getString(WallpaperApp.instance.contentResolver, Settings.Secure.ANDROID_ID)
}
