/*
 * Per-download state; progress runs from 0 to 100 as a percentage of bytes.
 */
package lib.download.core

class DownloadTask(val url: String) {
    var progress = 0f
}
