/*
 * Tab fragment whose only wiring makes the tv_feedback view open FeedbackActivity.
 */
package com.obvavo.home.fourth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.app.home.activity.FeedbackActivity
import com.dj.wallpaper.toole.R

class FourthTabFragment : Fragment(R.layout.fragment_mine) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_feedback).setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }
    }
}
