/*
 * Grid adapter over WallpaperItem: each cell is an ImageView filled through ImageLoader with
 * center crop and memory caching. It adds a list setter that passes through to ItemAdapter's
 * replace-all method, and a click hook that maps the clicked position back to its item.
 */
package com.obvavo.smfnsmg.wasfrg.dadaserfdg

import android.view.View
import android.widget.ImageView
import com.app.home.wallpaper.bean.WallpaperItem
import com.dj.wallpaper.toole.R
import com.prisanex.picker.ItemAdapter
import lib.image.core.ImageLoader

class WallpaperAdapter : ItemAdapter<WallpaperItem>(R.layout.item_wallpaper) {
    override fun bind(view: View, item: WallpaperItem) {
        ImageLoader.getInstance().load(item.url).crop().cache().into(view as ImageView)
    }

    fun 림그그ゥ림(list: List<WallpaperItem>) = ゥゥ림ゥ벽(list)

    fun setOnWallpaperClick(listener: (WallpaperItem) -> Unit) = 그그림벽 { _, _, position -> listener(items[position]) }
}
