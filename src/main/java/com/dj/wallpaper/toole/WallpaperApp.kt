/*
 * Stores the application in a static instance that the utilities read for a context, and registers
 * the call-simulation ThemeHelper on the default EventBus once.
 */
package com.dj.wallpaper.toole

import android.app.Application
import common.call.utils.simulate.ThemeHelper
import org.greenrobot.eventbus.EventBus

class WallpaperApp : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        if (!EventBus.getDefault().isRegistered(ThemeHelper)) EventBus.getDefault().register(ThemeHelper)
    }

    companion object {
        lateinit var instance: WallpaperApp
    }
}
