/*
 * Hosts a four-tab bottom bar that swaps fragments inside fragment_container and asks for a second
 * back press before finishing. initViews creates the first fragment, shows it through
 * showDefaultTab and wires each bar item to its show method. Each show method checks its item's
 * selected flag, then in one transaction hides every created fragment, dims all four bar items,
 * adds or shows its own fragment and highlights its own item. The selected flag on the
 * LinearLayouts is the only record of the current tab, so showDefaultTab and every show method
 * must set it for that check to work. Tab fragments are created once on first use, then kept and
 * hidden or shown for the activity's lifetime.
 */
package com.obvavo.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.dj.wallpaper.toole.R
import com.gyf.immersionbar.ImmersionBar
import com.app.home.base.AppBaseActivity
import com.obvavo.home.fourth.FourthTabFragment
import com.obvavo.home.third.ThirdTabFragment
import com.prisanex.picker.CallSettingsFragment as SecondTabFragment
import com.app.home.wallpaper.HomeFragment
import com.umeng.analytics.MobclickAgent

class MainActivity : AppBaseActivity() {
    // 各页卡对应的Fragment
    private var homeFragment: HomeFragment? = null
    /**
     * Like the other tab fields, null until its tab is first opened; from then on the same
     * instance is hidden and shown, never replaced.
     */
    private var secondTabFragment: SecondTabFragment? = null
    private var thirdTabFragment:  ThirdTabFragment? = null

    /**
     * Starts at 0, so the first back press always takes the toast branch, since the current time
     * is far more than 2000 ms past the epoch.
     */
    private var lastBackPressTime: Long = 0 // 记录按下返回键的时间

    private var fourthTabFragment:  FourthTabFragment? = null


    /**
     * Calls no super, which the annotation keeps lint quiet about: nothing, fragment manager state
     * included, is written to outState, so a recreated activity builds its tabs again through
     * initViews instead of restoring the old fragments.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存实例状态

    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
        // differs by 1500, not over 2000, so it finishes; a press at 12500 ms instead differs by
        // 2500, so the toast shows again and 12500 becomes the new start.
        if (currentTime - lastBackPressTime > 2000) { // 2000 毫秒，即 2 秒内
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish() // 关闭当前页面
        }
    }

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread creating the
     * activity, the main thread.
     */
    private val handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message posted to handler, so none run
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 按键抬起事件直接交给父类处理
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        /** 初始化代码 */

        if (homeFragment == null) {
            // Must be set before showDefaultTab, which adds homeFragment with a non-null
            // assertion.
            homeFragment = HomeFragment()
        }
        // 初始化时默认显示第一个页卡
        showDefaultTab()


