/*
 * Plays the charades round, the two pickers and the find-the-pair game in Robolectric by clicking
 * their views and moving the main looper's clock with idleFor to reach their timers. setUp gives
 * every media source a 50 ms length with no preparation delay, and clickSound reads a player out
 * of a private field to check that a tap played it. The picker tests share rollAndStop and
 * rollsNoMoreAfterLeaving, which also sleep in real time so that work outside the looper gets its
 * chance to act.
 */
package com.evraria

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evraria.module_main.R
import com.evraria.module_main.activity.LookForDifferentEmoticonsActivity
import com.evraria.module_main.activity.NiBiWoCaiActivity
import com.evraria.module_main.activity.ZP07B04ZhenhuaActivity
import com.evraria.module_main.activity.ZP07B05MaoxianActivity
import com.evraria.module_main.data.wordList
import com.evraria.module_main.data.zp07D1TextDemoList
import com.evraria.module_main.data.zp07D2TextDemoList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GamesTest {

    @Before
    fun setUp() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(50, 0) }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.dialogView(id: Int): View = window.decorView.findViewById(id)

    /**
     * getDeclaredField sees only fields declared on the activity's own class, so a clickSound
     * field inherited from a superclass would throw NoSuchFieldException.
     */
    private fun clickSound(activity: Activity) = activity.javaClass.getDeclaredField("clickSound")
        .apply { isAccessible = true }.get(activity) as MediaPlayer

    @Test
    fun charadesRoundRecordsWordsAndShowsThemWhenTimeIsUp() {
        val round = launch(NiBiWoCaiActivity::class.java, Intent().putExtra("position", 1)).get()
        val first = round.text(R.id.text)
        assertTrue(first in wordList[1])
        round.findViewById<View>(R.id.correct).performClick()
        assertTrue(clickSound(round).isPlaying)
        val second = round.text(R.id.text)
        round.findViewById<View>(R.id.jump).performClick()
        round.findViewById<View>(R.id.tips).performClick()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // The countdown runs on looper time: 30.5 s in, the label must read 29秒, and 30 s later it
        // shows the time-up text with the progress bar at 100.
        idleFor(30_500)
        assertEquals("29秒", round.text(R.id.time))
        idleFor(30_000)
        assertEquals("时间到", round.text(R.id.time))
        assertEquals(100, round.findViewById<ProgressBar>(R.id.poss).progress)
        val records = round.dialogView(R.id.rv) as RecyclerView
        // The records list sits in the time-up dialog. The 500 ms let it bind its rows, because
        // row() dereferences a ViewHolder that exists only once the list is laid out.
        idleFor(500)
        val rows = (0..1).map { records.row(it) }
        // The correct tap and the jump tap each left one record, in tap order, and the tips tap
        // added none.
        assertEquals(listOf(first, second), rows.map { it.findViewById<TextView>(R.id.tv_word).text.toString() })
        assertEquals(listOf("正确", "跳过"), rows.map { it.findViewById<TextView>(R.id.tv_status).text.toString() })
    }

    /**
     * Returns the text the roll stopped on. It waits until the content shows an entry of list and
     * stops the roll. It then lets 300 ms pass on both the wall clock and the looper and requires
     * the same text, so further rolling driven by either clock fails the test.
     */
    private fun rollAndStop(activity: Activity, list: List<String>): String {
        val button = activity.findViewById<View>(R.id.iv_start_stop)
        button.performClick()
        idleUntil { activity.text(R.id.tv_content) in list }
        button.performClick()
        val stopped = activity.text(R.id.tv_content)
        Thread.sleep(300)
        idleFor(300)
        assertEquals(stopped, activity.text(R.id.tv_content))
        return stopped
    }

    private fun rollsNoMoreAfterLeaving(picker: ActivityController<out Activity>) {
        picker.get().findViewById<View>(R.id.iv_start_stop).performClick()
        picker.pause().stop().destroy()
        // Lets a step already queued at destroy run before the text is blanked, so only updates
        // that keep coming afterwards fail the check.
        Thread.sleep(100)
        idleFor(100)
        val content = picker.get().findViewById<TextView>(R.id.tv_content)
        content.text = ""
        Thread.sleep(300)
        idleFor(300)
        assertEquals("", content.text.toString())
    }

    @Test
    fun truthPickerRollsStopsAndUsesAnOwnListOfAtLeastThreeLines() {
        val controller = launch(ZP07B04ZhenhuaActivity::class.java)
        val picker = controller.get()
        rollAndStop(picker, zp07D1TextDemoList)
        picker.findViewById<View>(R.id.tv_text_list_edit).performClick()
        assertTrue(clickSound(picker).isPlaying)
        idleFor(500)
        val edit = picker.dialogView(R.id.et_content) as EditText
        // Blank lines are not counted. This text holds two entries, so it is refused with a toast
        // and the own-list checkbox stays off; the next text, with three entries, is taken.
        edit.setText("唱首歌\n\n跳个舞")
        picker.dialogView(R.id.btn_enter).performClick()
        assertEquals("至少三个选项", ShadowToast.getTextOfLatestToast())
        assertFalse(picker.findViewById<CheckBox>(R.id.checkbox_this).isChecked)
        edit.setText("唱首歌\n\n跳个舞\n讲笑话")
        picker.dialogView(R.id.btn_enter).performClick()
        assertTrue(picker.findViewById<CheckBox>(R.id.checkbox_this).isChecked)
        idleFor(500)
        rollAndStop(picker, listOf("唱首歌", "跳个舞", "讲笑话"))
        rollsNoMoreAfterLeaving(controller)
    }

    @Test
    fun darePickerRollsAndRefusesAnEmptyOwnList() {
        val controller = launch(ZP07B05MaoxianActivity::class.java)
        val picker = controller.get()
        rollAndStop(picker, zp07D2TextDemoList)
        val checkbox = picker.findViewById<CheckBox>(R.id.checkbox_this)
        // With no own list saved, checking the box is undone, a toast is shown, and 500 ms later
        // the edit dialog is open.
        checkbox.performClick()
        assertFalse(checkbox.isChecked)
        assertEquals("请先编辑自定义内容", ShadowToast.getTextOfLatestToast())
        idleFor(500)
        assertTrue(picker.dialogView(R.id.et_content).isShown)
        rollsNoMoreAfterLeaving(controller)
    }

    @Test
    fun findThePairCountsAMatchAddsTimeAndOffersRestart() {
        val controller = launch(LookForDifferentEmoticonsActivity::class.java)
        val game = controller.get()
        val rv = game.findViewById<RecyclerView>(R.id.emoji_rv)
        val tiles = adapterItems<String>(rv).toList()
        assertEquals(16, tiles.size)
        assertEquals(15, tiles.toSet().size)
        // Indices whose value occurs exactly twice; for example, [a, b, c, b] gives [1, 3].
        fun pair(items: List<String>) = items.indices.filter { i -> items.count { it == items[i] } == 2 }
        val pair = pair(tiles)
        // Frames follow the clock, so the 800 ms match animation is still running at the third tap.
        ShadowChoreographer.setPaused(true)
        pair.forEach { rv.row(it).performClick() }
        idleFor(600)
        // Tapping a matched tile again 600 ms later must not raise the count above 1.
        rv.row(pair[1]).performClick()
        idleFor(1000)
        assertEquals("正确次数:1", game.text(R.id.tv_correct_count))
        assertNotEquals(tiles, adapterItems<String>(rv))
        // Counting from the pair taps, the board is still shown after 33.6 s of looper time, and
        // after 36.6 s it is hidden and the restart button is shown.
        idleFor(32_000)
        assertTrue(rv.isShown)
        idleFor(3_000)
        assertFalse(rv.isShown)
        assertTrue(game.findViewById<View>(R.id.restart).isShown)
        game.findViewById<View>(R.id.restart).performClick()
        assertTrue(rv.isShown)
        assertEquals(16, adapterItems<String>(rv).size)
        idleFor(100)
        pair(adapterItems(rv)).forEach { rv.row(it).performClick() }
        idleFor(300)
        // After destroy, the blanked timer label must stay blank for 2 s, so the countdown no
        // longer writes to it.
        controller.pause().stop().destroy()
        val time = game.findViewById<TextView>(R.id.time)
        time.text = ""
        idleFor(2000)
        assertEquals("", time.text.toString())
    }
}
