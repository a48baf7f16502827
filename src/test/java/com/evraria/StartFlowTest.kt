/*
 * Walks the splash module's start flow in Robolectric: the privacy dialog, the config fetch from
 * the local server, the splash ad, the guide, and the reward video that leads to the main screen.
 * State lives in MmkvUtils and GuideDate, and the flow's timers are reached by moving the main
 * looper's clock. tearDown stops the config server, which does nothing when a test never started
 * it.
 */
package com.evraria

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evraria.lib_base.R
import com.evraria.lib_base.utils.GuideDate
import com.evraria.lib_base.utils.MmkvUtils
import com.evraria.module_splash.activity.GuideActivity
import com.evraria.module_splash.activity.SplashActivity
import com.evraria.module_splash.activity.SplashMainActivity
import com.quavomex.lib_gromore_ad.constants.CsjAdKeyConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    @After
    fun tearDown() = ConfigServer.stop()

    /**
     * getLatestDialog returns the last dialog shown, so these helpers rely on the privacy dialog
     * being the newest one.
     */
    private fun privacyDialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun agree() = privacyDialog().findViewById<TextView>(R.id.tv_agree).performClick()

    @Test
    fun firstStartAgreeFetchesConfigShowsSplashAdThenGuide() {
        ConfigServer.start()
        val splash = launch(SplashActivity::class.java).get()
        assertTrue(privacyDialog().isShowing)
        agree()
        // The config is fetched after agreeing, and the splash ad id appearing in MmkvUtils marks
        // that the fetch has been stored.
        idleUntil { MmkvUtils.get(CsjAdKeyConstants.KEY_SPLASH_AD_ID.name, "").isNotEmpty() }
        assertTrue(MmkvUtils.get("privacyDialogIsShow", false))
        assertTrue(GuideDate.getGuideDate().contains("笑话大全"))
        idleFor(400)
        val ad = splash.findViewById<ViewGroup>(com.evraria.module_splash.R.id.fl_splash_ad)
        assertEquals("AD", (ad.getChildAt(0) as TextView).text)
        assertNull(nextStarted())
        // The ad's close callback fires 3000 ms after the ad is shown, and only then is the guide
        // started and the splash finished.
        idleFor(3000)
        assertEquals(GuideActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun secondStartSkipsDialogAndGuide() {
        // With both flags saved, the splash shows no dialog and starts SplashMainActivity instead
        // of the guide.
        MmkvUtils.save("privacyDialogIsShow", true)
        MmkvUtils.save("appIsFirstOpen", true)
        launch(SplashActivity::class.java)
        idleUntil { ShadowDialog.getLatestDialog() == null && nextStarted()?.component?.className == SplashMainActivity::class.java.name }
    }

    @Test
    fun disagreeClosesTheApp() {
        val splash = launch(SplashActivity::class.java).get()
        privacyDialog().findViewById<TextView>(R.id.tv_disagree).performClick()
        assertTrue(splash.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun configServerDownGoesStraightOn() {
        // Without ConfigServer.start the fetch fails, yet agreeing still leads to the guide, with
        // no guide data stored.
        val splash = launch(SplashActivity::class.java).get()
        agree()
        idleUntil { splash.isFinishing }
        assertEquals(GuideActivity::class.java.name, nextStarted()?.component?.className)
        assertEquals("", GuideDate.getGuideDate())
    }

    @Test
    fun guideShowsConfiguredPagesAndRewardVideoLeadsToMain() {
        ConfigServer.start()
        launch(SplashActivity::class.java)
        agree()
        idleUntil { GuideDate.getGuideSwitch().isNotEmpty() }
        val guide = launch(GuideActivity::class.java).get()
        val root = guide.findViewById<ViewGroup>(com.evraria.module_splash.R.id.root_layout)
        assertEquals(Color.parseColor("#FFF8E1"), (root.background as ColorDrawable).color)
        val button = guide.findViewById<TextView>(com.evraria.module_splash.R.id.btn_experience)
        assertEquals("下一步", button.text)
        val pager = guide.findViewById<ViewPager2>(com.evraria.module_splash.R.id.view_pager).getChildAt(0) as RecyclerView
        // Two taps move from the first page to the third, where the button text changes and the
        // page title takes the configured colour.
        button.performClick()
        button.performClick()
        idleFor(100)
        assertEquals("立即体验", button.text)
        val page = pager.layoutManager!!.findViewByPosition(2)!!
        val title = page.findViewById<TextView>(com.evraria.module_splash.R.id.tv_title)
        assertEquals("你比我猜", title.text)
        assertEquals(Color.parseColor("#E65100"), title.currentTextColor)
        // The last tap starts the reward video instead of leaving at once. Its close comes 3000 ms
        // later, and only then does the guide finish, save appIsFirstOpen and start the main
        // screen.
        button.performClick()
        assertFalse(guide.isFinishing)
        idleFor(3000)
        assertTrue(guide.isFinishing)
        assertTrue(MmkvUtils.get("appIsFirstOpen", false))
        assertEquals(SplashMainActivity::class.java.name, nextStarted()?.component?.className)
    }
}
