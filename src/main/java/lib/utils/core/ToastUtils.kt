/*
 * Shows a short toast through the application context, without needing an activity.
 */
package lib.utils.core

import android.widget.Toast
import com.dj.wallpaper.toole.WallpaperApp

object ToastUtils {
    fun show(message: String?) = Toast.makeText(WallpaperApp.instance, message, Toast.LENGTH_SHORT).show()
}
