/*
 * Shows each StyleItem's drawable in the cell ImageView and copies isSelected onto the view's
 * selected state.
 */
package com.prisanex.picker

import android.view.View
import android.widget.ImageView
import com.dj.wallpaper.toole.R
import toolkit.data.common.model.StyleItem

class StyleAdapter : ItemAdapter<StyleItem>(R.layout.item_style) {
    override fun bind(view: View, item: StyleItem) {
        (view as ImageView).setImageResource(item.image)
        view.isSelected = item.isSelected
    }
}
