/*
 * Progress callbacks for DownloadUtils.download; onError receives the HTTP status code, or -1 on
 * an I/O failure.
 */
package lib.download.core

interface DownloadListener {
    fun onAlreadyDownload()
    fun onPrepare(task: DownloadTask?)
    fun onStart(task: DownloadTask?)
    fun onDownloading(task: DownloadTask?)
    fun onPause(task: DownloadTask?)
    fun onCancel(task: DownloadTask?)
    fun onError(task: DownloadTask?, e: Int)
    fun onCompleted(task: DownloadTask?)
}
