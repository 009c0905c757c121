/*
 * Runs a feedback screen: it collects a message and an 11-character contact number, lets the user
 * pick a category from a radio group, and hands a FeedbackRequest to FeedbackViewModel. setupViews
 * wires the listeners, and observeViewModel subscribes to resultLiveData, so any result string is
 * toasted and closes the screen. The category chosen in the radio group is held in feedbackType
 * until submitFeedback reads it. A dialog, created on first use, copies a fixed contact string to
 * the clipboard. Every view lookup goes through findViewCached, which keeps findViewById results
 * in viewCache.
 */
package com.app.home.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.data.bean.FeedbackRequest
import com.dj.wallpaper.toole.R
import com.app.home.base.BaseActivity
import com.vm.model.FeedbackViewModel
import lib.utils.core.ThemeHelper
import lib.utils.core.ToastUtils
import lib.utils.core.SpUtils
import lib.android.viewmodel.util.android.util.AppModules
import lib.util.util.TintUtils
import tools.helper.util.StringUtils
import tools.helper.util.AppInfo
import tools.helper.util.DeviceUtils

class FeedbackActivity : BaseActivity<FeedbackViewModel>() {
    /**
     * Category code sent with the request: 1, 2, 3 or 99 by checked button; stays 1 if the
     * selection never changes.
     */
    private var feedbackType = 1
    /**
     * Null until showContactDialog first runs, then reused; onDialogCancel depends on it already
     * existing.
     */
    private var feedbackDialog: Dialog? = null
    /**
     * Filled only with non-null lookups and kept for the activity's lifetime.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int = 2131427497

    override fun createViewModel(): FeedbackViewModel {
        return AppModules.getViewModel(this, FeedbackViewModel::class, null, null)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst5", true)
        val rlTop = findViewCached<RelativeLayout>(R.id.rl_top)
        ThemeHelper.applyTheme(this, rlTop)
        ThemeHelper.setLightStatusBar(this, true)
        findViewCached<TextView>(R.id.tv_title).text = "意见反馈"
        // Replaced by the later listener on the same view in this method; both just finish the
        // activity.
        findViewCached<ImageView>(R.id.iv_back).setOnClickListener { onCloseClick(it) }

        val etIdea = findViewCached<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field rather than s; the toast repeats on every edit while the length
                // is 200 or more, e.g. deleting from 205 to 204 shows it again.
                if (findViewCached<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        val etPhone = findViewCached<EditText>(R.id.et_phone)
        // Empty watcher: the phone field is only checked in submitFeedback.
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewCached<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            onFeedbackTypeChanged(group, checkedId)
        }

        findViewCached<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewCached<TextView>(R.id.tv_commit).setOnClickListener { submitFeedback(it) }
        findViewCached<TextView>(R.id.tv_lxkf).setOnClickListener { onServiceClick(it) }
    }

    override fun initData() {
    }

    override fun observeViewModel() {
        // Every emitted message ends the flow: it is toasted and the activity closes, whatever the
        // text says.
        viewModel.resultLiveData.observe(this) { message: String ->
            onResultReceived(message)
        }
    }

    protected fun onCloseClick(view: View?) {
        finish()
    }

    /**
     * Stores the category and tints the checked button with one color resource and the other three
     * with another; an id outside the four buttons changes nothing.
     */
    protected fun onFeedbackTypeChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_jy -> {
                feedbackType = 1
                TintUtils.tint(findViewCached(R.id.rb_jy), resources.getColor(2131034164))
                TintUtils.tint(findViewCached(R.id.rb_ts), resources.getColor(2131034167))
                TintUtils.tint(findViewCached(R.id.rb_gz), resources.getColor(2131034167))
                TintUtils.tint(findViewCached(R.id.rb_qt), resources.getColor(2131034167))
            }

            R.id.rb_ts -> {
                feedbackType = 2
                TintUtils.tint(findViewCached(R.id.rb_jy), resources.getColor(2131034167))
                TintUtils.tint(findViewCached(R.id.rb_ts), resources.getColor(2131034164))
                TintUtils.tint(findViewCached(R.id.rb_gz), resources.getColor(2131034167))
                TintUtils.tint(findViewCached(R.id.rb_qt), resources.getColor(2131034167))
            }

