/*
 * Runs the onboarding pager from two stored JSON strings, a guide payload and a switch, and sends
 * the user straight to SplashMainActivity unless both parse and the switch is on. The payload
 * drives the pager adapter, the background, the indicator dots and the per-page button text. The
 * button and the page callback share currentPosition: clicks advance the pager until the last
 * page, where a rewarded video may play before leaving. Every exit path ends in goToMain, which
 * marks the guide as seen.
 */
package com.evraria.module_splash.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.evraria.lib_base.guide.GuideDate
import com.evraria.lib_base.guide.GuideSwitch
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.utils.MmkvUtils
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_splash.R
import com.evraria.module_splash.adapter.GuidePageAdapter
import com.evraria.module_splash.databinding.ActivityGuideBinding
import com.quavomex.lib_gromore_ad.config.CSJAdMangeHolder
import com.quavomex.lib_gromore_ad.liatener.RewardAdListener

class GuideActivity: BaseViewModelActivity<ActivityGuideBinding, BaseViewModel>() {

    /**
     * Null until initView parses the stored guide payload; the click handlers use the local copy
     * taken there.
     */
    private var guideData: GuideDate? = null

    /**
     * Read in three places: the entry gate in initView, judgmentAd, and the directly flag checked
     * when the ad closes.
     */
    private var guideSwitch: GuideSwitch? = null

    /**
     * Written by onPageSelected and read by the button, which uses it to choose between the next
     * page and the last-page logic.
     */
    private var currentPosition = 0


    /**
     * One dot per page, in page order, so a dot's index equals its page position.
     */
    private val indicatorViews = mutableListOf<ImageView>()

    /**
     * Reset at the start of each loadAd, set by a valid reward, and read when the ad closes.
     */
    private var isRewardArrived = false

    override fun createViewBinding(): ActivityGuideBinding = ActivityGuideBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun initView() {
        // 准备数据和开关
        val guideSave = com.evraria.lib_base.utils.GuideDate.getGuideDate()
        val guideSwitchSave = com.evraria.lib_base.utils.GuideDate.getGuideSwitch()

        // A malformed switch string leaves guideSwitch null, which the gate below treats as
        // switched off.
        try {
            if (guideSwitchSave.isNotBlank()) {
                this.guideSwitch =
                    GsonUtils.fromJson<GuideSwitch>(guideSwitchSave, GuideSwitch::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both are required: a blank payload, or a switch that is false or missing, skips the
        // guide entirely.
        if (guideSave.isBlank() || guideSwitch?.`switch` != true) {
            goToMain()
            return
        }

        try {
            this.guideData = GsonUtils.fromJson<GuideDate>(guideSave, GuideDate::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            goToMain()
            return
        }

        // Gson can return null, for example for a literal "null" payload, and that case also falls
        // back to main.
        val data = this.guideData ?: run {
            goToMain()
            return
        }

        // 设置全局背景色
        try {
            // Color.parseColor throws on an unknown format, which the catch turns into a white
            // background.
            val bgColor = Color.parseColor(data.globalStyle.backgroundColor)
            binding.rootLayout.setBackgroundColor(bgColor)
        } catch (e: Exception) {
            // 如果配置的颜色解析失败，使用默认白色
            binding.rootLayout.setBackgroundColor(Color.WHITE)
        }

        // 初始化 ViewPager
        val adapter =
            GuidePageAdapter(data.pages, data.guideImages, data.globalStyle)
        binding.viewPager.adapter = adapter

        // 初始化指示器
        setupIndicators(data.pages.size)

        // 设置按钮样式和文字
        setupButtonStyle(data)
        // With zero pages the button keeps the text from its layout.
        if (data.pages.isNotEmpty()) {
            binding.btnExperience.text = data.pages[0].buttonText
        }


        // 监听滑动
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                currentPosition = position

                updateIndicators(position)

                if (position < data.pages.size) {
                    binding.btnExperience.text = data.pages[position].buttonText
                }
            }
        })

        // 按钮点击事件
        binding.btnExperience.setOnClickListener {
            LogUtils.d(currentPosition < data.pages.size - 1)
            // With 3 pages, clicks on positions 0 and 1 advance; at position 2 (size - 1) the
            // last-page logic runs. With 0 pages, size - 1 is -1, so every click runs it.
            if (currentPosition < data.pages.size - 1) {
                binding.viewPager.currentItem = currentPosition + 1
            } else {
                handleLastPageClick()
            }
        }
    }

    private fun setupButtonStyle(data: GuideDate) {
        try {
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // A 10 dp corner radius, converted to pixels for the drawable.
                cornerRadius = ConvertUtils.dp2px(10f).toFloat()  // 这里可以设置圆角
                setColor(Color.parseColor(data.globalStyle.buttonBgColor))
            }
            binding.btnExperience.background = drawable
            val textColor = Color.parseColor(data.globalStyle.buttonTextColor)
            binding.btnExperience.setTextColor(textColor)
        } catch (e: Exception) {
            LogUtils.e(e.message)
            e.printStackTrace()
            // 样式解析失败，使用默认样式
        }
    }

