/*
 * Writes a bitmap as a quality-100 JPEG into the shared Pictures directory, named with a
 * millisecond timestamp, and returns the absolute path.
 */
package lib.utils.core

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File

object ImageSaver {
    @Suppress("UNUSED_PARAMETER")
    fun saveBitmap(bitmap: Bitmap, context: Context): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        val file = File(dir, "wallpaper_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }
}
