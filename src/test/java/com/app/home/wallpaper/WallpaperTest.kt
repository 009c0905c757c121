/*
 * Robolectric tests of the wallpaper flow against TestServer: the category grid, the preview and
 * its state restore, download to the gallery, setting the system wallpaper, and failure paths. The
 * sample item's URL starts with NetworkClient's wallpaper host, so the interceptor rewrites it
 * whenever the wallpaper.host property is set.
 */
package com.app.home.wallpaper

import android.app.WallpaperManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.home.wallpaper.bean.WallpaperItem
import com.dj.wallpaper.toole.R
import lib.download.core.DownloadUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testing.TestServer
import testing.launchApp
import testing.nextActivity
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    init {
        TestServer.start()
    }

    private val item = WallpaperItem(0, 1, "", "https://cdn.wallpaper-host.example/wallpaper-20250401/SunMoonandStars/1.jpg")

    private fun list(): WallpaperListActivity {
        val main = launchApp()
        // Child 0 is the first category, 日月星辰, because HomeFragment adds labels in list order.
        main.findViewById<LinearLayout>(R.id.ll_category).getChildAt(0).performClick()
        return nextActivity<WallpaperListActivity>(main).get()
    }

    private fun preview(wallpaper: WallpaperItem = item): WallpaperPreviewActivity {
        // The preview reads its wallpaper from this static field, so it is set before the activity
        // is built.
        WallpaperPreviewActivity.currentWallpaper = wallpaper
        return Robolectric.buildActivity(WallpaperPreviewActivity::class.java).setup().get()
    }

    private fun download(activity: WallpaperPreviewActivity) {
        activity.findViewById<View>(R.id.ll_tv_download).performClick()
        // Completion is observed only through the success toast, polled by waitFor.
        waitFor { ShadowToast.getTextOfLatestToast() == "保存成功" }
    }

    @Test
    fun categoryOpensAGridOfItsTenWallpapers() {
        val activity = list()
        assertEquals("日月星辰", activity.intent.getStringExtra("wallpaper_type"))
        assertEquals("日月星辰", activity.findViewById<TextView>(R.id.iv_wallpaper_list_title).text)
        val grid = activity.findViewById<RecyclerView>(R.id.rv_wallpaper_list)
        // Each known category has ten wallpapers.
        assertEquals(10, grid.adapter!!.itemCount)
        // Image loading runs on a background thread, so the test waits for the first cell's
        // drawable.
        waitFor { (grid.getChildAt(0) as ImageView).drawable != null }
        activity.findViewById<View>(R.id.iv_wallpaper_list_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownTypeShowsAnEmptyGrid() {
        // A label that is not among HomeFragment's categories.
        val intent = Intent().putExtra("wallpaper_type", "风景")
        val activity = Robolectric.buildActivity(WallpaperListActivity::class.java, intent).setup().get()
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_wallpaper_list).adapter!!.itemCount)
    }

    @Test
    fun tapOnAWallpaperOpensItsPreviewWhichComesBackAfterTheProcessDies() {
        val activity = list()
        activity.findViewById<RecyclerView>(R.id.rv_wallpaper_list).getChildAt(1).performClick()
        // Tapping cell 1 stores that item in the static field before the preview starts.
        assertEquals(activity.getWallpapers()[1], WallpaperPreviewActivity.currentWallpaper)
        val controller = nextActivity<WallpaperPreviewActivity>(activity)
        waitFor { controller.get().findViewById<ImageView>(R.id.iv_photo).drawable != null }

        val state = Bundle().also { controller.saveInstanceState(it) }
        // Clearing the static field stands in for process death; restoring from the saved Bundle
        // must bring the same item back.
        WallpaperPreviewActivity.currentWallpaper = null
        val restored = Robolectric.buildActivity(WallpaperPreviewActivity::class.java).setup(state).get()
        assertEquals(activity.getWallpapers()[1], WallpaperPreviewActivity.currentWallpaper)
        waitFor { restored.findViewById<ImageView>(R.id.iv_photo).drawable != null }
    }

    @Test
    fun downloadSavesToTheGalleryOnce() {
        val activity = preview()
        download(activity)
        assertEquals("100%", activity.findViewById<TextView>(R.id.tv_load_percent).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_tv_download).visibility)
        // Exactly one file is in Pictures: the saved copy.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list()!!.size)
        // A second download finds the existing file and only toasts, without saving again.
        activity.downloadWallpaper()
        assertEquals("已下载", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun setWallpaperNeedsTheDownloadThenSetsAndCloses() {
        val activity = preview()
        activity.findViewById<View>(R.id.tv_set).performClick()
        // Before a download, setting the wallpaper is refused with a toast.
        assertEquals("请下载后再来设置哦", ShadowToast.getTextOfLatestToast())
        download(activity)
        activity.setWallpaper()
        waitFor { activity.isFinishing }
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        // The shadow WallpaperManager records the bitmap set for the system flag.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun aFailedDownloadOrNoNetworkSavesNothing() {
        val missing = preview(item.copy(url = "https://cdn.wallpaper-host.example/missing.png"))
        missing.findViewById<View>(R.id.ll_tv_download).performClick()
        // The failure is seen only through the log line written from onError.
        waitFor { ShadowLog.getLogsForTag("LogUtils").any { it.msg == "download onError" } }
        assertFalse(DownloadUtils.isDownloaded(WallpaperPreviewActivity.currentWallpaper!!.url))
        // The download button stays visible so the user can retry.
        assertEquals(View.VISIBLE, missing.findViewById<View>(R.id.ll_tv_download).visibility)

        val activity = preview()
        // With no active network NetworkUtils reports disconnected, so the download never starts
        // and nothing is saved.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.findViewById<View>(R.id.ll_tv_download).performClick()
        assertEquals("网络连接异常！", ShadowToast.getTextOfLatestToast())
        assertFalse(DownloadUtils.isDownloaded(item.url))
    }
}
