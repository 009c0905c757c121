/*
 * Fills the category strip with one TextView per wallpaper type label, in list order; tapping one
 * opens WallpaperListActivity with that label as the wallpaper_type extra.
 */
package com.app.home.wallpaper

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dj.wallpaper.toole.R

class HomeFragment : Fragment(R.layout.fragment_home) {
    private val types = listOf("日月星辰", "花花世界", "几何抽象", "摆件静物", "男神女神", "卡通动漫")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.ll_category)
        for (type in types) {
            // Passing false returns the inflated item itself rather than the parent, so the cast
            // to TextView holds; addView attaches it below.
            val item = layoutInflater.inflate(R.layout.item_category, list, false) as TextView
            item.text = type
            item.setOnClickListener {
                startActivity(Intent(requireContext(), WallpaperListActivity::class.java).putExtra("wallpaper_type", type))
            }
            list.addView(item)
        }
    }
}
