/*
 * Reports whether the active network is connected; with no active network the null check yields
 * false.
 */
package lib.utils.core

import android.content.Context
import android.net.ConnectivityManager
import com.dj.wallpaper.toole.WallpaperApp

object NetworkUtils {
    fun isConnected(): Boolean {
        val manager = WallpaperApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
