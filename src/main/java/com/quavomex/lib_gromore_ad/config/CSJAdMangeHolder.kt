/*
 * Gates every ad on the config SwitchKeyUtils saved in MMKV, re-reading the keys on each call. A
 * blank switch, ID or timeout turns that ad or limit off. Callers get one completion path either
 * way: the callback fires directly when the ad is skipped and from the ad SDK otherwise. init must
 * run first so the first-start time exists for the ad-free check.
 */
package com.quavomex.lib_gromore_ad.config

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import adnetwork.AdNetwork
import com.evraria.lib_base.utils.MmkvUtils
import com.quavomex.lib_gromore_ad.constants.CsjAdKeyConstants
import com.quavomex.lib_gromore_ad.liatener.RewardAdListener

/**
 * 广告管理：按 SwitchKeyUtils.getAppKeys 保存的广告配置决定是否展示广告
 */
object CSJAdMangeHolder {

    /**
     * MMKV key holding the first start time in epoch milliseconds; 0 means not yet recorded.
     */
    private const val KEY_FIRST_START_TIME = "appFirstStartTime"
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * Returns the config value stored under the enum constant's name, or "" if it was never saved.
     */
    private fun key(constant: CsjAdKeyConstants): String = MmkvUtils.get(constant.name, "")

    /**
     * Only a case-insensitive "true" turns ads on; "", "1" and "yes" all mean off.
     */
    private fun adSwitch(): Boolean = key(CsjAdKeyConstants.KEY_AD_SWITCH).toBoolean()

    /**
     * 初始化广告SDK，并记录首次启动时间（免广告期从这里算起）
     */
    fun init(context: Context) {
        // Written only once, so a later init never restarts the ad-free window.
        if (MmkvUtils.get(KEY_FIRST_START_TIME, 0L) == 0L) {
            MmkvUtils.save(KEY_FIRST_START_TIME, System.currentTimeMillis())
        }
        AdNetwork.init(context, key(CsjAdKeyConstants.KEY_APP_AD_ID))
    }

    /**
     * 广告开启且配置了激励视频ID
     */
    fun judgmentRewardVideo(): Boolean =
        adSwitch() && key(CsjAdKeyConstants.KEY_REWARD_AD_ID).isNotEmpty()

    /**
     * 首次启动后 KEY_AD_DAY 天内免广告
     */
    fun isInAdFreePeriod(): Boolean {
        // A missing or non-numeric day count means no ad-free period.
        val days = key(CsjAdKeyConstants.KEY_AD_DAY).toIntOrNull() ?: return false
        val firstStart = MmkvUtils.get(KEY_FIRST_START_TIME, 0L)
        if (firstStart == 0L) return false
        // Int times Long gives a Long, so this can't overflow. With 3 days the window is
        // 259_200_000 ms, so a start 4 days ago (345_600_000 ms) falls outside it.
        return System.currentTimeMillis() - firstStart < days * DAY_MILLIS
    }

    /**
     * 开屏广告，关闭或超时后回调 skipCallback（只回调一次）
     */
    fun loadSplashAd(activity: Activity, container: ViewGroup, isVip: Boolean, skipCallback: () -> Unit) {
        val codeId = key(CsjAdKeyConstants.KEY_SPLASH_AD_ID)
        if (isVip || !adSwitch() || codeId.isEmpty()) {
            skipCallback()
            return
        }
        // Guards against both the timeout and the ad's own finish firing. Only the first counts,
        // and nothing runs once the activity is finishing.
        var done = false
        val finish = {
            if (!done && !activity.isFinishing) {
                done = true
                skipCallback()
            }
        }
        val timeOut = key(CsjAdKeyConstants.KEY_AD_TIME_OUT).toLongOrNull()
        // The timeout is in milliseconds; without a valid value, only the ad's callback moves on.
        if (timeOut != null) container.postDelayed(finish, timeOut)
        AdNetwork.showSplash(container, codeId, finish)
    }

    /**
     * 激励视频广告
     */
    fun loadRewardVideo(activity: Activity, listener: RewardAdListener) {
        val codeId = key(CsjAdKeyConstants.KEY_REWARD_AD_ID)
        // When skipped, this reports onVideoError only. onAdVideoBarClick and onSkippedVideo are
        // not forwarded by this method.
        if (!adSwitch() || codeId.isEmpty()) {
            listener.onVideoError()
            return
        }
        AdNetwork.showRewardVideo(activity, codeId, object : AdNetwork.RewardCallback {
            override fun onShow() = listener.onAdShow()
            override fun onComplete() = listener.onVideoComplete()
            override fun onReward(valid: Boolean, type: Int, extra: Bundle) =
                listener.onRewardArrived(valid, type, extra)
            override fun onClose() = listener.onAdClose()
        })
    }

    /**
     * 全屏广告（退出页面时），不展示时直接回调 onClose
     */
    fun loadFullScreenAd(activity: Activity, isVip: Boolean, onClose: () -> Unit) {
        val codeId = key(CsjAdKeyConstants.KEY_INTERSTITIALFULL_AD_ID)
        // Skipping calls onClose at once, so a caller that finishes in onClose still leaves the
        // screen.
        if (isVip || !adSwitch() || codeId.isEmpty()) {
            onClose()
            return
        }
        AdNetwork.showFullScreen(activity, codeId, onClose)
    }
}
