// Stand-in for the GroMore / Pangle (穿山甲) ad network SDK, which cannot be had here and is not
// rebuilt: a splash or full-screen ad is a plain "AD" placeholder that closes by itself, and a
// reward video only reports its callbacks in order. Only the calls CSJAdMangeHolder makes.
package adnetwork

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

object AdNetwork {

    /** How long a placeholder ad stays on screen. */
    const val SHOW_MILLIS = 3000L

    private val handler = Handler(Looper.getMainLooper())

    var appId: String? = null
        private set

    interface RewardCallback {
        fun onShow()
        fun onComplete()
        fun onReward(valid: Boolean, type: Int, extra: Bundle)
        fun onClose()
    }

    fun init(context: Context, appId: String) {
        this.appId = appId
    }

    fun showSplash(container: ViewGroup, codeId: String, onClose: () -> Unit) {
        val ad = placeholder(container.context, codeId)
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        handler.postDelayed({
            container.removeView(ad)
            onClose()
        }, SHOW_MILLIS)
    }

    fun showFullScreen(activity: Activity, codeId: String, onClose: () -> Unit) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(placeholder(activity, codeId))
        dialog.setOnDismissListener { onClose() }
        dialog.show()
        handler.postDelayed({ if (dialog.isShowing) dialog.dismiss() }, SHOW_MILLIS)
    }

    fun showRewardVideo(activity: Activity, codeId: String, callback: RewardCallback) {
        handler.post { callback.onShow() }
        handler.postDelayed({
            callback.onComplete()
            callback.onReward(true, 0, Bundle().apply { putString("codeId", codeId) })
            callback.onClose()
        }, SHOW_MILLIS)
    }

    private fun placeholder(context: Context, codeId: String) = TextView(context).apply {
        text = "AD"
        contentDescription = codeId
        textSize = 48f
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
    }
}
