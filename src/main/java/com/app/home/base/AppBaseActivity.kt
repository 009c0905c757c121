/*
 * Base activity that sets the layout from getLayoutId and then calls a fixed chain of overridable
 * hooks once in onCreate: initView, both initViews, both initData, then refreshData. It also
 * forwards runtime permission results to PermissionHelper, so blocks queued there can run.
 */
package com.app.home.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import lib.permission.core.PermissionHelper

abstract class AppBaseActivity : FragmentActivity() {
    abstract fun getLayoutId(): Int
    open fun initView(savedInstanceState: Bundle?) {}
    open fun initViews() {}
    open fun initViews(savedInstanceState: Bundle?) {}
    open fun initData() {}
    open fun initData(savedInstanceState: Bundle?) {}
    open fun refreshData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initViews()
        initViews(savedInstanceState)
        initData()
        initData(savedInstanceState)
        refreshData()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PermissionHelper runs the block stored under requestCode only when every result is
        // granted.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }
}
