/*
 * Drives the main screen in Robolectric: its five bottom tabs, and the items on each page that
 * start other activities. setUp launches SplashMainActivity before each test. page switches to a
 * tab and returns the root view of the fragment of the given type, and clickItem taps a row of the
 * list with id rv inside such a view. nextStarted takes the next intent the application recorded,
 * which the tests either check or pass to launch to see what the target shows.
 */
package com.evraria

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evraria.module_main.R
import com.evraria.module_main.activity.GameDetailActivity
import com.evraria.module_main.activity.JokeActivity
import com.evraria.module_main.activity.LookForDifferentEmoticonsActivity
import com.evraria.module_main.activity.MiniGameActivity
import com.evraria.module_main.activity.MyJokeLikeActivity
import com.evraria.module_main.activity.NiBiWoCaiActivity
import com.evraria.module_main.activity.ZP07B04ZhenhuaActivity
import com.evraria.module_main.activity.ZP07B05MaoxianActivity
import com.evraria.module_main.data.gameList
import com.evraria.module_main.data.wordList
import com.evraria.module_main.fragment.MainFourFragment
import com.evraria.module_main.fragment.MainHomeFragment
import com.evraria.module_main.fragment.MainMineFragment
import com.evraria.module_main.fragment.MainThreeFragment
import com.evraria.module_main.fragment.MainTwoFragment
import com.evraria.module_splash.activity.SplashMainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private lateinit var main: SplashMainActivity

    @Before
    fun setUp() {
        main = launch(SplashMainActivity::class.java).get()
        idleFor(100)
    }

    /**
     * getTabAt gives null for a position outside the tab count, and the !! turns that into a
     * NullPointerException.
     */
    private fun tab(position: Int): TabLayout.Tab =
        main.findViewById<TabLayout>(com.evraria.module_splash.R.id.tab_bottom).getTabAt(position)!!

    /**
     * The 100 ms idle lets the pager attach the page's fragment. first throws
     * NoSuchElementException when no fragment of type F is in the manager, and requireView throws
     * when that fragment has no view.
     */
    private inline fun <reified F : Fragment> page(position: Int): View {
        tab(position).view.performClick()
        idleFor(100)
        return main.supportFragmentManager.fragments.first { it is F }.requireView()
    }

    private fun View.clickItem(position: Int) =
        findViewById<RecyclerView>(R.id.rv).row(position).performClick()

    /**
     * nextStarted removes the intent it returns, so each call sees the start that followed the
     * previous one, and null once none is left.
     */
    private fun startedClass() = nextStarted()?.component?.className

    @Test
    fun fiveTabsSwitchPagesAndRestyle() {
        val pager = main.findViewById<ViewPager2>(com.evraria.module_splash.R.id.vp_view_pager)
        assertEquals(5, main.findViewById<TabLayout>(com.evraria.module_splash.R.id.tab_bottom).tabCount)
        assertEquals(0, pager.currentItem)
        val titles = listOf("首页", "资讯", "互动", "发现", "个人")
        val sel = main.getColor(com.evraria.module_splash.R.color.color_splash_bottom_tab_sel)
        // Counting down from 4 makes the first click change the page, since the pager starts at 0.
        // After each click, only the clicked tab has the selected colour and a selected icon.
        for (i in 4 downTo 0) {
            tab(i).view.performClick()
            assertEquals(i, pager.currentItem)
            for (j in 0..4) {
                val title = tab(j).customView!!.findViewById<TextView>(com.evraria.module_splash.R.id.tvTabTitle)
                assertEquals(titles[j], title.text)
                assertEquals(i == j, title.currentTextColor == sel)
                assertEquals(i == j, tab(j).customView!!.findViewById<ImageView>(com.evraria.module_splash.R.id.ivTabIcon).isSelected)
            }
        }
    }

    @Test
    fun homeCategoryStartsCharadesRoundOfThatCategory() {
        page<MainHomeFragment>(0).clickItem(2)
        val intent = nextStarted()!!
        assertEquals(NiBiWoCaiActivity::class.java.name, intent.component?.className)
        // The tapped row's index becomes the position extra, and the round then shows a word from
        // wordList[2].
        assertEquals(2, intent.getIntExtra("position", -1))
        val round = launch(NiBiWoCaiActivity::class.java, intent).get()
        assertTrue(round.findViewById<TextView>(R.id.text).text.toString() in wordList[2])
    }

    @Test
    fun newsItemOpensItsDetail() {
        page<MainTwoFragment>(1).clickItem(1)
        val intent = nextStarted()!!
        assertEquals(GameDetailActivity::class.java.name, intent.component?.className)
        val detail = launch(GameDetailActivity::class.java, intent).get()
        assertEquals(gameList[1].title, detail.supportActionBar!!.title)
        // The page body goes in through loadDataWithBaseURL, so the shadow's last data must equal
        // the item's html.
        assertEquals(gameList[1].html, shadowOf(detail.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun interactPageOpensJokesTruthAndDare() {
        val view = page<MainThreeFragment>(2)
        view.findViewById<View>(R.id.ll_item03).performClick()
        val jokes = nextStarted()!!
        assertEquals(JokeActivity::class.java.name, jokes.component?.className)
        // The joke entry here opens JokeActivity with number 2, and the next two entries open the
        // truth and dare pickers.
        assertEquals(2, jokes.getIntExtra("number", -1))
        view.findViewById<View>(R.id.ll_item06).performClick()
        assertEquals(ZP07B04ZhenhuaActivity::class.java.name, startedClass())
        view.findViewById<View>(R.id.ll_item07).performClick()
        assertEquals(ZP07B05MaoxianActivity::class.java.name, startedClass())
    }

    @Test
    fun discoverCardsOpenFindThePairAndTheFiveWebGames() {
        val view = page<MainFourFragment>(3)
        // Row 0 opens the find-the-pair game, and rows 1 to 5 each open MiniGameActivity on one
        // asset page; for example, row 4 loads the asset dazi.html.
        view.clickItem(0)
        assertEquals(LookForDifferentEmoticonsActivity::class.java.name, startedClass())
        val pages = listOf("挑战记忆力/index.html", "miyu2/index.html", "danmu/index.html", "dazi.html", "jiepai.html")
        pages.forEachIndexed { i, path ->
            view.clickItem(i + 1)
            val intent = nextStarted()!!
            assertEquals(MiniGameActivity::class.java.name, intent.component?.className)
            val url = "file:///android_asset/$path"
            assertEquals(url, intent.getStringExtra(MiniGameActivity.INTENT_KEY_URL))
            val game = launch(MiniGameActivity::class.java, intent).get()
            val web = game.findViewById<WebView>(R.id.web_view)
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            // Each page needs JavaScript and DOM storage turned on, and its asset file must
            // contain a script tag.
            assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)
            assertTrue(game.assets.open(path).reader().readText().contains("<script>"))
        }
    }

    @Test
    fun minePageOpensFavourites() {
        page<MainMineFragment>(4).findViewById<View>(R.id.ll_like).performClick()
        assertEquals(MyJokeLikeActivity::class.java.name, startedClass())
    }
}
