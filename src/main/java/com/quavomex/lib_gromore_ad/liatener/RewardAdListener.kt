/*
 * Callbacks for loadRewardVideo. It calls onVideoError when skipped and otherwise forwards show,
 * complete, reward and close.
 */
package com.quavomex.lib_gromore_ad.liatener

import android.os.Bundle

/**
 * 激励视频广告回调
 */
interface RewardAdListener {
    fun onAdShow()
    fun onAdVideoBarClick()
    fun onVideoError()
    fun onVideoComplete()
    fun onSkippedVideo()
    fun onAdClose()
    fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle)
}
