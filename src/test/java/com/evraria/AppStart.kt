/*
 * Boots the app from its launcher intent in Robolectric with native graphics and records its first
 * screen. The test starts the local config server and builds SplashActivity with the launcher
 * intent. It lets 500 ms of main-looper time pass, prints the shown texts of the activity window
 * and of the latest dialog, and paints both into one PNG. tearDown stops the server even when the
 * test fails.
 */
package com.evraria

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evraria.module_splash.activity.SplashActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as its host would (README: "Start the app"): the config server stand-in, then the
 * launcher intent; prints the texts on screen and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @After
    fun tearDown() = ConfigServer.stop()

    @Test
    fun start() {
        ConfigServer.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is measured and laid out before its width and height size the bitmap.
        val activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        idleFor(500)
        val windows = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView)
        println("== ${activity.javaClass.simpleName}")
        windows.forEach { printTexts(it) }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        // Only a dialog, if one exists, follows the activity window. It is drawn over a dimming
        // layer of alpha 120 and centred: a 1080x1920 screen and a 900x600 dialog give an offset
        // of (90, 660).
        windows.drop(1).forEach { dialog ->
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.isShown && view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
