package com.evraria

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evraria.lib_base.constants.AppConfigInfo
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.utils.MmkvUtils
import com.quavomex.lib_gromore_ad.constants.CsjAdKeyConstants
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.Socket
import java.net.URL
import java.time.Duration

/** Runs main-looper work until [done] holds, letting background threads (network, Room) finish. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out waiting", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Launches the activity that [intent] names, the way the system would after a startActivity. */
fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()): ActivityController<T> =
    Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup()

/** The config server stand-in: stubs/config-server served by python3 on the configured address. */
object ConfigServer {
    private var process: Process? = null

    fun start() {
        if (process != null) return
        val port = URL(AppConfigInfo.APP_CONFIG_SERVER).port
        process = ProcessBuilder("python3", "-m", "http.server", port.toString(), "--bind", "127.0.0.1",
            "--directory", File("stubs/config-server").absolutePath).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        val end = System.currentTimeMillis() + 10_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            assertTrue("config server did not start", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    fun stop() {
        process?.destroy()
        process?.waitFor()
        process = null
    }
}

/** The laid-out item view at [position]. */
fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

/** The rows a project adapter holds, visible or not. */
@Suppress("UNCHECKED_CAST")
fun <T> adapterItems(rv: RecyclerView): List<T> =
    BaseRvAdapter::class.java.getDeclaredField("dataList")
        .apply { isAccessible = true }.get(rv.adapter) as List<T>

/** Saves the ad keys the way SwitchKeyUtils.getAppKeys does, with ads on. */
fun saveAdKeys(vararg extra: Pair<CsjAdKeyConstants, String>) {
    val keys = mapOf(
        CsjAdKeyConstants.KEY_AD_SWITCH to "true",
        CsjAdKeyConstants.KEY_SPLASH_AD_ID to "splash",
        CsjAdKeyConstants.KEY_REWARD_AD_ID to "reward",
        CsjAdKeyConstants.KEY_INTERSTITIALFULL_AD_ID to "full",
    ) + extra
    keys.forEach { (k, v) -> MmkvUtils.save(k.name, v) }
}