    private fun setupIndicators(count: Int) {
        binding.indicatorContainer.removeAllViews()
        indicatorViews.clear()
        for (i in 0 until count) {
            val dot = ImageView(this)

            // Dot 0 starts selected at 15×5 dp and the others are 8×8 dp; updateIndicators uses
            // the same sizes, so the two must change together.
            val height = if (i ==0) 5f else 8f
            val layoutParams = LinearLayout.LayoutParams(
                if (i == 0) ConvertUtils.dp2px(15F) else ConvertUtils.dp2px(8F),
                ConvertUtils.dp2px(height)
            ).apply {
                marginStart = ConvertUtils.dp2px(4F)
                marginEnd = ConvertUtils.dp2px(4F)
            }
            dot.layoutParams = layoutParams
            dot.setBackgroundResource(if (i == 0) R.drawable.indicator_dot_selected else R.drawable.indicator_dot_normal)
            indicatorViews.add(dot)
            binding.indicatorContainer.addView(dot)
        }
    }

    private fun updateIndicators(selectedPosition: Int) {
        indicatorViews.forEachIndexed { index, view ->
            val isSelected = (index == selectedPosition)
            // 避免频繁申请 LayoutParams，直接修改
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.width = if (isSelected) ConvertUtils.dp2px(15F) else ConvertUtils.dp2px(8F)
            val height = if (isSelected) 5f else 8f
            params.height = ConvertUtils.dp2px(height)
            // Reassigning the params object makes the view lay itself out again at the new size.
            view.layoutParams = params
            view.setBackgroundResource(if (isSelected) R.drawable.indicator_dot_selected else R.drawable.indicator_dot_normal)
        }
    }

    /**
     * 逻辑判断
     * */
    private fun handleLastPageClick() {
        LogUtils.d(judgmentAd())
        // The rewarded video plays only when judgmentAd allows it and the user is neither VIP nor
        // in an ad-free period; otherwise the user goes straight to main.
        if (judgmentAd() && !isVip()) {
            loadAd()
            return
        }
        goToMain()
    }

    private fun isVip(): Boolean =
        CSJAdMangeHolder.isInAdFreePeriod() || AppUsersInfoUtils.isVip()

    /**
     * 判断是否需要走广告流程
     * 必须同时满足：Switch为开关开启，带广告播放
     */
    private fun judgmentAd(): Boolean {
        val card = guideSwitch
        if (card != null) {
            LogUtils.d(CSJAdMangeHolder.judgmentRewardVideo(), card.`switch`)
            // A null switch gives false; both the reward-video gate and the switch must be true.
            if (CSJAdMangeHolder.judgmentRewardVideo() && card.`switch`) {
                return true
            }
        }
        return false
    }

    private fun goToMain() {
        // SplashActivity reads this key to skip the guide on later launches; finish keeps the
        // guide out of the back stack.
        MmkvUtils.save("appIsFirstOpen",true)
        startActivity(Intent(this,SplashMainActivity::class.java))
        finish()
    }

    /**
     * 最总的广告播放
     */
    private fun loadAd(){
        // Cleared so a reward from an earlier play cannot let a later close through.
        isRewardArrived = false
        CSJAdMangeHolder.loadRewardVideo(this,object : RewardAdListener {
            override fun onAdShow() {


            }

            override fun onAdVideoBarClick() {
            }

            // On a playback error the user still leaves for main instead of staying on the last
            // page.
            override fun onVideoError() {
                goToMain()
            }

            override fun onVideoComplete() {

            }
            override fun onSkippedVideo() {


            }


            override fun onAdClose() {
                // With directly set, closing always leaves; otherwise a close without a valid
                // reward leaves the user on the last guide page, where they can click again.
                if (guideSwitch?.directly == true) {
                    goToMain()
                    return
                }
                if (isRewardArrived) {
                    goToMain()
                }
            }


            override fun onRewardArrived(
                isRewardValid: Boolean,
                rewardType: Int,
                extraInfo: Bundle
            ) {
                if (isRewardValid) {
                    isRewardArrived = true
                }
            }

        })
    }
}
