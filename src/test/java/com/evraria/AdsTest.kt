/*
 * Robolectric tests pinning the ad gating and VIP rules. Reward video and splash need the switch
 * and IDs, and the ad-free window counts days from the first start. VIP needs an unexpired saved
 * user, and a back press shows the exit ad unless the user is VIP. Reward callbacks are recorded
 * as short strings in calls so their order can be asserted.
 */
package com.evraria

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.evraria.lib_base.utils.MmkvUtils
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_main.activity.JokeActivity
import com.evraria.module_main.fragment.MainThreeFragment
import com.evraria.module_splash.activity.SplashMainActivity
import com.quavomex.lib_gromore_ad.config.CSJAdMangeHolder
import com.quavomex.lib_gromore_ad.constants.CsjAdKeyConstants
import com.quavomex.lib_gromore_ad.liatener.RewardAdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * JUnit builds a new instance per test, so this list starts empty in each test.
     */
    private val calls = mutableListOf<String>()

    private val listener = object : RewardAdListener {
        override fun onAdShow() { calls += "show" }
        override fun onAdVideoBarClick() { calls += "click" }
        override fun onVideoError() { calls += "error" }
        override fun onVideoComplete() { calls += "complete" }
        override fun onSkippedVideo() { calls += "skip" }
        override fun onAdClose() { calls += "close" }
        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) { calls += "reward" }
    }

    /**
     * Writes only userToken and vipExpireTime; the other fields of the parsed user stay null.
     */
    private fun saveUser(vipExpireTime: Long) = MmkvUtils.save(
        AppUsersInfoUtils.KEY_USER_INFO, """{"userToken":"t","vipExpireTime":$vipExpireTime}""")

    @Test
    fun rewardVideoNeedsTheSwitchAndAnIdAndReportsInOrder() {
        val activity = launch(JokeActivity::class.java).get()
        // With no saved keys the switch reads "" and counts as off, so only "error" is reported.
        assertFalse(CSJAdMangeHolder.judgmentRewardVideo())
        CSJAdMangeHolder.loadRewardVideo(activity, listener)
        assertEquals(listOf("error"), calls)
        saveAdKeys(CsjAdKeyConstants.KEY_AD_SWITCH to "false")
        assertFalse(CSJAdMangeHolder.judgmentRewardVideo())
        // The next assertion expects saveAdKeys() with no pairs to turn the switch on and set a
        // reward ID.
        saveAdKeys()
        assertTrue(CSJAdMangeHolder.judgmentRewardVideo())
        calls.clear()
        CSJAdMangeHolder.loadRewardVideo(activity, listener)
        // After 3 s the calls must read show, complete, reward, close, in that order.
        idleFor(3_000)
        assertEquals(listOf("show", "complete", "reward", "close"), calls)
    }

    @Test
    fun adFreePeriodCountsDaysFromTheFirstStart() {
        // Records the first start as now, since none is stored yet.
        CSJAdMangeHolder.init(RuntimeEnvironment.getApplication())
        assertFalse(CSJAdMangeHolder.isInAdFreePeriod())
        saveAdKeys(CsjAdKeyConstants.KEY_AD_DAY to "3")
        // Three days is 259_200_000 ms and almost no time has passed, so the check is inside the
        // window.
        assertTrue(CSJAdMangeHolder.isInAdFreePeriod())
        // Moves the start back 4 days (345_600_000 ms). The following init must keep this value,
        // so the check turns false.
        MmkvUtils.save("appFirstStartTime", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L)
        CSJAdMangeHolder.init(RuntimeEnvironment.getApplication())
        assertFalse(CSJAdMangeHolder.isInAdFreePeriod())
    }

    @Test
    fun splashAdIsSkippedWhenOffOrVipAndOtherwiseMovesOnOnceAfterIt() {
        val activity = launch(JokeActivity::class.java).get()
        val container = FrameLayout(activity)
        var moved = 0
        // With no keys the splash is skipped at once, bringing the count to 1.
        CSJAdMangeHolder.loadSplashAd(activity, container, isVip = false) { moved++ }
        assertEquals(1, moved)
        saveAdKeys()
        // Keys are on but the user is VIP, so it is still skipped, bringing the count to 2.
        CSJAdMangeHolder.loadSplashAd(activity, container, isVip = true) { moved++ }
        assertEquals(2, moved)
        saveAdKeys(CsjAdKeyConstants.KEY_AD_TIME_OUT to "5000")
        CSJAdMangeHolder.loadSplashAd(activity, container, isVip = false) { moved++ }
        assertEquals("AD", (container.getChildAt(0) as TextView).text)
        // Whichever of the 5000 ms timeout or the ad's finish comes first, the callback must add
        // exactly one, and the container must end up empty.
        idleFor(6_000)
        assertEquals(3, moved)
        assertEquals(0, container.childCount)
    }

    @Test
    fun vipIsASavedUserWhoseVipTimeIsStillRunning() {
        assertFalse(AppUsersInfoUtils.isVip())
        // Expired one second ago gives not VIP, since the expiry must be strictly later than now.
        saveUser(System.currentTimeMillis() - 1000)
        assertFalse(AppUsersInfoUtils.isVip())
        saveUser(System.currentTimeMillis() + 60_000)
        assertTrue(AppUsersInfoUtils.isVip())
    }

    @Test
    fun backShowsTheExitAdUnlessVip() {
        saveAdKeys()
        val jokes = launch(JokeActivity::class.java, Intent().putExtra("number", 0)).get()
        // Back goes through loadFullScreenAd. A dialog shows and the activity stays open until the
        // ad closes.
        jokes.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(jokes.isFinishing)
        idleFor(3_000)
        assertTrue(jokes.isFinishing)
        // A VIP user saved before the next back press makes isVip true, so finish runs at once.
        saveUser(System.currentTimeMillis() + 60_000)
        val again = launch(JokeActivity::class.java, Intent().putExtra("number", 0)).get()
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun bannerRewardVideoEndsInTheTip() {
        saveAdKeys()
        val main = launch(SplashMainActivity::class.java).get()
        // A short idle lets the main screen attach its fragments.
        idleFor(100)
        val three = main.supportFragmentManager.fragments.first { it is MainThreeFragment }.requireView()
        three.findViewById<View>(com.evraria.module_main.R.id.iv_banner).performClick()
        // The reward video plays through, after which the unlock tip "已解锁所有功能" (all features
        // unlocked) must be on screen.
        idleFor(3_500)
        assertTrue(findText(main.window.decorView, "已解锁所有功能"))
    }

    /**
     * Depth-first search of the view tree for a TextView whose text matches exactly.
     */
    private fun findText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { findText(view.getChildAt(it), text) }
        else -> false
    }
}
