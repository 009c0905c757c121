/*
 * Shows each TimeItem's seconds with an s suffix, so 5 becomes 5s, and copies isSelected onto the
 * view.
 */
package com.prisanex.picker

import android.view.View
import android.widget.TextView
import com.dj.wallpaper.toole.R
import toolkit.data.common.model.TimeItem

class TimeAdapter : ItemAdapter<TimeItem>(R.layout.item_time) {
    override fun bind(view: View, item: TimeItem) {
        (view as TextView).text = "${item.seconds}s"
        view.isSelected = item.isSelected
    }
}
