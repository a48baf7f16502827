/*
 * Checks the joke lists and the favourites in Robolectric. A category shows ten distinct jokes
 * from its data list, and the copy action puts a joke on the clipboard. Liked jokes reach the
 * favourites screen, and delete removes only the tapped row.
 */
package com.evraria

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evraria.module_main.R
import com.evraria.module_main.activity.JokeActivity
import com.evraria.module_main.activity.MyJokeLikeActivity
import com.evraria.module_main.data.jingDian
import com.evraria.module_main.data.xiaoYuan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JokesTest {

    @Test
    fun categoryShowsTenRandomJokesAndCopiesOne() {
        // The number extra 0 selects the jingDian list; 1, in the next test, selects xiaoYuan.
        val activity = launch(JokeActivity::class.java, Intent().putExtra("number", 0)).get()
        assertEquals("经典篇", activity.findViewById<TextView>(R.id.title).text)
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        val jokes = adapterItems<String>(rv)
        assertEquals(10, jokes.toSet().size)
        assertTrue(jingDian.containsAll(jokes))
        rv.row(0).findViewById<TextView>(R.id.copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(jokes[0], clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun likedJokesShowInFavouritesAndDeleteRemovesThatRowOnly() {
        val jokes = launch(JokeActivity::class.java, Intent().putExtra("number", 1)).get()
        val rv = jokes.findViewById<RecyclerView>(R.id.rv)
        val shown = adapterItems<String>(rv)
        assertEquals(10, shown.toSet().size)
        assertTrue(xiaoYuan.containsAll(shown))
        for (i in 0..2) rv.row(i).findViewById<TextView>(R.id.like).performClick()

        val favourites = launch(MyJokeLikeActivity::class.java).get()
        val likedRv = favourites.findViewById<RecyclerView>(R.id.rv)
        // Polls until the three liked jokes appear among the favourites, then idles 100 ms so
        // their rows are laid out before row() reads them.
        idleUntil { adapterItems<String>(likedRv).containsAll(shown.take(3)) }
        idleFor(100)
        val before = adapterItems<String>(likedRv).toList()
        likedRv.row(1).findViewById<TextView>(R.id.delete).performClick()
        // Removing index 1 from the earlier list gives the expected rows; for example, [a, b, c]
        // becomes [a, c].
        val expected = before.toMutableList().apply { removeAt(1) }
        idleUntil { adapterItems<String>(likedRv) == expected }
    }
}
