/*
 * Hosts a full-screen screen where a bottom TabLayout switches a ViewPager2 among five fragments,
 * with swiping turned off so tabs are the only way to change page. initView hides the status bar,
 * fills fragmentList, then sets up the pager and its tab listener before adding the tabs. That
 * order matters: the pager reads the list size, and adding the first tab selects it, which fires
 * the listener so that tab gets its selected styling and page 0 shows. Tab positions and fragment
 * indices stay linked only through matching insertion order.
 */
package com.evraria.module_splash.activity

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.module_main.fragment.MainFourFragment
import com.evraria.module_main.fragment.MainHomeFragment
import com.evraria.module_main.fragment.MainMineFragment
import com.evraria.module_main.fragment.MainThreeFragment
import com.evraria.module_main.fragment.MainTwoFragment
import com.evraria.module_splash.R
import com.evraria.module_splash.databinding.ActivitySplaceMainBinding

class SplashMainActivity : BaseViewModelActivity<ActivitySplaceMainBinding,BaseViewModel>() {

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivitySplaceMainBinding {
        return ActivitySplaceMainBinding.inflate(layoutInflater)
    }

    override fun initExitLoadAd(): Boolean {
        return false
    }

    override fun initFitsSystemWindows(): Boolean {
        return false
    }

    override fun initView() {
        // On API 30 and up the status bar is hidden through the window's insets controller; older
        // versions use the deprecated fullscreen flag, so both paths end with no status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 (API 30) 及以上版本
            val controller = window.insetsController
            controller?.hide(WindowInsets.Type.statusBars())
        } else {
            // Android 11 以下版本
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // List order sets page indices 0 to 4, which must match the tab order built in
        // initTabLayout.
        fragmentList.add(MainHomeFragment())
        fragmentList.add(MainTwoFragment())
        fragmentList.add(MainThreeFragment())
        fragmentList.add(MainFourFragment())
        fragmentList.add(MainMineFragment())
        // initViewPager must run before initTabLayout because it reads fragmentList.size and
        // registers the selection listener that the first addTab triggers.
        initViewPager()
        initTabLayout()
    }
    private fun initTabLayout() {
        // mapOf keeps insertion order, so iterating the keys creates tabs in the same order as
        // fragmentList; for example, the third key becomes tab position 2 and selects
        // fragmentList[2], MainThreeFragment.
        val tabTextDrawableMap = mapOf(
            "首页" to R.drawable.splash_nav_home_select,
            "资讯" to R.drawable.splash_nav_two_select,
            "互动" to R.drawable.splash_nav_three_select,
            "发现" to R.drawable.splash_nav_four_select,
            "个人" to R.drawable.splash_nav_mine_select,
        )
        for (text in tabTextDrawableMap.keys){
            val tab = binding.tabBottom.newTab()
            val view: View = LayoutInflater.from(this).inflate(
                R.layout.tab_splash_bottom, null
            )
            val tvTabTitle: TextView = view.findViewById(R.id.tvTabTitle)
            val ivTabIcon: ImageView = view.findViewById(R.id.ivTabIcon)
            // The !! cannot fail because text comes from this map's own keys.
            ivTabIcon.setImageResource(tabTextDrawableMap[text]!!)
            tvTabTitle.text = text
            // The custom view replaces the default tab look, and setSelected and setUnselected
            // restyle a tab only when it has one.
            tab.customView = view
            binding.tabBottom.addTab(tab)
        }
        binding.vpViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
    }

    private val fragmentList = mutableListOf<Fragment>()

    private fun initViewPager() {
        // Swiping is off so only the tab bar changes pages. The offscreen limit equals the list
        // size (5 here) and keeps every page alive; fragmentList must already be filled because
        // ViewPager2 rejects a limit of 0.
        binding.vpViewPager.isUserInputEnabled = false //禁止ViewPager左右滚动
        // 设置适配器
        binding.vpViewPager.offscreenPageLimit = fragmentList.size
        binding.vpViewPager.adapter = object : FragmentStateAdapter(
            supportFragmentManager,
            lifecycle
        ) {
            override fun getItemCount(): Int = fragmentList.size

            // Hands back the pre-built instance at that index, so a pager position maps straight
            // to fragmentList.
            override fun createFragment(position: Int): Fragment {
                return fragmentList[position]
            }
        }
        binding.tabBottom.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Recolors the tab first, then moves the pager to the same index.
                tab.setSelected()
                setPagerNum(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.setUnselected()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // 被重新选择的标签
            }

        })
    }

    /**
     * The lookups search the tab's own view, which contains the custom view; the text switches to
     * the selected color and the icon's selected state is set so its drawable can react.
     */
    private fun TabLayout.Tab.setSelected(){
        if (customView != null) {
            val tvTabTitle: TextView = view.findViewById(R.id.tvTabTitle)
            val ivTabIcon: ImageView = view.findViewById(R.id.ivTabIcon)
            tvTabTitle.setTextColor(ContextCompat.getColor(this@SplashMainActivity, R.color.color_splash_bottom_tab_sel))
            ivTabIcon.isSelected = true
        }
    }

    /**
     * Reverses setSelected by restoring the normal text color and clearing the icon's selected
     * state.
     */
    private fun TabLayout.Tab.setUnselected(){
        if (customView != null) {
            val tvTabTitle: TextView = view.findViewById(R.id.tvTabTitle)
            val ivTabIcon: ImageView = view.findViewById(R.id.ivTabIcon)
            tvTabTitle.setTextColor(ContextCompat.getColor(this@SplashMainActivity, R.color.color_splash_bottom_tab_nor))
            ivTabIcon.isSelected = false
        }
    }

    private fun setPagerNum(pagerNum: Int){
        // Passing false skips the smooth scroll, so distant pages appear at once without animating
        // through the pages between them.
        binding.vpViewPager.setCurrentItem(pagerNum,false)
    }
}
