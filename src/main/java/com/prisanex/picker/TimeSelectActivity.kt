/*
 * Shows five fixed durations in a non-scrolling vertical list and returns the tapped one at once.
 * initView marks the entry equal to the "time" extra. The callback passed to 그그림벽 moves the mark,
 * sets result code 102 with "selectTime" holding that entry's seconds, and finishes. The back
 * button finishes without setting a result. SpUtils gets "is_mu" true at setup and "isFirst" true
 * on each pause.
 */
package com.prisanex.picker

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dj.wallpaper.toole.R
import com.app.home.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_select_time.*
import toolkit.ads.common.setupBanner
import toolkit.data.common.model.TimeItem
import lib.utils.core.SpUtils
import lib.utils.core.ThemeHelper

/**
 * 时间选择界面
 */
class TimeSelectActivity : AppBaseActivity(){
    /**
     * Created in initView; the nullable calls on it take effect only after that.
     */
    private var timeAdapter: TimeAdapter? = null
    private lateinit var timeList: ArrayList<TimeItem>
    override fun getLayoutId() = R.layout.activity_select_time
    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        val bannerContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        setupBanner(bannerContainer)
        SpUtils.put("is_mu",true)

        // 应用主题
        val rlTimeTop =
            findViewById<RelativeLayout>(R.id.rl_time_top)
        ThemeHelper.applyTheme(this, rlTimeTop)
        
        ThemeHelper.setLightStatusBar(this, true)
        
        iv_back.setOnClickListener {
            onBackClick(it)
        }
        
        // Defaults to 0 when the extra is absent, which matches no entry, so the list opens with
        // nothing marked.
        val currentTime = intent.getIntExtra("time", 0)
        
        // Choices in seconds; the one equal to the "time" extra starts selected, and any other
        // value marks none.
        timeList = arrayListOf(
            TimeItem(5, currentTime == 5),
            TimeItem(10, currentTime == 10),
            TimeItem(20, currentTime == 20),
            TimeItem(30, currentTime == 30),
            TimeItem(40, currentTime == 40)
        )
        
        rcv_time_item.layoutManager = object : LinearLayoutManager(this,
            RecyclerView.VERTICAL, false){
            // All five rows are shown at once, so scrolling is disabled.
            override fun canScrollVertically() = false
        }
        timeAdapter = TimeAdapter()
        rcv_time_item.adapter = timeAdapter
        timeAdapter?.ゥゥ림ゥ벽(timeList)
        
        timeAdapter?.그그림벽{ adapter, view, position ->
            timeList.forEach { it.isSelected = false }
            // All flags were cleared just before, so this always leaves the tapped entry true.
            timeList[position].isSelected = !timeList[position].isSelected
            timeAdapter?.notifyDataSetChanged()
            // A tap returns at once with result 102 and the chosen seconds; there is no separate
            // save step.
            val intent = Intent()
            intent.putExtra("selectTime", timeList[position].seconds)
            setResult(102, intent)
            finish()
        }
    }

    fun onBackClick(view: View){
        finish()
    }
    
    override fun onPause() {
        super.onPause()
        // Runs on each pause, including after finish closes the screen from a tap or from the back
        // button.
        SpUtils.put("isFirst",true)
    }
}
