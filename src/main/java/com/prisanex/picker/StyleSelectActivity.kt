/*
 * Lets the user pick one of four styles from a fixed two-column grid and hands the choice back to
 * the caller. initView stores "is_mu" in SpUtils, applies the theme, builds the list with the
 * entry matching the "style" extra marked, and wires taps and buttons. A tap moves both the mark
 * and selectedIndex. Save runs confirmSave, and only when its block runs is result code 103 set,
 * with "selectStyle" holding the chosen styleId. Back finishes without a result.
 */
package com.prisanex.picker

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dj.wallpaper.toole.R
import com.app.home.base.AppBaseActivity
import kotlinx.android.synthetic.main.activity_select_style.*
import toolkit.ads.common.confirmSave
import toolkit.ads.common.setupBanner
import toolkit.data.common.model.StyleItem
import lib.utils.core.SpUtils
import lib.utils.core.ThemeHelper

class StyleSelectActivity : AppBaseActivity(){
    /**
     * Starts at the incoming style's entry, or the first one when none matches; a tap changes it.
     */
    private var selectedIndex = 0
    private lateinit var styleList: ArrayList<StyleItem>
    override fun getLayoutId() = R.layout.activity_select_style
    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.put("is_mu",true)

        val bannerContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        setupBanner(bannerContainer)

        // 应用主题
        val rlStyleTop =
            findViewById<RelativeLayout>(R.id.rl_style_top)
        ThemeHelper.applyTheme(this, rlStyleTop)
        
        ThemeHelper.setLightStatusBar(this, true)
        
        val currentStyle = intent.getIntExtra("style", 0)
        
        styleList = arrayListOf(
            StyleItem(1, R.mipmap.ic_style1, currentStyle == 1),
            StyleItem(2, R.mipmap.ic_style2, currentStyle == 2),
            StyleItem(3, R.mipmap.ic_style3, currentStyle == 3),
            StyleItem(4, R.mipmap.ic_style4, currentStyle == 4)
        )
        // indexOfFirst gives -1 when no entry is marked, and maxOf clamps it. A "style" extra of 3
        // gives 2. An extra of 0 or 7 gives 0, so style 1 is saved even though nothing shows as
        // selected.
        selectedIndex = maxOf(0, styleList.indexOfFirst { it.isSelected })
        
        rcv_style.layoutManager = object : GridLayoutManager(this,2,RecyclerView.VERTICAL,false){
            // Four items in two columns fill two rows, so vertical scrolling is turned off.
            override fun canScrollVertically() = false
        }
        styleAdapter = StyleAdapter()
        rcv_style.adapter = styleAdapter
        styleAdapter?.ゥゥ림ゥ벽(styleList)
        
        styleAdapter?.그그림벽{ adapter, view, position ->
            selectedIndex = position
            styleList.forEach { it.isSelected = false }
            // Every flag was just cleared, so the toggle always sets the tapped entry to true.
            styleList[position].isSelected = !styleList[position].isSelected
            styleAdapter?.notifyDataSetChanged()
        }
        
        iv_back.setOnClickListener { onBackClick(it) }
        tv_save.setOnClickListener { onSaveClick(it) }
    }

    var styleAdapter: StyleAdapter? = null
    
    fun onBackClick(view: View){
        finish()
    }

    fun onSaveClick(view: View){
        confirmSave {
            val intent = Intent()
            intent.putExtra("selectStyle", styleList[selectedIndex].styleId)
            setResult(103, intent)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when finish closes the screen.
        SpUtils.put("isFirst",true)
    }
}
