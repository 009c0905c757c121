/*
 * Serializable wallpaper record, so it can be stored in Intent extras and Bundles.
 */
package com.app.home.wallpaper.bean

data class WallpaperItem(val type: Int, val index: Int, val name: String, val url: String) : java.io.Serializable
