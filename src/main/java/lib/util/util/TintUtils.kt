/*
 * Tints a compound button's check mark with one color for every state.
 */
package lib.util.util

import android.content.res.ColorStateList
import android.widget.CompoundButton

object TintUtils {
    fun tint(button: CompoundButton, color: Int) {
        button.buttonTintList = ColorStateList.valueOf(color)
    }
}
