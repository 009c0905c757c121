/*
 * Shows one wallpaper image, lets the user download it and save a copy to the gallery, and applies
 * it as the system wallpaper. start() puts the item in a companion field that every method reads,
 * and initData restores that field from saved state, registers with EventBus and wires the
 * buttons. Download callbacks from DownloadUtils switch to the UI thread to show or hide a
 * progress overlay. Setting the wallpaper runs on a worker thread and reports back through
 * "to_finish" or "to_error" events, which onEvent handles on the main thread. The enabled flag of
 * ll_back works as a busy lock: while it is false, the download and set clicks and the back key
 * are ignored.
 */
package com.app.home.wallpaper

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.common.event.EventMessage
import common.tools.utils.ClickUtils
import com.dj.wallpaper.toole.R
import com.app.home.base.AppBaseActivity
import com.app.home.wallpaper.bean.WallpaperItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import lib.download.core.DownloadListener
import lib.download.core.DownloadTask
import lib.download.core.DownloadUtils
import lib.image.core.ImageLoader
import lib.permission.core.PermissionHelper
import lib.utils.core.ImageSaver
import lib.utils.core.LogUtils
import lib.utils.core.NetworkUtils
import lib.utils.core.SpUtils
import lib.utils.core.ThemeHelper
import lib.utils.core.ToastUtils

class WallpaperPreviewActivity : AppBaseActivity() {

    companion object {
        /**
         * Set by start() before the activity launches and kept in the saved state, so a screen the
         * system recreates gets it back. Read with !! everywhere below, so opening this screen
         * without start() throws on the first use.
         */
        var currentWallpaper: WallpaperItem? = null

        /**
         * The item goes into the shared companion field rather than into intent extras, so the
         * launched screen depends on this field being set first.
         */
        fun start(context: Context, wallPaperBean: WallpaperItem) {
            val intent = Intent(context, WallpaperPreviewActivity::class.java)
            currentWallpaper = wallPaperBean
            context.startActivity(intent)
        }

        /**
         * Called only from the thread started in setWallpaper. It decodes the file that
         * DownloadUtils stored for the current url and hands the bitmap to WallpaperManager.
         */
        private fun setWallpaperAsync(wallpaperManager: WallpaperManager) {
            try {
                wallpaperManager.setBitmap(BitmapFactory.decodeFile(DownloadUtils.getLocalPath(currentWallpaper!!.url)))
                // The result goes through EventBus because this companion method holds no
                // reference to the activity. Any exception above is caught and posted as
                // "to_error", so the screen is re-enabled on either outcome.
                EventBus.getDefault().post(EventMessage.getInstance("to_finish"))
            } catch (e: Exception) {
                EventBus.getDefault().post(EventMessage.getInstance("to_error"))
            }
        }
    }

    override fun getLayoutId() = 2131427356

    override fun initViews() {}

