/*
 * Single-field input dialog for the call simulator: type 0 asks for the caller name, and any other
 * type asks for the number with a phone keypad. Confirm passes the raw text, possibly empty, to
 * the listener and then dismisses. The listener is read only on click, so it can be set before or
 * after show.
 */
package common.call.utils.simulate

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import com.dj.wallpaper.toole.R

class PickerDialog(activity: Activity, private val type: Int) : Dialog(activity) {
    private var onContentConfirmed: ((String) -> Unit)? = null

    fun setOnContentConfirmed(listener: (String) -> Unit) {
        onContentConfirmed = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_picker)
        val input = findViewById<EditText>(R.id.et_content)
        if (type == 0) {
            input.hint = "请输入来电人"
        } else {
            input.hint = "请输入来电号码"
            input.inputType = InputType.TYPE_CLASS_PHONE
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onContentConfirmed?.invoke(input.text.toString())
            dismiss()
        }
    }
}
