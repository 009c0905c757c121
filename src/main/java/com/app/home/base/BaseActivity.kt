/*
 * Adds a ViewModel to AppBaseActivity: its initView hook creates the model, then sets up views,
 * then observes, so viewModel is set before either of those runs.
 */
package com.app.home.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

abstract class BaseActivity<VM : ViewModel> : AppBaseActivity() {
    lateinit var viewModel: VM
    abstract fun createViewModel(): VM
    abstract fun setupViews(savedInstanceState: Bundle?)
    abstract fun observeViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        setupViews(savedInstanceState)
        observeViewModel()
    }
}
