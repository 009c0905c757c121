/*
 * Singleton image loader with an in-memory LRU cache keyed by URL. load returns a request builder;
 * crop and cache set flags, and into either shows a cached bitmap at once or fetches and decodes
 * it on a new thread, then posts the result back to the view.
 */
package lib.image.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.widget.ImageView
import com.network.client.NetworkClient
import java.io.IOException

class ImageLoader private constructor() {
    /**
     * sizeOf is not overridden, so the limit is 40 bitmaps whatever their size.
     */
    private val memoryCache = LruCache<String, Bitmap>(40)

    fun load(url: String) = Request(url)

    inner class Request(private val url: String) {
        private var crop = false
        private var cache = false

        fun crop() = apply { crop = true }

        fun cache() = apply { cache = true }

        fun into(view: ImageView) {
            if (crop) view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.tag = url
            // The cache is read regardless of the cache flag, which only controls storing.
            val cached = memoryCache.get(url)
            if (cached != null) {
                view.setImageBitmap(cached)
                return
            }
            Thread {
                val bitmap = try {
                    NetworkClient.getInstance().client.newCall(okhttp3.Request.Builder().url(url).build()).execute()
                        .use { BitmapFactory.decodeStream(it.body()!!.byteStream()) }
                } catch (e: IOException) {
                    null
                } ?: return@Thread
                if (cache) memoryCache.put(url, bitmap)
                // Sets the bitmap only if the view's tag still equals this URL, so a recycled cell
                // rebound to another URL ignores this result.
                view.post { if (view.tag == url) view.setImageBitmap(bitmap) }
            }.start()
        }
    }

    companion object {
        private val shared by lazy { ImageLoader() }

        fun getInstance() = shared
    }
}