        // Each bar item calls its own show method with this activity and the clicked view; of
        // these methods, only showHomeTab uses the activity argument, for its analytics event.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener(View.OnClickListener {
            showHomeTab(this@MainActivity, it)
        })
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener(View.OnClickListener { showSecondTab(this@MainActivity, it) })
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener(View.OnClickListener { showThirdTab(this@MainActivity, it) })
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener(View.OnClickListener { showFourthTab(this@MainActivity, it) })
    }

    // 初始化时默认显示第一个页卡的方法
    private fun showDefaultTab() {

        // 设置状态栏字体为黑色
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

        val fragmentManager = supportFragmentManager
        // 开启Fragment事务
        val transaction = fragmentManager.beginTransaction()

        // Added without hiding anything, because at startup the other tab fields are still null.
        transaction.add(R.id.fragment_container, homeFragment!!)
        transaction.commit()


        findViewById<TextView>(R.id.tv_one).setTextColor(this.resources.getColor(R.color.colorPrimary))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_home6)
        // Marking ll_one selected makes showHomeTab return early when the home item is tapped
        // first, since that tab is already shown.
        findViewById<LinearLayout>(R.id.ll_one).setSelected(true)
    }

    private fun showHomeTab(activity: MainActivity, view: View) {

        // The item's selected state acts as the current-tab flag: tapping the tab already shown
        // opens no transaction and changes nothing.
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
            return
        } else {
            // 开启Fragment事务
            val transaction = supportFragmentManager.beginTransaction()
            //隐藏所有的Fragment
            hideAllFragments(transaction)
            //使四个Tab按钮全为暗色
            resetTabs()

            // Only the home tab reports an analytics event, under the id "home"; the other tabs
            // send none.
            MobclickAgent.onEvent(activity, "home")

            // 设置状态栏字体为黑色
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

            // hideAllFragments already queued a hide for homeFragment; the show queued below comes
            // later in the same transaction, so the fragment ends visible.
            if (homeFragment == null) {
                //如果HomeFragment为空，则创建一个并添加到界面上
                homeFragment = HomeFragment()
                transaction.add(R.id.fragment_container, homeFragment!!)
            } else {
                // 如果HomeFragment不为空，则重新显示Fragment
                transaction.show(homeFragment!!)
            }


            //把图片设置为亮色
            findViewById<TextView>(R.id.tv_one).setTextColor(this.resources.getColor(R.color.colorPrimary))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_home6)
            findViewById<LinearLayout>(R.id.ll_one).setSelected(true)
            // Committed last so the hide, add or show operations apply together; commit schedules
            // them rather than running them at once, while the bar item changes above take effect
            // immediately.
            transaction.commit()
        }
    }

    private fun showSecondTab(activity: MainActivity, view: View) {

        if (findViewById<LinearLayout>(R.id.ll_two).isSelected()) {
            return
        } else {
            // 开启Fragment事务
            val transaction = supportFragmentManager.beginTransaction()
            //隐藏所有的Fragment
            hideAllFragments(transaction)
            //使四个Tab按钮全为暗色
            resetTabs()

            // 设置状态栏字体为黑色
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

            // Created and added on the first visit only; later visits just show it, so its view
            // and state are kept while it is hidden.
            if (secondTabFragment == null) {

                //如果SecondTabFragment为空，则创建一个并添加到界面上
                secondTabFragment = SecondTabFragment()
                transaction.add(R.id.fragment_container, secondTabFragment!!)
            } else {
                //如果SecondTabFragment不为空，则直接将其显示出来
                transaction.show(secondTabFragment!!)
            }

            //把图片设置亮
            findViewById<TextView>(R.id.tv_two).setTextColor(this.resources.getColor(R.color.colorPrimary))
            // Each lit icon set by a show method must stay the counterpart of the dim icon
            // resetTabs sets for that item, or an item keeps the wrong look after switching.
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_user_contact2)
            findViewById<LinearLayout>(R.id.ll_two).setSelected(true)
            transaction.commit()
        }
    }

    private fun showThirdTab(activity: MainActivity, view: View) {

        if (findViewById<LinearLayout>(R.id.ll_three).isSelected()) {
            return
        } else {
            // 开启Fragment事务
            val transaction = supportFragmentManager.beginTransaction()
            //隐藏所有的Fragment
            hideAllFragments(transaction)
            //使四个Tab按钮全为暗色
            resetTabs()


            // 设置状态栏字体为黑色
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

            if (thirdTabFragment == null) {

                //如果ThirdTabFragment为空，则创建一个并添加到界面上
                thirdTabFragment = ThirdTabFragment()
                transaction.add(R.id.fragment_container, thirdTabFragment!!)
            } else {
                //如果ThirdTabFragment不为空，则直接将其显示出来
                transaction.show(thirdTabFragment!!)
            }

            //把图片设置亮
            findViewById<TextView>(R.id.tv_three).setTextColor(this.resources.getColor(R.color.colorPrimary))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tools)
            findViewById<LinearLayout>(R.id.ll_three).setSelected(true)
            transaction.commit()
        }
    }

    private fun showFourthTab(activity: MainActivity, view: View) {

        if (findViewById<LinearLayout>(R.id.ll_four).isSelected()) {
            return
        } else {
            // 开启Fragment事务
            val transaction = supportFragmentManager.beginTransaction()
            //隐藏所有的Fragment
            hideAllFragments(transaction)
            //使四个Tab按钮全为暗色
            resetTabs()
            // 设置状态栏字体为黑色
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

            if (fourthTabFragment == null) {

                //如果FourthTabFragment为空，则创建一个并添加到界面上
                fourthTabFragment = FourthTabFragment()
                transaction.add(R.id.fragment_container, fourthTabFragment!!)
            } else {
                //如果FourthTabFragment不为空，则直接将其显示出来
                transaction.show(fourthTabFragment!!)
            }

            //把图片设置亮
            findViewById<TextView>(R.id.tv_four).setTextColor(this.resources.getColor(R.color.colorPrimary))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_item_mine)
            findViewById<LinearLayout>(R.id.ll_four).setSelected(true)
            transaction.commit()
        }
    }

    /**
     * 定义一个重置Tab按钮的方法，当我们点击任意一个Tab按钮的时候，都需要把四个Tab按钮全部设置为默认暗色状态。
     */
    fun resetTabs() {
        // Called by every show method before it highlights its own item, so after a switch exactly
        // one item is selected.
        findViewById<LinearLayout>(R.id.ll_one).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_two).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_three).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_four).setSelected(false)

        //把文字设置为暗色
        findViewById<TextView>(R.id.tv_one).setTextColor(this.resources.getColor(R.color.gray))
        findViewById<TextView>(R.id.tv_two).setTextColor(this.resources.getColor(R.color.gray))
        findViewById<TextView>(R.id.tv_three).setTextColor(this.resources.getColor(R.color.gray))
        findViewById<TextView>(R.id.tv_four).setTextColor(this.resources.getColor(R.color.gray))

        //把图片设置为暗色
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_home)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_user_contact)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_tool)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_item_mine2)


    }


    /**
     * 定义一个隐藏所有Fragment的方法，避免Fragment的重叠。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {
        // Fragments never opened are still null and are skipped; hidden ones stay added to the
        // manager, so their views and state survive until shown again.
        if (homeFragment != null)
            transaction.hide(homeFragment!!)

        if (secondTabFragment != null)
            transaction.hide(secondTabFragment!!)

        if (thirdTabFragment != null)
            transaction.hide(thirdTabFragment!!)

        if (fourthTabFragment != null)
            transaction.hide(fourthTabFragment!!)

    }
}
