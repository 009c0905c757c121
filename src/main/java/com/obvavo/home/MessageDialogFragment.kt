/*
 * Shows a message in the dialog_progress layout, reading its string resource id from the fragment
 * arguments through messageResId and falling back to unknown_error when none is set.
 */
package com.obvavo.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dj.wallpaper.toole.R

class MessageDialogFragment : DialogFragment() {

    /**
     * Kept in the fragment arguments, so a dialog recreated by the system shows the same message.
     */
    var messageResId: Int?    // 消息内容的字符串资源 ID
        get() = arguments?.get("messageResId") as Int?
        set(value) { arguments = Bundle().apply { value?.let { putInt("messageResId", it) } } }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvMessage: TextView = view.findViewById(R.id.tvMessage)

        // 设置消息内容
        val message = getString(messageResId ?: R.string.unknown_error)
        // The setter replaces the whole arguments Bundle and, for null, leaves out the key, so the
        // getter reads null and the fallback string is shown.
        tvMessage.text = message
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
