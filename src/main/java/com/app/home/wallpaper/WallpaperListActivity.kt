/*
 * Shows a two-column grid of wallpapers for one category, taken from the "wallpaper_type" intent
 * extra, which also becomes the screen title. initView sets up the theme, the back button, the
 * grid and the adapter. refreshData then hands the adapter the list that getWallpapers builds for
 * that category. Tapping an item calls downloadWallpaper and opens WallpaperPreviewActivity with
 * that item.
 */
package com.app.home.wallpaper

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dj.wallpaper.toole.R
import com.app.home.base.AppBaseActivity
import com.app.home.wallpaper.bean.WallpaperItem
import com.obvavo.smfnsmg.wasfrg.dadaserfdg.WallpaperAdapter
import common.download.AppModules.downloadWallpaper
import common.download.AppModules.updateDownloadButton
import lib.utils.core.SpUtils
import lib.utils.core.ThemeHelper

class WallpaperListActivity : AppBaseActivity() {
    var adapter: WallpaperAdapter? = null
    
    /**
     * This default category stays in place only until initView replaces it with the intent extra.
     */
    var wallpaperType = "城市风光"
    override fun getLayoutId(): Int = R.layout.activity_wallpaper_list

    override fun initView(savedInstanceState: Bundle?) {
        updateDownloadButton(findViewById<FrameLayout>(R.id.fy_more))
        SpUtils.put("is_wall",true)
        // 设置顶部栏主题样式
        ThemeHelper.applyTheme(this, findViewById<RelativeLayout>(R.id.rl_wallpaper_list_top))
        ThemeHelper.setLightStatusBar(this, true)
        // A missing extra becomes the text "null", which matches no branch in getWallpapers, so
        // the grid stays empty.
        wallpaperType = intent.getStringExtra("wallpaper_type").toString()
        findViewById<TextView>(R.id.iv_wallpaper_list_title).text = wallpaperType
        
        // 初始化返回按钮
        findViewById<ImageView>(R.id.iv_wallpaper_list_back).setOnClickListener {
            finish()
        }

        // 初始化RecyclerView
        findViewById<RecyclerView>(R.id.rv_wallpaper_list)?.apply {
            // A span count of 2 lays the items out in two columns.
            layoutManager = GridLayoutManager(this@WallpaperListActivity, 2)
        }
        
        // 初始化适配器
        adapter = WallpaperAdapter().apply {
            setOnWallpaperClick { wallpaper ->
             this@WallpaperListActivity.downloadWallpaper {  }
                WallpaperPreviewActivity.start(this@WallpaperListActivity, wallpaper)
            }
        }
        
        findViewById<RecyclerView>(R.id.rv_wallpaper_list)?.adapter = adapter
    }

    override fun onPause() {
        super.onPause()
        // Stores true under "isFirst" every time the screen is paused.
        SpUtils.put("isFirst", true)
    }
    
    override fun refreshData() {
        // Rebuilds the list from the current wallpaperType; if initView has not created the
        // adapter yet, nothing happens.
        adapter?.림그그ゥ림(getWallpapers())
    }
    
    /**
     * 获取壁纸数据
     */
    fun getWallpapers(): List<WallpaperItem> {
        val ls=ArrayList<WallpaperItem>()
        // Each known category adds ten items with indexes 1 to 10, a fixed first argument from 0
        // to 5 for that category, and an image URL ending in the index, e.g. index 3 ends in
        // /3.jpg. Any other category leaves the list empty.
        when(wallpaperType){
            "日月星辰"->{
                for (i in 1..10){
                    ls.add(WallpaperItem(0,i,"","https://cdn.wallpaper-host.example/wallpaper-20250401/SunMoonandStars/$i.jpg"))
                }
            }
            "花花世界"->{
                for (i in 1..10){
                    ls.add(WallpaperItem(1,i,"","https://cdn.wallpaper-host.example/wallpaper-20250401/HuahuaWorld/$i.jpg"))
                }
            }
            "几何抽象"->{
                for (i in 1..10){
                    ls.add(WallpaperItem(2,i,"","https://cdn.wallpaper-host.example/wallpaper-20250401/GeometricAbstraction/$i.jpg"))
                }
            }
            "摆件静物"->{
                for (i in 1..10){
                    ls.add(WallpaperItem(3,i,"","https://cdn.wallpaper-host.example/wallpaper-20250401/StillLife/$i.jpg"))
                }
            }
            "男神女神"->{
                for (i in 1..10){
                    ls.add(WallpaperItem(4,i,"","https://cdn.wallpaper-host.example/wallpaper-20250401/GodsGoddesses/$i.jpg"))
                }
            }
            "卡通动漫"->{
                for (i in 1..10){
                    ls.add(WallpaperItem(5,i,"","https://cdn.wallpaper-host.example/wallpaper-20250401/CartoonAnimation/$i.jpg"))
                }
            }

        }

        // A new list is built on every call, so repeated refreshes do not pile up items.
        return ls
    }


}
