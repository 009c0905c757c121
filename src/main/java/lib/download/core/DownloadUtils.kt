/*
 * Downloads a URL once into the app-private files/download folder. download reports through
 * DownloadListener: an existing file goes straight to onAlreadyDownload; otherwise onPrepare runs
 * on the caller thread and the fetch runs on a new thread. It writes to a .part file that is
 * renamed only after the whole body arrives, so isDownloaded does not see a partly written
 * download under the final name.
 */
package lib.download.core

import com.dj.wallpaper.toole.WallpaperApp
import com.network.client.NetworkClient
import okhttp3.Request
import java.io.File
import java.io.IOException

object DownloadUtils {
    fun getLocalPath(url: String): String =
        File(File(WallpaperApp.instance.filesDir, "download"), url.substringAfter("://").replace('/', '_')).path

    fun isDownloaded(url: String) = File(getLocalPath(url)).exists()

    fun download(url: String, listener: DownloadListener) {
        if (isDownloaded(url)) {
            listener.onAlreadyDownload()
            return
        }
        val task = DownloadTask(url)
        listener.onPrepare(task)
        Thread {
            val file = File(getLocalPath(url))
            val part = File(file.path + ".part")
            try {
                NetworkClient.getInstance().client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) {
                        listener.onError(task, response.code())
                        // Returns before any file is created; onError gets the HTTP code, such as
                        // 404.
                        return@Thread
                    }
                    val body = response.body()!!
                    val total = body.contentLength()
                    listener.onStart(task)
                    file.parentFile!!.mkdirs()
                    var done = 0L
                    body.byteStream().use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var read = input.read(buffer)
                            while (read >= 0) {
                                output.write(buffer, 0, read)
                                done += read
                                // Without a Content-Length, contentLength is -1 and progress stays
                                // 0; 4096 of 8192 bytes gives 50.
                                task.progress = if (total > 0) done * 100f / total else 0f
                                listener.onDownloading(task)
                                read = input.read(buffer)
                            }
                        }
                    }
                }
                part.renameTo(file)
                listener.onCompleted(task)
            } catch (e: IOException) {
                // Removes any half-written part so a retry starts from nothing.
                part.delete()
                listener.onError(task, -1)
            }
        }.start()
    }
}