    // ll_back stays disabled while a download or a wallpaper change is running
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true consumes the back key, so the screen cannot be left while ll_back is
        // disabled by a running operation.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return if (findViewById<LinearLayout>(R.id.ll_back).isEnabled) {
                super.dispatchKeyEvent(event)
            } else true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so a finished screen no longer receives
        // events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode is needed because the events are posted from the worker thread and the handler
     * touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage) {
        // Both branches re-enable ll_back and hide the ll_set overlay, but only success closes the
        // screen. On failure the user stays here and can try again.
        if (eventMessage.message == "to_finish") {
            findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_set).visibility = View.GONE
            ToastUtils.show("设置成功")
            finish()
        } else if (eventMessage.message == "to_error") {
            findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_set).visibility = View.GONE
            ToastUtils.show("设置失败")
        }
    }

    override fun onPause() {
        super.onPause()
        // Every pause stores true under "isFirst" in SpUtils.
        SpUtils.put("isFirst", true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("wallpaper", currentWallpaper)
    }

    /**
     * Runs only after the network check and the permission request in
     * requestPermissionsAndDownload. A url that is already downloaded gets just a toast, with no
     * new download and no new gallery copy.
     */
    fun downloadWallpaper() {
        if (DownloadUtils.isDownloaded(currentWallpaper!!.url)) {
            ToastUtils.show("已下载")
        } else {
            DownloadUtils.download(currentWallpaper!!.url, object : DownloadListener {
                override fun onAlreadyDownload() {
                    LogUtils.log("download onAlreadyDownload")
                }

                override fun onPrepare(task: DownloadTask?) {
                    LogUtils.log("download onPrepare")
                }

                // The pause, error, cancel and completed callbacks all restore ll_back and hide
                // the ll_download overlay, so no end state leaves the screen locked.
                override fun onPause(task: DownloadTask?) {
                    LogUtils.log("download onPause")
                    runOnUiThread {
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
                        findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
                    }
                }

                override fun onError(task: DownloadTask?, e: Int) {
                    LogUtils.log("download onError")
                    runOnUiThread {
                        // A toast appears only when the network is down. Other errors are only
                        // logged.
                        if (!NetworkUtils.isConnected()) {
                            Toast.makeText(this@WallpaperPreviewActivity, "网络连接异常！", Toast.LENGTH_LONG).show()
                        }
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
                        findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
                    }
                }

                override fun onCancel(task: DownloadTask?) {
                    LogUtils.log("download onCancel")
                    runOnUiThread {
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
                        findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
                    }
                }

                override fun onCompleted(task: DownloadTask?) {
                    LogUtils.log("download onCompleted")
                    runOnUiThread {
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
                        findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
                        val path = ImageSaver.saveBitmap(BitmapFactory.decodeFile(DownloadUtils.getLocalPath(currentWallpaper!!.url)), this@WallpaperPreviewActivity)
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
                        ToastUtils.show("保存成功")
                        // The file now counts as downloaded, so this hides the download button.
                        updateDownloadButton()
                    }
                }

                override fun onDownloading(task: DownloadTask?) {
                    LogUtils.log("download onDownloading")
                    runOnUiThread {
                        // ll_back is disabled again on every progress tick, which keeps the lock
                        // in place even if onStart did not fire first.
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = false
                        // toInt drops the fraction, so a progress of 42.7 shows "42%". A null task
                        // or null progress shows "null%".
                        findViewById<TextView>(R.id.tv_load_percent).text = "${task?.progress?.toInt()}%"
                    }
                }

                override fun onStart(task: DownloadTask?) {
                    LogUtils.log("download onStart")
                    runOnUiThread {
                        findViewById<LinearLayout>(R.id.ll_back).isEnabled = false
                        findViewById<LinearLayout>(R.id.ll_download).visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    /**
     * Called from initData and after a download completes. The button is shown only while the url
     * has no local file.
     */
    fun updateDownloadButton() {
        if (DownloadUtils.isDownloaded(currentWallpaper!!.url)) {
            findViewById<LinearLayout>(R.id.ll_tv_download).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_tv_download).visibility = View.VISIBLE
        }
    }

    /**
     * A local file must exist first. The UI is locked and ll_set is shown before the thread
     * starts, and onEvent undoes both.
     */
    fun setWallpaper() {
        if (DownloadUtils.isDownloaded(currentWallpaper!!.url)) {
            val wallpaperManager = WallpaperManager.getInstance(this)
            findViewById<LinearLayout>(R.id.ll_back).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_set).visibility = View.VISIBLE
            Thread { setWallpaperAsync(wallpaperManager) }.start()
        } else {
            ToastUtils.show("请下载后再来设置哦")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The saved item is restored before any line below reads currentWallpaper.
        savedInstanceState?.getSerializable("wallpaper")?.let { currentWallpaper = it as WallpaperItem }
        ThemeHelper.applyTheme(this@WallpaperPreviewActivity, findViewById<RelativeLayout>(R.id.rl_video_top))
        EventBus.getDefault().register(this)
        SpUtils.put("is_wall", true)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        if (currentWallpaper != null) {
            // Only this step is guarded by a null check. The click handlers and
            // updateDownloadButton below use !!.
            ImageLoader.getInstance().load(currentWallpaper!!.url).crop().cache().into(findViewById<ImageView>(R.id.iv_photo))
        }
        ClickUtils.setClickListener(findViewById<LinearLayout>(R.id.ll_tv_download), object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                // Clicks are dropped while another operation holds the ll_back lock.
                if (findViewById<LinearLayout>(R.id.ll_back).isEnabled) requestPermissionsAndDownload()
            }
        })
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_set), object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                // setWallpaper runs only through PermissionHelper.runIfAllowed, and only when the
                // screen is not busy.
                if (findViewById<LinearLayout>(R.id.ll_back).isEnabled) PermissionHelper.runIfAllowed(this@WallpaperPreviewActivity, false) { setWallpaper() }
            }
        })
        updateDownloadButton()
    }

    @SuppressLint("CheckResult")
    fun requestPermissionsAndDownload() {
        // Connectivity is checked before permissions are requested, so an offline user sees only
        // the toast.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
        } else {
            // Request code 1. When the request returns, the download is still routed through
            // runIfAllowed before it starts.
            PermissionHelper.requestPermissions(this, 1, *PermissionHelper.getPermissions()) {
                PermissionHelper.runIfAllowed(this, false) { downloadWallpaper() }
            }
        }
    }
}