            R.id.rb_gz -> {
                feedbackType = 3
                TintUtils.tint(findViewCached(R.id.rb_jy), resources.getColor(2131034167))
                TintUtils.tint(findViewCached(R.id.rb_ts), resources.getColor(2131034167))
                TintUtils.tint(findViewCached(R.id.rb_gz), resources.getColor(2131034164))
                TintUtils.tint(findViewCached(R.id.rb_qt), resources.getColor(2131034167))
            }

            R.id.rb_qt -> {
                // The last option maps to 99, not 4, so the codes are not contiguous.
                feedbackType = 99
                TintUtils.tint(findViewCached(R.id.rb_jy), resources.getColor(2131034167))
                TintUtils.tint(findViewCached(R.id.rb_ts), resources.getColor(2131034167))
                TintUtils.tint(findViewCached(R.id.rb_gz), resources.getColor(2131034167))
                TintUtils.tint(findViewCached(R.id.rb_qt), resources.getColor(2131034164))
            }
        }
    }

    protected fun onBackClick(view: View?) {
        finish()
    }

    protected fun submitFeedback(view: View?) {
        // Trimmed length must be exactly 11, so inner spaces count: "138 0013 800" is 12
        // characters and fails; digits are not checked.
        if (findViewCached<EditText>(R.id.et_phone).text.toString().trim().length != 11) {
            ToastUtils.show("请输入正确的手机号码")
            return
        }

        val idea = findViewCached<EditText>(R.id.et_idea).text.toString().trim()
        // A blank phone already failed the length check, so this effectively rejects a blank or
        // whitespace-only message.
        if (StringUtils.isBlank(idea) || StringUtils.isBlank(findViewCached<EditText>(R.id.et_phone).text.toString().trim())) {
            ToastUtils.show("反馈内容或者联系人不能为空")
            return
        }
        if (findViewCached<EditText>(R.id.et_phone).text.toString().trim().length != 11) {
            ToastUtils.show("反馈内容或者联系人不能为空")
            return
        }

        // Fields are read again from the views, so the content sent is the trimmed text at submit
        // time.
        val request = FeedbackRequest()
        request.appSource = "tlbz"
        request.appVersion = AppInfo.getVersion()
        request.deviceId = DeviceUtils.getDeviceId()
        request.content = findViewCached<EditText>(R.id.et_idea).text.toString().trim()
        request.contactInformation = findViewCached<EditText>(R.id.et_phone).text.toString().trim()
        request.feedbackType = feedbackType
        // The screen stays open until resultLiveData delivers a message.
        viewModel.submit(request)
    }

    protected fun onServiceClick(view: View?) {
        showContactDialog()
    }

    protected fun onDialogCancel(view: View?) {
        feedbackDialog!!.dismiss()
    }

    fun showContactDialog() {
        if (feedbackDialog == null) {
            // Built once with a style resource and kept for later shows.
            feedbackDialog = Dialog(this, 2131755240)
        }

        // Content is set and click listeners bound again on every show.
        feedbackDialog!!.setContentView(2131427507)
        feedbackDialog!!.findViewById<View>(R.id.tv_dw).setOnClickListener { onDialogCancel(it) }
        feedbackDialog!!.findViewById<View>(R.id.tv_ljfs).setOnClickListener { copyContactNumber(it) }
        // Tapping outside also dismisses it, besides the cancel view.
        feedbackDialog!!.setCanceledOnTouchOutside(true)
        feedbackDialog!!.show()
    }

    protected fun onResultReceived(message: String?) {
        ToastUtils.show(message)
        finish()
    }

    protected fun copyContactNumber(view: View?) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Copies a fixed literal under the clip label "Label"; the dialog stays open afterwards.
        val clip = ClipData.newPlainText("Label", "123456789")
        clipboard.setPrimaryClip(clip)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    // Looks a view up by id and caches it once found; returns null when the view is absent.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T {
        var view = viewCache[id]
        // First lookup for an id goes to findViewById; a miss is not cached, so later calls try
        // again.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // Unchecked cast: a wrong T fails only where the caller uses the view as that type.
        return view as T
    }
}
