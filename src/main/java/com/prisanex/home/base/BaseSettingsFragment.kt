/*
 * Base fragment that inflates getLayoutId and calls onSetupViews every time the view is created,
 * but onFirstLoad only once per fragment instance. The loaded flag lives on the fragment, not the
 * view, so it survives view recreation; a new instance starts with false again.
 */
package com.prisanex.home.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseSettingsFragment : Fragment() {
    private var loaded = false
    abstract fun getLayoutId(): Int
    abstract fun onSetupViews()
    abstract fun onFirstLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetupViews()
        if (!loaded) {
            loaded = true
            onFirstLoad()
        }
    }
}
